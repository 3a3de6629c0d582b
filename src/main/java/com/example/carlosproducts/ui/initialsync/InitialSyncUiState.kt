/*
 * Holds the initial sync screen's state: the status text, the progress fraction, the image counts
 * and a completion flag.
 */
package com.example.carlosproducts.ui.initialsync

data class InitialSyncUiState(
    val statusMessage: String = "A iniciar sincronização...",
    val progressFloat: Float = 0f,
    val totalImages: Int = 0,
    val downloadedImages: Int = 0,
    val isCompleted: Boolean = false
)
