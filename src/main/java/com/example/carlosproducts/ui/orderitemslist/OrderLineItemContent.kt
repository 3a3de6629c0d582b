/*
 * Renders the order line at one list index and sends its quantity edits and its removal to the
 * view model. Each callback captures this line's product id and line id, so the view model is told
 * exactly which line changed. Typed edits pass the chosen quantity and unit through unchanged,
 * unlike decrement, which clamps at 0.
 */
package com.example.carlosproducts.ui.orderitemslist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.example.carlosproducts.data.orderline.OrderLine
import com.example.carlosproducts.data.product.Product

@Composable
fun LazyItemScope.OrderLineItemContent(
    index: Int,
    items: List<OrderLine>,
    productsMap: Map<Int, Product>,
    orderLineViewModel: OrderLineViewModel
) {
    // The index must lie within items, or the lookup throws.
    val orderLine = items[index]
    // This is null when the map has no entry for the line's product id, and OrderLineItem receives
    // that null as it is.
    val product = productsMap[orderLine.productId]
    // Increment and decrement send the unit the line was entered in. Decrement stops at 0, and
    // the view model removes a line whose quantity reaches 0.
    OrderLineItem(
        orderLine = orderLine,
        product = product,
        onIncrement = {
            orderLineViewModel.onProductQuantityChanged(
                productId = orderLine.productId,
                newQuantity = orderLine.quantity + 1,
                unitType = orderLine.unitType(),
                lineId = orderLine.id
            )
        },
        onDecrement = {
            orderLineViewModel.onProductQuantityChanged(
                productId = orderLine.productId,
                newQuantity = (orderLine.quantity - 1).coerceAtLeast(0),
                unitType = orderLine.unitType(),
                lineId = orderLine.id
            )
        },
        onProductQuantityChanged = { quantity, unitType ->
            orderLineViewModel.onProductQuantityChanged(
                productId = orderLine.productId,
                newQuantity = quantity,
                unitType = unitType,
                lineId = orderLine.id
            )
        },
        onRemove = { orderLineViewModel.deleteOrderLine(orderLine) }
    )
}
