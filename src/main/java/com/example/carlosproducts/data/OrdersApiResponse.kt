/*
 * Holds a Gson-parsed response: the orders list plus the server's current timestamp.
 */
package com.example.carlosproducts.data

import com.google.gson.annotations.SerializedName

data class OrdersApiResponse(
    @SerializedName("orders") val orders: List<OrderNetworkDto>,
    @SerializedName("current_server_timestamp") val currentServerTimestamp: Long
)
