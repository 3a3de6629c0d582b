/*
 * Wrapper object the API returns, whose compensation_days array holds the per-day totals.
 */
package com.example.carlosproducts.data

import com.google.gson.annotations.SerializedName

data class CompensationResponse(
    @SerializedName("compensation_days")
    val compensationDays: List<CompensationDayDto>
)
