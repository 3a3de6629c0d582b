/*
 * Immutable state for the login and logout screens, starting as an empty login form with nothing
 * loading or shown.
 */
package com.example.carlosproducts.ui.login

data class LoginUiState(
    val username: String = "",
    val password: String = "",
    val email: String = "",
    val isPasswordVisible: Boolean = false,
    val rememberMe: Boolean = false,
    val isLogin: Boolean = true,
    val showLogoutDialog: Boolean = false,
    val isLoading: Boolean = false,
    val errorMessage: String? = null
)
