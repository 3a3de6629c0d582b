/*
 * Draws one BonusSelectionItem per reward option of a promotion combo in a flow row, showing the
 * quantity each option already has among the combo's bonus order lines. Its plus and minus actions
 * send steps of +1 or -1, with the combo id, to OrderLineViewModel.onAdjustBonusQuantity.
 */
package com.example.carlosproducts.ui.promocoes

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import com.example.carlosproducts.data.orderline.OrderLine
import com.example.carlosproducts.data.product.Product
import com.example.carlosproducts.data.promotion.PromotionComboWithEligibleIds
import com.example.carlosproducts.ui.orderitemslist.OrderLineViewModel

/**
 * Lists the reward options of a combo with the quantity already chosen for each.
 */
private class BonusSelectionRow(
    private val rewardOptions: List<Product>,
    private val bonusLinesForThisCombo: List<OrderLine>,
    private val currentUsedBonus: Int,
    private val totalAllowedBonus: Int,
    private val model: OrderLineViewModel,
    private val ids: PromotionComboWithEligibleIds
) {
    @Composable
    operator fun FlowRowScope.invoke() {
        rewardOptions.forEach { product ->
            val qty = bonusLinesForThisCombo.firstOrNull {
                it.productId == product.id
            }?.quantity ?: 0

            // The limit is combo-wide, so every option gets the same flag: 2 used of 3 allowed
            // enables every increase, while 3 of 3 disables them all.
            val canAddMore = currentUsedBonus < totalAllowedBonus
            BonusSelectionItem(
                product = product,
                quantity = qty,
                isIncreaseEnabled = canAddMore,
                onIncrease = { model.onAdjustBonusQuantity(product, ids.combo.id, 1) },
                onDecrease = { model.onAdjustBonusQuantity(product, ids.combo.id, -1) }
            )
        }
    }
}
