/*
 * Request body for creating a customer, with Gson names matching the server fields. Unlike the
 * incoming DTO, only the coordinates are nullable, and both timestamps are sent as plain strings.
 */
package com.example.carlosproducts.data

import com.google.gson.annotations.SerializedName

data class NewCustomerBody(
    @SerializedName("number") val number: Int,
    @SerializedName("companyname") val companyname: String,
    @SerializedName("nif") val nif: String,
    @SerializedName("latitude") val latitude: Double?,
    @SerializedName("longitude") val longitude: Double?,
    @SerializedName("lastupdatedate") val lastupdatedate: String,
    @SerializedName("customercreatedin") val customercreatedin: String,
    @SerializedName("state") val state: String
)
