/*
 * One-off screen events: navigating to a route or showing a snackbar message.
 */
package com.example.carlosproducts.util

sealed class UiEvent {
    data class Navigate(val route: String) : UiEvent()
    data class ShowSnackbar(val message: String) : UiEvent()
}
