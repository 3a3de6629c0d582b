/*
 * Observes one order's record, its lines and all customers together, and passes each combined
 * snapshot to OrderTriplesCollector. A null id instead clears the screen state and the per-product
 * maps.
 */
package com.example.carlosproducts.ui.orderitemslist

import android.util.Log
import com.example.carlosproducts.data.ActiveOrderScreenState
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine

internal suspend fun OrderLineViewModel.observeActiveOrder(orderId: String?) {
    if (orderId == null) {
        Log.d(
            "OrderLineVM",
            "Active Order ID is null. Resetting all product states."
        )
        // Clearing all four keeps no values from a previous order on screen.
        _activeOrderScreenState.value = ActiveOrderScreenState()
        _productQuantities.value = emptyMap()
        _productDiscounts.value = emptyMap()
        _productQuantityTotals.value = emptyMap()
        return
    }

    Log.d(
        "OrderLineVM",
        "Active Order ID: $orderId. Starting to observe order, lines, and customers."
    )

    val orderFlow = orderRepository.getOrderById(orderId)
    val orderLinesFlow = orderLineRepository.getOrderLinesByOrderId(orderId)


    // Nothing reaches the collector until all three flows have emitted once. After that, any
    // emission sends a fresh Triple.
    combine(
        combine(orderFlow, orderLinesFlow, ::Pair),
        customerRepository.getAllCustomers()
    ) { (order, lines), customers -> Triple(order, lines, customers) }
        .catch { ObservationErrorHandler(orderId, this@observeActiveOrder).handle(it) }
        .collect(OrderTriplesCollector(this))

}
