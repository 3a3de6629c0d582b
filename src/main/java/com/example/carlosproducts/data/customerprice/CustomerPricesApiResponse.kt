/*
 * Gson model of the price-sync reply: the changed prices, plus the server time that the repository
 * stores as its next since-timestamp.
 */
package com.example.carlosproducts.data.customerprice

import com.google.gson.annotations.SerializedName

data class CustomerPricesApiResponse(
    @SerializedName("customer_prices") val customerPrices: List<CustomerPriceDto>,
    @SerializedName("current_server_timestamp") val currentServerTimestamp: Long
)
