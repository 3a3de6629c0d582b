/*
 * Draws a confirm-logout alert whose visibility is the showLogoutDialog flag in a LoginViewModel's
 * state. Dismissing or cancelling calls onDismissLogoutDialog, and confirming calls
 * onLogoutConfirm.
 */
package com.example.carlosproducts.ui.login

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.example.carlosproducts.R

/** Asks to confirm the logout while uiState.showLogoutDialog is set; the caller collects navigationEvent. */
@Composable
fun LogoutDialog(viewModel: LoginViewModel) {
    // The caller passes the view model in, so this dialog and the screen that opened it share one
    // state.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Returning early lets the dialog be placed unconditionally; it appears as soon as the view
    // model sets the flag.
    if (!uiState.showLogoutDialog) return
    // A tap outside, a back press and Cancel all lead to the same dismiss method.
    AlertDialog(
        onDismissRequest = viewModel::onDismissLogoutDialog,
        title = { Text(stringResource(R.string.logout_dialog_title)) },
        text = { Text(stringResource(R.string.logout_dialog_message)) },
        confirmButton = {
            TextButton(onClick = viewModel::onLogoutConfirm) { Text(stringResource(R.string.logout_confirm)) }
        },
        dismissButton = {
            TextButton(onClick = viewModel::onDismissLogoutDialog) { Text(stringResource(R.string.logout_cancel)) }
        }
    )
}
