/*
 * Models the order-line list screen as exactly one of three states: loading, a loaded list of
 * lines, or an error message.
 */
package com.example.carlosproducts.ui.orderitemslist

import com.example.carlosproducts.data.orderline.OrderLine

sealed class OrderLineListUiState {
    data object Loading : OrderLineListUiState()
    data class Success(val orderLines: List<OrderLine>) : OrderLineListUiState()
    data class Error(val message: String) : OrderLineListUiState()
}
