/*
 * Holds everything an active order screen shows, as one immutable value that is copied on each
 * change.
 */
package com.example.carlosproducts.data

import com.example.carlosproducts.data.customer.Customer
import com.example.carlosproducts.data.order.Order
import com.example.carlosproducts.ui.orderlist.OrderLinesUiState

/**
 * Defaults describe the starting state: nothing loaded, no error, and lines not yet fetched.
 */
data class ActiveOrderScreenState(
    val order: Order? = null,
    val customer: Customer? = null,
    val isOrderLoading: Boolean = false,
    val orderError: String? = null,
    val orderLinesState: OrderLinesUiState = OrderLinesUiState.NotFetched,
    val isProcessingAction: Boolean = false,
    val userMessage: String? = null
)
