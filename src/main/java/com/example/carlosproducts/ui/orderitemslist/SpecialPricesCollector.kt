/*
 * Converts each emitted customer price list into a map from product code to special price on the
 * view model. If a product code repeats, its last price wins.
 */
package com.example.carlosproducts.ui.orderitemslist

import com.example.carlosproducts.data.customerprice.CustomerPrice
import kotlinx.coroutines.flow.FlowCollector

class SpecialPricesCollector(
    private val model: OrderLineViewModel
) : FlowCollector<List<CustomerPrice>> {
    override suspend fun emit(value: List<CustomerPrice>) {
        model._specialPrices.value = value.associate { it.productCode to it.specialPrice }
    }
}
