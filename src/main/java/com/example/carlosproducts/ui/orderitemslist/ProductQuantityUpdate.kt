/*
 * Applies a quantity change for one product in an order by inserting, updating or deleting its
 * order line, and keeps the view model's per-product quantity, discount and total maps in step. A
 * positive quantity converts packages to units, takes the discount from view-model state and
 * computes compensation before the line is written. A zero or negative quantity deletes the line
 * and drops the product from all three maps.
 */
package com.example.carlosproducts.ui.orderitemslist

import android.icu.math.BigDecimal
import android.util.Log
import com.example.carlosproducts.data.order.Order
import com.example.carlosproducts.data.orderline.OrderLine
import com.example.carlosproducts.data.product.Product
import com.example.carlosproducts.data.product.isPromoActive
import com.example.carlosproducts.types.UnitType
import java.time.LocalDateTime
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update

internal suspend fun OrderLineViewModel.updateProductQuantity(
    lineId: String?,
    currentOrder: Order,
    productId: Int,
    newQuantity: Int,
    unitType: UnitType,
    product: Product,
    specialPrice: BigDecimal?,
    finalPrice: BigDecimal
) {
    // Without a lineId, the product's non-bonus line is used; with one, the exact line is found in
    // the first emitted list, and it is null if no id matches.
    val line = if (lineId == null) {
        orderLineRepository.getNonBonusOrderLineByOrderIdAndProductIdSuspend(currentOrder.id, productId)
    } else {
        orderLineRepository.getOrderLinesByOrderId(currentOrder.id).firstOrNull()?.find { it.id == lineId }
    }

    if (newQuantity > 0) {
        // A bonus line may be lowered but never raised; returning here leaves the database and the
        // maps untouched.
        if (line != null && line.state == "BONUS" && newQuantity > line.quantity) {
            Log.w("OrderLineVM", "Blocked quantity increase for bonus product $productId (Line: $lineId)")
            return
        }

        // Bonus lines leave the quantity map alone; a null line counts as non-bonus, so new lines
        // are recorded.
        if (line?.state != "BONUS") {
            _productQuantities.update { it + (productId to newQuantity) }
        }

        // For example, 3 packages of 12 units give 36 units; any other unit type uses the count as
        // it is.
        val quantityInUnits = if (unitType == UnitType.PACKAGE) newQuantity * product.unitsInPackage else newQuantity
        // Products missing from the discount map get a discount of zero.
        val discount = _productDiscounts.value[productId] ?: BigDecimal.ZERO
        val hasSpecialPrice = specialPrice != null && specialPrice < product.price

        val compensation = calculateCompensation(finalPrice, quantityInUnits, discount, product.isPromoActive(), hasSpecialPrice)

        if (line == null) {
            Log.d("OrderLineVM", "Adding NEW line for product $productId to order ${currentOrder.id}")
            orderLineRepository.insertOrderItem(
                OrderLine(
                    orderId = currentOrder.id,
                    productId = productId,
                    productCode = product.code,
                    productDescription = product.description,
                    price = finalPrice,
                    cost = product.cost,
                    discount = discount,
                    quantity = newQuantity,
                    quantityTotal = quantityInUnits,
                    compensation = compensation,
                    lastUpdateDate = LocalDateTime.now(),
                    state = currentOrder.state // Sync state with order
                )
            )
        } else {
            Log.d("OrderLineVM", "Updating EXISTING line ${line.id} for product $productId in order ${currentOrder.id} (New Qty: $newQuantity)")
            // The copy keeps the line's stored discount and state; only quantity, unit total,
            // price, compensation and timestamp change.
            val updatedLine = line.copy(
                quantity = newQuantity,
                quantityTotal = quantityInUnits,
                price = finalPrice,
                compensation = compensation,
                lastUpdateDate = LocalDateTime.now()
            )
            orderLineRepository.updateOrderItem(updatedLine)
        }
    } else {
        if (line != null) {
            Log.d("OrderLineVM", "Deleting line ${line.id} for product $productId in order ${currentOrder.id}")
            orderLineRepository.deleteOrderItem(line)
        }
        // The maps are cleared even when no line was found to delete.
        _productQuantities.update { it - productId }
        _productDiscounts.update { it - productId }
        _productQuantityTotals.update { it - productId }
    }
}
