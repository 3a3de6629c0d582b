package com.example.carlosproducts.ui.promocoes

/**
 * Lists the reward options of a combo with the quantity already chosen for each.
 */
private class BonusSelectionRow(
    private val rewardOptions: kotlin.collections.List<com.example.carlosproducts.data.product.Product>,
    private val bonusLinesForThisCombo: kotlin.collections.List<com.example.carlosproducts.data.orderline.OrderLine>,
    private val currentUsedBonus: Int,
    private val totalAllowedBonus: Int,
    private val model: com.example.carlosproducts.ui.orderitemslist.OrderLineViewModel,
    private val ids: com.example.carlosproducts.data.promotion.PromotionComboWithEligibleIds
) {
    @androidx.compose.runtime.Composable
    operator fun androidx.compose.foundation.layout.FlowRowScope.invoke() {
        rewardOptions.forEach { product ->
            val qty = bonusLinesForThisCombo.firstOrNull {
                it.productId == product.id
            }?.quantity ?: 0

            // This is the same for every option because the limit is combo-wide, taken from the
            // counts passed in rather than recounted from the lines.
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
