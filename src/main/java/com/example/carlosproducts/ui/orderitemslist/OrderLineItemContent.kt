package com.example.carlosproducts.ui.orderitemslist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.example.carlosproducts.data.orderline.OrderLine
import com.example.carlosproducts.data.product.Product
import com.example.carlosproducts.types.UnitType

@Composable
fun LazyItemScope.OrderLineItemContent(
    index: Int,
    items: List<OrderLine>,
    productsMap: MutableState<Map<String, Product>>,
    orderLineViewModel: OrderLineViewModel
) {
    // index must lie within items, or this throws.
    val orderLine = items[index]
    // product is null when productsMap has no entry for productId, and OrderLineItem gets that
    // null.
    val product = productsMap.value[orderLine.productId]
    // Increment and decrement always send UnitType.UNIT, whatever unit the line had. Decrement
    // stops at 0 (1 becomes 0) and never removes the line.
    OrderLineItem(
        orderLine = orderLine,
        product = product,
        onIncrement = {
            orderLineViewModel.onProductQuantityChanged(
                productId = orderLine.productId,
                quantity = orderLine.quantity + 1,
                unitType = UnitType.UNIT,
                orderLineId = orderLine.id
            )
        },
        onDecrement = {
            orderLineViewModel.onProductQuantityChanged(
                productId = orderLine.productId,
                quantity = (orderLine.quantity - 1).coerceAtLeast(0),
                unitType = UnitType.UNIT,
                orderLineId = orderLine.id
            )
        },
        onProductQuantityChanged = { quantity, unitType ->
            orderLineViewModel.onProductQuantityChanged(
                productId = orderLine.productId,
                quantity = quantity,
                unitType = unitType,
                orderLineId = orderLine.id
            )
        },
        onRemove = { orderLineViewModel.deleteOrderLine(orderLine) }
    )
}
