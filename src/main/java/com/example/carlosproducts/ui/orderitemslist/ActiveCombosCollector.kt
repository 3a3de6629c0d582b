/*
 * Acts as a flow collector that copies each emitted list of promotion combos into the view model's
 * active-combos state, replacing the previous list.
 */
package com.example.carlosproducts.ui.orderitemslist

import com.example.carlosproducts.data.promotion.PromotionComboWithEligibleIds
import kotlinx.coroutines.flow.FlowCollector

class ActiveCombosCollector(
    private val model: OrderLineViewModel
) : FlowCollector<List<PromotionComboWithEligibleIds>> {
    override suspend fun emit(value: List<PromotionComboWithEligibleIds>) {
        model._activeCombos.value = value
    }
}
