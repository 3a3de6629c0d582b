/*
 * Recomputes an existing order line's compensation after its discount changes, then saves the
 * line. It reads the line, the product and the customer's special price, and passes the promo
 * flag, the special-price flag and the new discount to calculateCompensation.
 */
package com.example.carlosproducts.ui.orderitemslist

import android.icu.math.BigDecimal
import android.util.Log
import com.example.carlosproducts.data.order.Order
import com.example.carlosproducts.data.product.isPromoActive
import java.time.LocalDateTime
import kotlinx.coroutines.flow.firstOrNull

internal suspend fun OrderLineViewModel.updateProductDiscount(
    currentOrder: Order,
    productId: Int,
    newDiscount: BigDecimal
) {
    val line = orderLineRepository.getOrderLineByOrderIdAndProductId(currentOrder.id, productId).firstOrNull()
    // If the order has no line for this product, nothing is written.
    if (line != null) {
        val product = productRepository.getProductById(productId).firstOrNull()
        val isPromoActive = product?.isPromoActive() ?: false
        val specialPrice = product?.let { customerPriceRepository.getSpecialPrice(currentOrder.customerNumber, it.code) }
        // A special price counts only when it is strictly below the list price; a missing product
        // or special price leaves the flag false.
        val hasSpecialPrice = product != null && specialPrice != null && specialPrice < product.price

        // Uses the line's stored price and unit total, not the product's current price.
        val compensation = calculateCompensation(line.price, line.quantityTotal, newDiscount, isPromoActive, hasSpecialPrice)

        val updatedLine = line.copy(
            discount = newDiscount,
            compensation = compensation,
            lastUpdateDate = LocalDateTime.now()
        )
        orderLineRepository.updateOrderItem(updatedLine)
        Log.i("OrderLineVM", "DB Updated: Discount for product $productId to ${newDiscount}. New Compensation: $compensation")
    }
}
