/*
 * Applies each order, lines and customers emission to the view model. It resolves the customer,
 * first by customer number and then by matching the user field against NIF. It then publishes the
 * order and lines to screen state and rebuilds the per-product maps. Finally it prunes bonuses and
 * recalculates totals.
 */
package com.example.carlosproducts.ui.orderitemslist

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.example.carlosproducts.data.customer.Customer
import com.example.carlosproducts.data.order.Order
import com.example.carlosproducts.data.orderline.OrderLine
import com.example.carlosproducts.ui.orderlist.OrderLinesUiState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class OrderTriplesCollector(
    private val model: OrderLineViewModel
) : FlowCollector<Triple<Order?, List<OrderLine>, List<Customer>>> {
    override suspend fun emit(value: Triple<Order?, List<OrderLine>, List<Customer>>) {
        val (order, lines, customers) = value
        // A null order leaves all state untouched, including isOrderLoading, until a non-null
        // order arrives.
        if (order == null) return

        // A customer number of zero or below counts as unassigned and skips the number lookup.
        val officialCustomer = if (order.customerNumber > 0) {
            customers.find { it.number == order.customerNumber }
        } else {
            null
        }

        // A provisional order carries the customer's NIF in user; link it to the matching customer.
        val resolvedCustomer = officialCustomer ?: run {
            if (order.user.isNotBlank()) {
                val matchedCustomer = customers.find { it.nif == order.user }
                if (matchedCustomer != null) {
                    Log.i("OrderLineVM", "Re-linked provisional order to official customer: ${matchedCustomer.number}")
                    // The relink is launched on the IO dispatcher, so emit does not wait for it.
                    // This emission already uses the matched customer.
                    model.viewModelScope.launch(Dispatchers.IO) {
                        OrderCustomerRelinker(model, order, matchedCustomer).invoke()
                    }
                }
                // officialCustomer is null here, so the result is the matched customer or null.
                matchedCustomer ?: officialCustomer
            } else {
                officialCustomer
            }
        }

        model._activeOrderScreenState.update {
            it.copy(
                order = order,
                customer = resolvedCustomer,
                isOrderLoading = false,
                orderLinesState = OrderLinesUiState.Success(lines)
            )
        }

        // BONUS lines are left out of the maps. If two lines share a productId, associate keeps
        // the values from the last one.
        val activeLines = lines.filter { it.state != "BONUS" }
        val productQuantitiesMap = activeLines.associate { it.productId to it.quantity }
        val productDiscountsMap = activeLines.associate { it.productId to it.discount }
        val productTotalQuantitiesMap = activeLines.associate { it.productId to it.quantityTotal }

        model._productQuantities.value = productQuantitiesMap
        model._productDiscounts.value = productDiscountsMap
        model._productQuantityTotals.value = productTotalQuantitiesMap

        // Pruning and totals receive the full list, bonus lines included.
        model.pruneInvalidBonuses(lines)

        model.calculateAndUpdateTotalsInScreenState(lines, order)
    }
}
