package com.example.carlosproducts.data.promotion

import androidx.room.Embedded
import androidx.room.Relation

// Objeto de consulta para que el DAO sea más limpio
data class PromotionComboWithEligibleIds(
    @Embedded val combo: PromotionCombo,
    @Relation(
        parentColumn = "id",      // PromotionCombo.id -> Relation
        entityColumn = "comboId"  // PromotionComboProduct.comboId
    )
    val eligibleProducts: List<PromotionComboProduct>
)
