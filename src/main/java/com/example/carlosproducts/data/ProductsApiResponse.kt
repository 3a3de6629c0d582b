/*
 * Wraps a product list response: raw DTOs plus the server's timestamp as a Long.
 */
package com.example.carlosproducts.data

import com.google.gson.annotations.SerializedName

data class ProductsApiResponse(
    @SerializedName("products") val products: List<ProductNetworkDto>,
    @SerializedName("current_server_timestamp") val currentServerTimestamp: Long
)
