package com.example.carlosproducts.ui.orderitemslist

import com.example.carlosproducts.data.orderline.OrderLine
import com.example.carlosproducts.data.promotion.PromotionComboWithEligibleIds
import kotlinx.coroutines.flow.firstOrNull
import java.time.LocalDateTime

// Elimina o reduce las líneas de bonificación que exceden lo permitido por cada combo
suspend fun pruneInvalidBonuses(
    combos: List<PromotionComboWithEligibleIds>,
    currentLines: List<OrderLine>,
    model: OrderLineViewModel
) {
    // Each combo is checked on its own, and its bonus lines are found only by the id prefix
    // "BONUS_<comboId>_".
    for (comboWithIds in combos) {
        val combo = comboWithIds.combo
        val comboId = combo.id
        // Integer division truncates, so threshold must be non-zero: 7 sold units, threshold 3,
        // reward 1 allow 2 bonus units.
        val threshold = combo.thresholdQuantity
        val rewardPerThreshold = combo.rewardQuantity
        // Códigos de los productos elegibles del combo
        val eligibleIds = comboWithIds.eligibleProducts.map { it.productCode }

        // 1. Sumar cantidad de productos vendidos
        val totalEligibleQuantity = currentLines
            .filter { it.state != "BONUS" && eligibleIds.any { id -> id == it.productCode } }
            .sumOf { it.quantity }

        // 2. Calcular bonificación total permitida
        val maxBonusQuantity = (totalEligibleQuantity / threshold) * rewardPerThreshold

        // 3. Sumar bonificaciones actuales de este combo
        val existingBonusLines = currentLines.filter { it.id.startsWith("BONUS_${comboId}_") }
        val totalExistingBonus = existingBonusLines.sumOf { it.quantity }

        // 4. Si hay exceso, eliminar o reducir
        if (maxBonusQuantity <= 0) {
            // No hay bonificaciones válidas: eliminar todo
            existingBonusLines.forEach { line ->
                model.orderLineRepository.deleteOrderItem(line)
            }
        } else if (totalExistingBonus > maxBonusQuantity) {
            // Example: 5 existing bonus units with 2 allowed leaves an excess of 3.
            var excess = totalExistingBonus - maxBonusQuantity
            // Se recorta empezando por las últimas bonificaciones
            val sorted = existingBonusLines.reversed()
            // Later bonus lines are trimmed first, and the loop stops once the excess is used up.
            for (line in sorted) {
                if (excess <= 0) break
                if (line.quantity <= excess) {
                    model.orderLineRepository.deleteOrderItem(line)
                    excess -= line.quantity
                } else {
                    // Reducir cantidad
                    val newQty = line.quantity - excess
                    val product =
                        model.productRepository.getProductById(line.productId).firstOrNull()
                    // A missing product counts as one unit per package.
                    val unitsPerPackage = product?.unitsInPackage ?: 1
                    // For example, 2 packages of 6 give quantityTotal 12.
                    val updated = line.copy(
                        quantity = newQty,
                        quantityTotal = newQty * unitsPerPackage,
                        lastUpdateDate = LocalDateTime.now()
                    )
                    model.orderLineRepository.updateOrderItem(updated)
                    // At most one line is partially reduced.
                    excess = 0
                }
            }
        }
    }
}
