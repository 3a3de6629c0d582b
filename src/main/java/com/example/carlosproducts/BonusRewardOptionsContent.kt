/*
 * Lays out one selectable item per reward product in a flow row. Each item shows how many of that
 * product are already chosen as bonus for this combo. Plus and minus taps go to the order line
 * view model as adjustments of one unit tied to the combo's id, so the shared bonus lines and used
 * count come back in on the next composition.
 */
package com.example.carlosproducts

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import com.example.carlosproducts.data.orderline.OrderLine
import com.example.carlosproducts.data.product.Product
import com.example.carlosproducts.data.promotion.PromotionComboWithEligibleIds
import com.example.carlosproducts.ui.orderitemslist.OrderLineViewModel
import com.example.carlosproducts.ui.promocoes.BonusSelectionItem

private class BonusRewardOptionsContent(
    private val rewardOptions: List<Product>,
    private val bonusLinesForThisCombo: List<OrderLine>,
    private val currentUsedBonus: Int,
    private val totalAllowedBonus: Int,
    private val orderLineViewModel: OrderLineViewModel,
    private val comboWithIds: PromotionComboWithEligibleIds
) {
    @Composable
    operator fun FlowRowScope.invoke() {
        rewardOptions.forEach { product ->
            val selectedQty = bonusLinesForThisCombo.find { it.productId == product.id }?.quantity ?: 0
            // This is the same for every product, not per item, so at 3 of 3 used every item's
            // increase is disabled at once.
            val canIncrease = currentUsedBonus < totalAllowedBonus
            BonusSelectionItem(
                product = product,
                quantity = selectedQty,
                isIncreaseEnabled = canIncrease,
                onIncrease = { orderLineViewModel.onAdjustBonusQuantity(product, comboWithIds.combo.id, 1) },
                onDecrease = { orderLineViewModel.onAdjustBonusQuantity(product, comboWithIds.combo.id, -1) }
            )
        }
    }
}
