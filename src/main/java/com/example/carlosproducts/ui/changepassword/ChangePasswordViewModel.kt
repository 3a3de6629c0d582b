/*
 * Runs a change-password form and exposes one observable state for it. Each field handler stores
 * the typed text and clears any earlier error or success. The click handler checks its inputs in a
 * fixed order: the new passwords must match, then a stored username must exist, and only then is
 * the request sent. Any failure ends as an error message, and loading is switched off once the
 * request has been tried.
 */
package com.example.carlosproducts.ui.changepassword

import dagger.hilt.android.lifecycle.HiltViewModel

import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.carlosproducts.data.ChangePasswordBody
import com.example.carlosproducts.data.ChangePasswordRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class ChangePasswordViewModel @Inject constructor(
    private val changePasswordRepository: ChangePasswordRepository,
    private val userPrefs: SharedPreferences
) : ViewModel() {

    /**
     * Only this class writes the state, and the screen reads the read-only view below it.
     */
    private val _uiState = MutableStateFlow(ChangePasswordUiState())
    val uiState: StateFlow<ChangePasswordUiState> = _uiState.asStateFlow()

    fun onOldPasswordChange(password: String) {
        // Clearing error and success on every edit stops an old message from staying on screen
        // while the user types.
        _uiState.update { it.copy(oldPassword = password, error = null, success = false) }
    }

    fun onNewPasswordChange(password: String) {
        _uiState.update { it.copy(newPassword = password, error = null, success = false) }
    }

    fun onConfirmPasswordChange(password: String) {
        _uiState.update { it.copy(confirmPassword = password, error = null, success = false) }
    }

    fun onChangePasswordClick() {
        viewModelScope.launch {
            if (uiState.value.newPassword != uiState.value.confirmPassword) {
                _uiState.update { it.copy(error = "New passwords do not match.") }
                return@launch
            }

            // The username comes from shared preferences, not from the form, and a missing key is
            // treated as not logged in.
            val username = userPrefs.getString("username", null)
            if (username == null) {
                _uiState.update { it.copy(error = "Cannot change password. User not logged in.") }
                return@launch
            }

            // Loading is set only after both local checks, so returning early never leaves the
            // spinner showing.
            _uiState.update { it.copy(isLoading = true) }
            try {
                val changePasswordBody = ChangePasswordBody(
                    username = username,
                    old_password = uiState.value.oldPassword,
                    new_password = uiState.value.newPassword
                )
                val response = changePasswordRepository.changePassword(changePasswordBody)

                if (response.isSuccessful) {
                    // On success all three fields are emptied, so the passwords do not stay in the
                    // state.
                    _uiState.update { it.copy(success = true, error = null, oldPassword = "", newPassword = "", confirmPassword = "") }
                } else {
                    // A response that is not successful is reported as a wrong old password,
                    // whatever its status code.
                    _uiState.update { it.copy(error = "Failed to change password. Check old password.") }
                }
            } catch (e: Exception) {
                _uiState.update { it.copy(error = e.message ?: "An unknown error occurred.") }
            } finally {
                // The finally block runs after success, failure or an exception, so every attempt
                // that reached the request clears isLoading.
                _uiState.update { it.copy(isLoading = false) }
            }
        }
    }
}
