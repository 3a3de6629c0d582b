/*
 * Holds the label and button contents that FinalizeOrderDialog hands to its text field and
 * TextButtons.
 */
package com.example.carlosproducts.ui.orderlist

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.example.carlosproducts.R

/**
 * These labels resolve through stringResource each time they compose, so they follow the current
 * locale. The two RowScope lambdas fit button content.
 */
internal object FinalizeOrderDialogSlots {

    /**
     * Has no receiver, which matches the plain label slot of OutlinedTextField.
     */
    val observationsLabel: @Composable () -> Unit = {
                    Text(stringResource(R.string.observations_label))
                }
    val cancelLabel: @Composable RowScope.() -> Unit = {
                    Text(stringResource(R.string.cancel_button))
                }
    /**
     * Fills the confirm button, so confirming reads as continuing.
     */
    val continueLabel: @Composable RowScope.() -> Unit = {
                    Text(stringResource(R.string.continue_button))
                }
}
