/*
 * Moves one product's bonus quantity for a combo up or down by one unit, within the allowance that
 * the order's eligible lines earn. It reads the lines once and works out the cap from the combo's
 * threshold and reward. It totals the bonus already given over all of the combo's bonus lines,
 * then inserts, increments, decrements or deletes the product's line. Unlike addBonusProduct it
 * leaves other products' bonus lines alone, so several products can share one allowance.
 */
package com.example.carlosproducts.ui.orderitemslist

import android.icu.math.BigDecimal

import com.example.carlosproducts.data.order.Order
import com.example.carlosproducts.data.orderline.OrderLine
import com.example.carlosproducts.data.product.Product

import java.time.LocalDateTime

import kotlinx.coroutines.flow.firstOrNull

/**
 * Nothing changes when the combo is not active or delta is zero. It also does nothing when the cap
 * is reached on an increase, or when the product has no bonus line on a decrease.
 */
internal suspend fun OrderLineViewModel.adjustBonusQuantity(
    currentOrder: Order,
    comboId: String,
    product: Product,
    delta: Int
) {
    val items = orderLineRepository.getOrderLinesByOrderId(currentOrder.id).firstOrNull() ?: emptyList()
    val combosData = _activeCombos.value.find { it.combo.id == comboId } ?: return

    // Logic to determine max allowed
    val baseQty = items
        .filter { item -> item.state != "BONUS" && combosData.eligibleProducts.any { it.productCode == item.productCode } }
        .sumOf { it.quantity }

    // Bonus lines are left out of baseQty, so they never count toward their own threshold. For
    // example, 7 eligible units, a threshold of 3 and a reward of 2 give 2 * 2 = 4.
    val maxAllowed = (baseQty / combosData.combo.thresholdQuantity) * combosData.combo.rewardQuantity

    // Bonus quantity already given for this combo, over all its bonus lines
    val currentBonusItems = items.filter { it.id.startsWith("BONUS_${comboId}_") }
    // With lines of 2 and 1 units and a cap of 4, one more increase goes through and later ones
    // are ignored.
    val currentTotalBonusQty = currentBonusItems.sumOf { it.quantity }

    val targetLineId = "BONUS_${comboId}_${product.id}"
    val existingLine = currentBonusItems.find { it.id == targetLineId }

    // The cap covers all bonus lines of the combo, so its products share one allowance. Only the
    // sign of delta matters: each call moves one unit, and zero does nothing.
    if (delta > 0 && currentTotalBonusQty < maxAllowed) {
        // Add item (or increment)
        if (existingLine == null) {
            val newLine = OrderLine(
                id = targetLineId,
                orderId = currentOrder.id,
                productId = product.id,
                productCode = product.code,
                productDescription = "[OFERTA] ${product.description}",
                price = product.price,
                cost = product.cost,
                discount = BigDecimal("100.00"),
                quantity = 1,
                quantityTotal = product.unitsInPackage,
                compensation = BigDecimal.ZERO,
                lastUpdateDate = LocalDateTime.now(),
                state = "BONUS"
            )
            // A new line starts at one unit, so repeated calls build up the quantity.
            orderLineRepository.insertOrderItem(newLine)
        } else {
            // Increment existing
            orderLineRepository.updateOrderItem(existingLine.copy(
                quantity = existingLine.quantity + 1,
                quantityTotal = (existingLine.quantity + 1) * product.unitsInPackage,
                lastUpdateDate = LocalDateTime.now()
            ))
        }
    } else if (delta < 0 && existingLine != null) {
        // Decrement (or remove)
        if (existingLine.quantity <= 1) {
            // A line at one unit is deleted rather than kept at zero.
            orderLineRepository.deleteOrderItem(existingLine)
        } else {
            // Decreases do not look at the cap, so a total left above it after the eligible
            // quantity falls can still be lowered one unit at a time.
            orderLineRepository.updateOrderItem(existingLine.copy(
                quantity = existingLine.quantity - 1,
                quantityTotal = (existingLine.quantity - 1) * product.unitsInPackage,
                lastUpdateDate = LocalDateTime.now()
            ))
        }
    }
}
