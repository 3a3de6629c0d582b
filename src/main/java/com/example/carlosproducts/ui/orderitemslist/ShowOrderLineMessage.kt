/*
 * Shows a short snackbar and then reports that the message was shown.
 */
package com.example.carlosproducts.ui.orderitemslist

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState

suspend fun showOrderLineMessage(
    snackbarHostState: SnackbarHostState,
    message: String,
    onUserMessageShown: () -> Unit
) {
    // showSnackbar suspends until the snackbar is dismissed or times out, so the callback runs
    // only afterwards.
    snackbarHostState.showSnackbar(
        message = message,
        duration = SnackbarDuration.Short
    )
    onUserMessageShown()
}
