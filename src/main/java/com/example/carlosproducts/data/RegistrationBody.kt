/*
 * Registration request payload; email may be omitted and defaults to null.
 */
package com.example.carlosproducts.data

data class RegistrationBody(
    val username: String,
    val email: String? = null,
    val password: String
)
