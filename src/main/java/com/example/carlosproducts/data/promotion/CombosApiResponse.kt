package com.example.carlosproducts.data.promotion

import com.google.gson.annotations.SerializedName

// Este es el objeto raíz del JSON
data class CombosApiResponse(
    @SerializedName("combos") val combos: List<PromotionComboDto>
)
