/*
 * Holds a username and a password together as one immutable value.
 */
package com.example.carlosproducts.data

data class LoginBody(val username: String, val password: String)
