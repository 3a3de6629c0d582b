/*
 * Shows a modal dialog for typing a whole number and returns it through onConfirm only while it
 * lies within minValue..maxValue. The typed text lives in a TextFieldValue that is reset whenever
 * key changes. Every edit passes a character filter first, and each new value then triggers
 * validate, which sets isError and errorMessage. Those two values enable or disable confirmation
 * and drive the red helper text. A second effect, tied to key, focuses the field and opens the
 * soft keyboard. The dialog never hides itself, so the caller must stop showing it from onConfirm
 * or onDismissRequest.
 */
package com.example.carlosproducts.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.example.carlosproducts.R
import kotlinx.coroutines.delay

@Composable
fun NumericInputDialog(
    initialValue: Int,
    onDismissRequest: () -> Unit,
    onConfirm: (Int) -> Unit,
    key: Int,
    title: String = stringResource(R.string.enter_quantity_title),
    minValue: Int = 0,
    maxValue: Int = 999,
) {
    // Keyed on key so a new key reloads initialValue. The whole text starts selected, so the first
    // keystroke replaces it: for initialValue 25 the text is "25" with selection 0..2.
    var textFieldValue by remember(key) {
        mutableStateOf(
            TextFieldValue(
                text = initialValue.toString(),
                selection = TextRange(0, initialValue.toString().length)
            )
        )
    }

    // Estados para el error
    var isError by remember { mutableStateOf(false) }
    // These two are not keyed on key, but they are recomputed as soon as the new textFieldValue
    // triggers the validation effect.
    var errorMessage by remember { mutableStateOf("") } // Texto del error

    val focusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current

    // Pre-cargar strings para usarlos en lambdas
    val quantityEmptyErrorStr = stringResource(R.string.quantity_empty_error)
    val invalidNumberErrorStr = stringResource(R.string.invalid_number_error)
    // The range message is formatted here with the current bounds, for example 1 and 1000, because
    // validate runs inside a coroutine where the composable stringResource cannot be called.
    val rangeErrorStr = stringResource(R.string.range_error, minValue, maxValue)

    // The emptiness test must come before the null test because toIntOrNull also returns null for
    // "". Example with minValue 1: "" gives the empty message, "0" gives the range message, "7"
    // returns true and clears the message.
    fun validate(text: String): Boolean {
        val number = text.toIntOrNull()
        return when {
            text.isEmpty() -> {
                errorMessage = quantityEmptyErrorStr
                false
            }
            number == null -> {
                errorMessage = invalidNumberErrorStr
                false
            }
            number < minValue || number > maxValue -> {
                errorMessage = rangeErrorStr
                false
            }
            else -> {
                errorMessage = ""
                true
            }
        }
    }

    // Runs on first composition and again whenever the value changes, including changes that only
    // move the selection, since TextFieldValue equality includes it.
    LaunchedEffect(textFieldValue) {
        isError = !validate(textFieldValue.text)
    }

    // Waits 100 ms before requesting focus and showing the keyboard, giving the dialog's text
    // field time to be composed and attached to focusRequester. It runs once per key.
    LaunchedEffect(key) {
        delay(100)
        focusRequester.requestFocus()
        keyboardController?.show()
    }

    // onDismissRequest is used both for outside taps or back and for the Cancel button.
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {
            TextButton(
                onClick = {
                    if (!isError) {
                        // The button is already disabled while isError is true. This check plus
                        // toIntOrNull ensures onConfirm receives only a parsed value.
                        textFieldValue.text.toIntOrNull()?.let { onConfirm(it) }
                    }
                },
                enabled = !isError
            ) {
                // Button labels are shared lambdas declared at the bottom of the file.
                confirmButtonText()
            }
        },
        dismissButton = {
            TextButton(onClick = onDismissRequest) {
                cancelButtonText()
            }
        },
        title = { Text(title) },
        text = {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // Only onValueChange is filtered, so an initialValue longer than the digit limit
                // is still shown and is then flagged by validate.
                OutlinedTextField(
                    value = textFieldValue,
                    onValueChange = { newValue ->
                        val text = newValue.text
                        if (text.isEmpty() || (text.all { it.isDigit() } && text.length <= maxValue.toString().length)) {
                            textFieldValue = newValue
                        }
                    },
                    modifier = Modifier.focusRequester(focusRequester),
                    label = quantityLabelText,
                    isError = isError,
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Number,
                        imeAction = ImeAction.Done
                    ),
                    keyboardActions = KeyboardActions(
                        onDone = {
                            if (!isError) {
                                // The keyboard Done action follows the same rule as the confirm
                                // button.
                                textFieldValue.text.toIntOrNull()?.let { onConfirm(it) }
                            }
                        }
                    ),
                    singleLine = true
                )
                // The message shows only while an error is active, so the cleared "" never takes
                // up space.
                if (isError && errorMessage.isNotEmpty()) {
                    Text(
                        text = errorMessage,
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.bodySmall,
                        modifier = Modifier.padding(top = 4.dp)
                    )
                }
                Spacer(modifier = Modifier.height(8.dp))
                // Usar recurso para el texto Min/Max
                Text(
                    text = stringResource(R.string.min_max_label, minValue, maxValue),
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
    )
}

// Previews
@Preview(showBackground = true, name = "Numeric Input Valid")
@Composable
fun NumericInputDialogPreview_Valid() {
    MaterialTheme {
        // Initial text "5" lies within 1..1000, so no error shows and Confirm is enabled.
        NumericInputDialog(
            initialValue = 5,
            onDismissRequest = {},
            onConfirm = {},
            key = 1,
            minValue = 1,
            maxValue = 1000
        )
    }
}

@Preview(showBackground = true, name = "Numeric Input Error Max")
@Composable
fun NumericInputDialogPreview_Error() {
    MaterialTheme {
        // "12345" bypasses the input filter and exceeds 1000, so the range message appears once
        // the validation effect runs.
        NumericInputDialog(
            initialValue = 12345,
            onDismissRequest = {},
            onConfirm = {},
            key = 2,
            minValue = 1,
            maxValue = 1000
        )
    }
}

@Preview(showBackground = true, name = "Numeric Input Error Empty")
@Composable
fun NumericInputDialogPreview_Empty() {
    MaterialTheme {
        // The text starts as "0", not empty, so with minValue 1 validate reports the range
        // message.
        NumericInputDialog(
            initialValue = 0,
            onDismissRequest = {},
            onConfirm = {},
            key = 3,
            minValue = 1,
            maxValue = 1000
        )
    }
}

/**
 * Held as a composable lambda with a RowScope receiver so it can be passed directly as TextButton
 * content.
 */
private val confirmButtonText: @Composable RowScope.() -> Unit = { Text(stringResource(id = R.string.confirm_button)) }

private val cancelButtonText: @Composable RowScope.() -> Unit = { Text(stringResource(id = R.string.cancel_button)) }

/**
 * Passed as the text field's label slot.
 */
private val quantityLabelText: @Composable () -> Unit = { Text(stringResource(id = R.string.quantity_label)) }

/**
 * key 0 is passed by position, and the defaults minValue 0 and maxValue 999 apply, so 10 is valid.
 */
private val numericInputDialog10: @Composable () -> Unit = {
    NumericInputDialog(
        initialValue = 10,
        onDismissRequest = { /* Preview only */ },
        onConfirm = { /* Preview only */ },
        0
    )
}

/**
 * With the default maxValue 999, the initial 1000 fails the range check and Confirm starts
 * disabled.
 */
private val numericInputDialog1000: @Composable () -> Unit = {
    NumericInputDialog(
        initialValue = 1000,
        onDismissRequest = { /* Preview only */ },
        onConfirm = { /* Preview only */ },
        0
    )
}

/**
 * Holds its own visibility flag and clears it from both callbacks, the pattern callers need
 * because the dialog cannot close itself.
 */
private val numericInputDialogToggle: @Composable () -> Unit = {
    var showDialog by remember { mutableStateOf(true) }
    // Both confirming and dismissing close the dialog
    if (showDialog) {
        NumericInputDialog(
            initialValue = 0,
            onDismissRequest = { showDialog = false },
            onConfirm = { showDialog = false },
            0
        )
    }
}
