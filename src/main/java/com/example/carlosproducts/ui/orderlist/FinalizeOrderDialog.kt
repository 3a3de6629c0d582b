/*
 * Shows the options dialog that comes before an order is finalised, and holds none of its values.
 * The caller passes the checkbox state and the observations text in on each recomposition. Every
 * edit, dismissal and confirmation goes back through the callbacks.
 */
package com.example.carlosproducts.ui.orderlist

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.example.carlosproducts.R

/**
 * Options asked before an order is uploaded: invoice to the final consumer (customer 500) and
 * free-text observations. The values live in the caller; this dialog only reports changes.
 */
@Composable
fun FinalizeOrderDialog(
    showDialog: Boolean,
    invoiceCustomer500: Boolean,
    observations: String,
    onInvoiceCustomerChanged: (Boolean) -> Unit,
    onObservationsChanged: (String) -> Unit,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit
) {
    // Returning early draws nothing, so the caller shows or hides the dialog with this flag alone.
    if (!showDialog) return
    // Back or a tap outside calls onDismiss, the same as the cancel button.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.finalize_order_options_title)) },
        text = {
            Column {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The tick changes on screen only once the caller passes the new value back in
                    // as invoiceCustomer500. The same holds for each keystroke in the text field
                    // below.
                    Checkbox(checked = invoiceCustomer500, onCheckedChange = onInvoiceCustomerChanged)
                    Text(stringResource(R.string.final_consumer_label))
                }
                OutlinedTextField(
                    value = observations,
                    onValueChange = onObservationsChanged,
                    label = FinalizeOrderDialogSlots.observationsLabel,
                    modifier = Modifier.fillMaxWidth()
                )
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss, content = FinalizeOrderDialogSlots.cancelLabel)
        },
        confirmButton = {
            TextButton(onClick = onConfirm, content = FinalizeOrderDialogSlots.continueLabel)
        }
    )
}
