/*
 * Immutable snapshot of the change-password form: three field texts, a loading flag, an error
 * message and a success flag.
 */
package com.example.carlosproducts.ui.changepassword

data class ChangePasswordUiState(
    val oldPassword: String = "",
    val newPassword: String = "",
    val confirmPassword: String = "",
    val isLoading: Boolean = false,
    val error: String? = null,
    val success: Boolean = false
)
