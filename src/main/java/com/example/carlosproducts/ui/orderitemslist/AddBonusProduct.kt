/*
 * Toggles a combo's free bonus line on an order. It reads the order's lines once, looks the combo
 * up among the view model's active combos, and counts how many times the eligible non-bonus
 * quantity meets the combo threshold. It then deletes every bonus line of that combo and inserts
 * one new line for the chosen product at a 100% discount, unless that product's line was the one
 * just removed. Lines built here share their id pattern and "BONUS" state with
 * adjustBonusQuantity, so each function sees the other's lines.
 */
package com.example.carlosproducts.ui.orderitemslist

import android.icu.math.BigDecimal
import android.util.Log

import com.example.carlosproducts.data.order.Order
import com.example.carlosproducts.data.orderline.OrderLine
import com.example.carlosproducts.data.product.Product

import java.time.LocalDateTime

import kotlinx.coroutines.flow.firstOrNull

/**
 * The reward per threshold comes from rewardQuantity as passed in, not from the combo record. An
 * unknown comboId returns with no change.
 */
internal suspend fun OrderLineViewModel.addBonusProduct(
    currentOrder: Order,
    rewardQuantity: Int,
    comboId: String,
    product: Product
) {
    // 1. Get current order items to check thresholds
    val items = orderLineRepository.getOrderLinesByOrderId(currentOrder.id).firstOrNull() ?: emptyList()

    // 2. Find the active combo rules
    val combosData = _activeCombos.value.find { it.combo.id == comboId } ?: return

    // 3. Verify Trigger Quantity (thresholdQuantity)
    // Sum quantities for items that are candidates for this combo
    val candidateQuantity = items
        .filter { item -> item.state != "BONUS" && combosData.eligibleProducts.any { it.productCode == item.productCode } }
        .sumOf { it.quantity }

    // How many times the threshold is met
    val multiplier = candidateQuantity / combosData.combo.thresholdQuantity

    // Integer division: 7 candidate units with a threshold of 3 give a multiplier of 2, and fewer
    // than 3 give 0 and no bonus. A threshold of 0 would throw.
    if (multiplier <= 0) {
        Log.w("OrderLineVM", "Cannot add bonus: Threshold not met (Qty: $candidateQuantity)")
        return
    }

    // The reward scales with each threshold met, so a multiplier of 2 with a reward of 3 gives 6
    // units.
    val finalRewardQty = multiplier * rewardQuantity

    // There is one line per combo and product, so the combo prefix below finds every bonus line of
    // that combo.
    val orderLineId = "BONUS_${comboId}_${product.id}"
    // This is checked before the deletions, so picking the current bonus product only toggles it
    // off.
    val alreadyAdded = items.any { it.id == orderLineId }

    // 4. Exclusive Discount Logic
    // Remove every existing bonus line of the same combo
    items.filter { it.id.startsWith("BONUS_${comboId}_") }.forEach { line ->
        orderLineRepository.deleteOrderItem(line)
        // All deletions finish before any insert, so the combo ends with at most one bonus line.
        Log.d("OrderLineVM", "Removed existing bonus line: ${line.id}")
    }

    // Choosing the product that already was the bonus only removes it
    if (alreadyAdded) return

    // 5. Insert new Bonus Line
    val bonusLine = OrderLine(
        id = orderLineId,
        orderId = currentOrder.id,
        productId = product.id,
        productCode = product.code,
        productDescription = "[OFERTA] ${product.description}",
        price = product.price,
        cost = product.cost,
        discount = BigDecimal("100.00"), // 100% discount for gift item
        quantity = finalRewardQty,
        quantityTotal = finalRewardQty * product.unitsInPackage,
        compensation = BigDecimal.ZERO,
        lastUpdateDate = LocalDateTime.now(),
        state = "BONUS"
    )

    // quantityTotal multiplies by the package size, so 6 packages of 12 units store 72.
    orderLineRepository.insertOrderItem(bonusLine)
    Log.d("OrderLineVM", "Added new bonus line: $orderLineId with Qty: $finalRewardQty")
}
