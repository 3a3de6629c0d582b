/*
 * Pairs the decoded customer list with the server timestamp sent in the same response.
 */
package com.example.carlosproducts.data

import com.google.gson.annotations.SerializedName

data class CustomersApiResponse(
    @SerializedName("customers") val customers: List<CustomerNetworkDto>,
    @SerializedName("current_server_timestamp") val currentServerTimestamp: Long
)
