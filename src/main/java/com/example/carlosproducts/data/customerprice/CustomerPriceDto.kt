/*
 * Gson shape of a price record; JSON keys differ from the property names, and price and date
 * arrive as Double and String.
 */
package com.example.carlosproducts.data.customerprice

import com.google.gson.annotations.SerializedName

data class CustomerPriceDto(
    @SerializedName("id") val id: Int,
    @SerializedName("customer_number") val customerNumber: Int,
    @SerializedName("product_code") val productCode: Int,
    @SerializedName("special_price") val specialPrice: Double,
    @SerializedName("state") val state: String? = "ACTIVE",
    @SerializedName("lastupdatedate") val lastUpdateDate: String
)
