/*
 * Request body for a location update, sending the id, coordinates and last-update text under the
 * server's lowercase keys.
 */
package com.example.carlosproducts.data

import com.google.gson.annotations.SerializedName

data class UpdateLocationBody(
    @SerializedName("id") val id: Int,
    @SerializedName("latitude") val latitude: Double,
    @SerializedName("longitude") val longitude: Double,
    @SerializedName("lastupdatedate") val lastupdatedate: String
)
