package com.example.carlosproducts.data

import com.google.gson.annotations.SerializedName

/**
 * Request body for password change.
 *
 * The API expects params:
 *  - username: String
 *  - old_password: String
 *  - new_password: String
 *
 * We pin the JSON property names to match exactly.
 */
data class ChangePasswordBody(
    @SerializedName("username")
    val username: String,
    @SerializedName("old_password")
    val old_password: String,
    @SerializedName("new_password")
    val new_password: String
)
