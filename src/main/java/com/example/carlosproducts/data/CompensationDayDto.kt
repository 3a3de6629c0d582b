/*
 * One day's compensation total from the API, with its JSON names mapped for Gson.
 */
package com.example.carlosproducts.data

import com.google.gson.annotations.SerializedName

data class CompensationDayDto(
    @SerializedName("date")
    val date: String,
    @SerializedName("total_compensation")
    val totalCompensation: Double
)
