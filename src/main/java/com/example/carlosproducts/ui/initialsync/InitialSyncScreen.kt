/*
 * Displays the state of the first full sync held by InitialSyncViewModel and passes each route the
 * view model emits to the caller's navigation callback. The screen only reads state and starts no
 * work itself.
 */
package com.example.carlosproducts.ui.initialsync

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/** Progress of the first full sync; when it ends the view model's route goes to onNavigate. */
@Composable
fun InitialSyncScreen(
    onNavigate: (String) -> Unit,
    viewModel: InitialSyncViewModel = hiltViewModel()
) {
    // Lifecycle-aware collection pauses updates while the screen is not at least started.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    // Keyed on Unit, so one collector runs for as long as the screen stays composed.
    LaunchedEffect(Unit) {
        viewModel.navigationEvent.collect { route -> onNavigate(route) }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(32.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(uiState.statusMessage, style = MaterialTheme.typography.titleMedium)
        LinearProgressIndicator(progress = { uiState.progressFloat }, modifier = Modifier.fillMaxWidth())
        // toInt truncates, so a progressFloat of 0.456 shows 45 percent.
        Text("${(uiState.progressFloat * 100).toInt()}%")
        // The image count shows only while a known number of images is still downloading; it
        // disappears on completion or when the total is zero.
        if (uiState.totalImages > 0 && !uiState.isCompleted) {
            Text("${uiState.downloadedImages} / ${uiState.totalImages}", style = MaterialTheme.typography.bodySmall)
        }
    }
}
