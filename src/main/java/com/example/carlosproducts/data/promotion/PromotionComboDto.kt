/*
 * Holds one combo parsed by Gson from the API's JSON, with two optional eligible-product lists and
 * the end date kept as raw text.
 */
package com.example.carlosproducts.data.promotion

import com.google.gson.annotations.SerializedName

// Esto es lo que recibimos de la API
data class PromotionComboDto(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String,
    @SerializedName("thresholdQuantity") val thresholdQuantity: Int,
    @SerializedName("rewardProductId") val rewardProductId: Int?,
    @SerializedName("rewardQuantity") val rewardQuantity: Int,
    @SerializedName("eligibleProductCodes") val eligibleProductCodesList: List<Int>? = null, // Opcional: Codigos
    @SerializedName("eligibleProductIds") val eligibleProductIdsList: List<Int>? = null,
    @SerializedName("end_date") val endDate: String? = null
) {
    /**
     * Takes the codes list first, then the ids list, otherwise an empty list; for example, codes
     * null and ids [5, 7] gives [5, 7].
     */
    val eligibleCodes: List<Int>
        get() = eligibleProductCodesList ?: eligibleProductIdsList ?: emptyList()
}
