/*
 * Shows a list of orders from the view model, with a loading spinner, an error message, expandable
 * order lines and a delete confirmation dialog. OrderListScreen collects three flows with
 * lifecycle awareness and keeps the pending deletion as local state. It passes state and callbacks
 * down to OrderListContent, which picks a view for the list state and hands the orders to
 * OrderList, a lazy column of OrderItemUI rows. Deleting takes two steps: a row's delete action
 * only records the order, and model.deleteOrder runs only after confirmation.
 */
package com.example.carlosproducts.ui.orderlist

import android.util.Log
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.example.carlosproducts.data.order.Order
import com.example.carlosproducts.util.UiEvent

@Composable
fun OrderListScreen(
    onNavigate: (UiEvent.Navigate) -> Unit,
    model : OrderViewModel = hiltViewModel()
) {
    val orderListUiState by model.orderListUiState.collectAsStateWithLifecycle()
    val orderLinesMap by model.orderLinesMap.collectAsStateWithLifecycle()
    val expandedOrderId by model.expandedOrderId.collectAsStateWithLifecycle()
    // Non-null means the confirmation dialog is shown for that order; remember keeps it only while
    // this composition lives, and the view model never sees it until confirmation.
    var orderToDelete by remember { mutableStateOf<Order?>(null) }

    if (orderToDelete != null) {
        // Confirm deletes the captured order and then clears it, while dismissing or cancelling
        // only clears it, so each path closes the dialog.
        AlertDialog(
            onDismissRequest = { orderToDelete = null },
            title = DeleteOrderDialogSlots.title,
            text = DeleteOrderDialogSlots.message,
            confirmButton = {
                TextButton(onClick = {
                    orderToDelete?.let { model.deleteOrder(it) }
                    orderToDelete = null
                }, content = DeleteOrderDialogSlots.confirmLabel)
            },
            dismissButton = {
                TextButton(onClick = { orderToDelete = null }, content = DeleteOrderDialogSlots.cancelLabel)
            }
        )
    }

    // Toggling goes straight to the view model, but delete just stores the order so the dialog
    // above appears on the next recomposition.
    OrderListContent(
        orderListState = orderListUiState,
        orderLinesMap = orderLinesMap,
        expandedOrderId = expandedOrderId,
        onToggleOrderLines = { orderId -> model.toggleOrderLines(orderId) },
        onDeleteOrder = { order -> orderToDelete = order }
    )
}

@Composable
fun OrderListContent(
    orderListState: OrderListUiState,
    orderLinesMap: Map<String, OrderLinesUiState>,
    expandedOrderId: String?,
    onToggleOrderLines: (String) -> Unit,
    onDeleteOrder: (Order) -> Unit
) {
    Box(modifier = Modifier.fillMaxSize()) {
        when (orderListState) {
            is OrderListUiState.Loading -> {
                CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
            }
            is OrderListUiState.Success -> {
                // Runs on every recomposition in the Success state, not only when the list
                // changes.
                Log.i("OrderListScreen", "Number of orders: ${orderListState.orders.size}")

                OrderList(
                    orders = orderListState.orders,
                    orderLinesMap = orderLinesMap,
                    expandedOrderId = expandedOrderId,
                    onToggleOrderLines = onToggleOrderLines,
                    onDeleteOrder = onDeleteOrder
                )
            }
            is OrderListUiState.Error -> {
                Text(
                    text = "Error: ${orderListState.message}",
                    modifier = Modifier.align(Alignment.Center)
                )
            }
        }
    }
}

@Composable
fun OrderList(
    orders: List<Order>,
    orderLinesMap: Map<String, OrderLinesUiState>,
    expandedOrderId: String?,
    onToggleOrderLines: (String) -> Unit,
    onDeleteOrder: (Order) -> Unit
) {
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // The key ties each row to its order id across list changes, and duplicate ids make
        // LazyColumn fail. Only the row whose id equals expandedOrderId is expanded: with "A", row
        // A opens and the rest stay closed, and null closes all. An order missing from
        // orderLinesMap is treated as NotFetched.
        items(orders, key = { it.id }) { order ->
            OrderItemUI(
                order = order,
                isExpanded = order.id == expandedOrderId,
                orderLinesState = orderLinesMap[order.id] ?: OrderLinesUiState.NotFetched,
                onToggleLines = { onToggleOrderLines(order.id) },
                onDeleteOrder = { onDeleteOrder(order) }
            )
        }
    }
}
