/*
 * Holds whether an upload is running and an optional user message.
 */
package com.example.carlosproducts.ui.orderitemslist

/**
 * Defaults start idle with no message.
 */
data class ScreenUiState(
    val isUploading: Boolean = false,
    val userMessage: String? = null
)
