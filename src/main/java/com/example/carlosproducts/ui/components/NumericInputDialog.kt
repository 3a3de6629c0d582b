package com.example.carlosproducts.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import com.example.carlosproducts.R

/**
 * Label text comes from string resources, so it follows the device locale.
 */
private val confirmButtonText: @Composable RowScope.() -> Unit = { Text(stringResource(id = R.string.confirm_button)) }

private val cancelButtonText: @Composable RowScope.() -> Unit = { Text(stringResource(id = R.string.cancel_button)) }

private val quantityLabelText: @Composable () -> Unit = { Text(stringResource(id = R.string.quantity_label)) }

private val numericInputDialog10: @Composable () -> Unit = {
    NumericInputDialog(
        initialValue = 10,
        onDismiss = { /* Preview only */ },
        onConfirm = { /* Preview only */ },
        0
    )
}

/**
 * Neither callback changes any state, so this dialog stays shown for as long as it is composed.
 */
private val numericInputDialog1000: @Composable () -> Unit = {
    NumericInputDialog(
        initialValue = 1000,
        onDismiss = { /* Preview only */ },
        onConfirm = { /* Preview only */ },
        0
    )
}

/**
 * Visibility is held in remembered state. Once either callback clears it, the dialog leaves
 * composition until this composable is recreated.
 */
private val numericInputDialogToggle: @Composable () -> Unit = {
    var showDialog by remember { mutableStateOf(true) }
    // Both confirming and dismissing close the dialog
    if (showDialog) {
        NumericInputDialog(
            initialValue = 0,
            onDismiss = { showDialog = false },
            onConfirm = { showDialog = false },
            0
        )
    }
}
