/*
 * Sets up the special prices for the screen's customer. With a positive customer number it
 * collects that customer's price flow; otherwise it clears the map.
 */
package com.example.carlosproducts.ui.orderitemslist

import com.example.carlosproducts.data.ActiveOrderScreenState

class SpecialPricesLoader(
    private val model: OrderLineViewModel
) {
    suspend operator fun invoke(state: ActiveOrderScreenState) {
        // A missing customer becomes -1, so it takes the clearing branch.
        val customerNumber = state.customer?.number ?: -1
        if (customerNumber > 0) {
            // collect suspends, so invoke returns only when the flow completes or is cancelled.
            model.customerPriceRepository.getPricesByCustomerFlow(customerNumber)
                .collect(SpecialPricesCollector(model))
        } else {
            model._specialPrices.value = emptyMap()
        }
    }
}
