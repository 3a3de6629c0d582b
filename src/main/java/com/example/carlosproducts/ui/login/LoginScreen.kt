/*
 * Renders a combined login and registration form whose fields and flags all come from
 * LoginViewModel's uiState, with every edit and button routed back to a view model method. isLogin
 * picks the variant: registration adds an email field and hides remember-me, and the main button
 * calls onLoginClick or onRegisterClick to match. While isLoading is set, the button gives way to
 * a spinner and the form toggle is disabled. Routes emitted by the view model go to onNavigate.
 */
package com.example.carlosproducts.ui.login

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.example.carlosproducts.R

/**
 * Login form, or the registration form (with email) after toggleForm; the route of a finished
 * login goes to onNavigate.
 */
@Composable
fun LoginScreen(
    onNavigate: (String) -> Unit,
    viewModel: LoginViewModel = hiltViewModel()
) {
    // Lifecycle-aware collection stops reading state while the screen is not at least started.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    // Keyed on Unit, so a single collector forwards routes for as long as the screen stays in
    // composition.
    LaunchedEffect(Unit) {
        viewModel.navigationEvent.collect { route -> onNavigate(route) }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The same string heads the form and labels the main button, so both always name the same
        // action.
        val title = stringResource(if (uiState.isLogin) R.string.login_title else R.string.register_title)
        Text(text = title, style = MaterialTheme.typography.headlineMedium)
        // Fields are fully controlled: each one shows only what uiState holds, so an edit appears
        // only after the view model writes it back.
        OutlinedTextField(
            value = uiState.username,
            onValueChange = viewModel::onUsernameChange,
            label = { Text(stringResource(R.string.username_label)) },
            singleLine = true,
            modifier = Modifier.fillMaxWidth()
        )
        if (!uiState.isLogin) {
            OutlinedTextField(
                value = uiState.email,
                onValueChange = viewModel::onEmailChange,
                label = { Text(stringResource(R.string.email_label)) },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                modifier = Modifier.fillMaxWidth()
            )
        }
        OutlinedTextField(
            value = uiState.password,
            onValueChange = viewModel::onPasswordChange,
            label = { Text(stringResource(R.string.password_label)) },
            singleLine = true,
            visualTransformation = if (uiState.isPasswordVisible) VisualTransformation.None else PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
            trailingIcon = {
                IconButton(onClick = viewModel::togglePasswordVisibility) {
                    // The icon shows what a tap will do: VisibilityOff while the password is
                    // visible, Visibility while it is masked.
                    Icon(
                        imageVector = if (uiState.isPasswordVisible) Icons.Default.VisibilityOff else Icons.Default.Visibility,
                        contentDescription = stringResource(R.string.toggle_password_visibility)
                    )
                }
            },
            modifier = Modifier.fillMaxWidth()
        )
        // Remember-me applies only to logging in, so the registration form hides it.
        if (uiState.isLogin) {
            Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth()) {
                Checkbox(checked = uiState.rememberMe, onCheckedChange = viewModel::onRememberMeChange)
                Text(stringResource(R.string.remember_me))
            }
        }
        // The error shows only while it is non-null; clearing it is up to the view model.
        uiState.errorMessage?.let {
            Text(text = it, color = MaterialTheme.colorScheme.error)
        }
        // Swapping the button for a spinner means a second submit cannot start while one is in
        // progress.
        if (uiState.isLoading) {
            CircularProgressIndicator()
        } else {
            Button(
                onClick = if (uiState.isLogin) viewModel::onLoginClick else viewModel::onRegisterClick,
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(title)
            }
        }
        // Disabled while loading, so the form cannot switch variants in the middle of a request.
        TextButton(onClick = viewModel::toggleForm, enabled = !uiState.isLoading) {
            Text(
                stringResource(
                    if (uiState.isLogin) R.string.dont_have_account_register else R.string.already_have_account_login
                )
            )
        }
    }
}
