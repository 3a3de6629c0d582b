/*
 * Draws the change-password form purely from ChangePasswordViewModel's state. Each field shows its
 * value from the state and sends edits back through the matching handler, so typing changes the
 * screen only after the view model updates uiState. Below the fields come the error, a success
 * line, and either a spinner or the submit button. The view model comes from Hilt for this
 * navigation entry unless the caller passes one.
 */
package com.example.carlosproducts.ui.changepassword

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.example.carlosproducts.R

/** Old, new and repeated new password; the back arrow calls onNavigateUp. */
@Composable
fun ChangePasswordScreen(
    onNavigateUp: () -> Unit,
    viewModel: ChangePasswordViewModel = hiltViewModel()
) {
    // Collection pauses while the screen is below the started state and resumes with the latest
    // value.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onNavigateUp) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.close_button))
            }
            Text(stringResource(R.string.change_password_title), style = MaterialTheme.typography.titleLarge)
        }
        // PasswordVisualTransformation only masks what is drawn; the state holds the plain text.
        OutlinedTextField(
            value = uiState.oldPassword,
            onValueChange = viewModel::onOldPasswordChange,
            label = { Text(stringResource(R.string.old_password_label)) },
            visualTransformation = PasswordVisualTransformation(),
            singleLine = true,
            modifier = Modifier.fillMaxWidth()
        )
        OutlinedTextField(
            value = uiState.newPassword,
            onValueChange = viewModel::onNewPasswordChange,
            label = { Text(stringResource(R.string.new_password_label)) },
            visualTransformation = PasswordVisualTransformation(),
            singleLine = true,
            modifier = Modifier.fillMaxWidth()
        )
        OutlinedTextField(
            value = uiState.confirmPassword,
            onValueChange = viewModel::onConfirmPasswordChange,
            label = { Text(stringResource(R.string.confirm_password_label)) },
            visualTransformation = PasswordVisualTransformation(),
            singleLine = true,
            modifier = Modifier.fillMaxWidth()
        )
        // Error and success are checked separately, so both lines show if the state sets both.
        uiState.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        if (uiState.success) {
            Text(stringResource(R.string.password_changed_successfully), color = MaterialTheme.colorScheme.primary)
        }
        // While loading, the spinner replaces the button, so the change cannot be submitted again
        // until loading ends.
        if (uiState.isLoading) {
            CircularProgressIndicator(modifier = Modifier.align(Alignment.CenterHorizontally))
        } else {
            // The button label reuses the screen's title string.
            Button(onClick = viewModel::onChangePasswordClick, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.change_password_title))
            }
        }
    }
}
