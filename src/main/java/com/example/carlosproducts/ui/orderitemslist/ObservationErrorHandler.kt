/*
 * Handles a failure while observing an order, its lines or customers: it logs the error with the
 * order ID and puts an error message into the view model's screen state.
 */
package com.example.carlosproducts.ui.orderitemslist

import android.util.Log
import com.example.carlosproducts.data.ActiveOrderScreenState
import kotlinx.coroutines.flow.update

class ObservationErrorHandler(
    private val orderId: String,
    private val model: OrderLineViewModel
) {
    suspend fun handle(e: Throwable) {
        Log.e("OrderLineVM", "Error observing order, lines, or customers for ID $orderId", e)
        // Clearing isOrderLoading ends the loading state. If the exception has no message, the
        // template inserts the text "null".
        model._activeOrderScreenState.update { currentState: ActiveOrderScreenState ->
            currentState.copy(
                isOrderLoading = false,
                orderError = "Error loading data: ${e.message}"
            )
        }
    }
}
