package com.example.carlosproducts.data.promotion

import androidx.room.Embedded
import androidx.room.Relation

/**
 * eligibleProductCodes holds only the productCode values of the rows whose comboId equals this
 * combo's id.
 */
data class PromotionComboWithProducts(
    @Embedded
    val combo: PromotionCombo,

    // Room hace el JOIN invisiblemente para traer la lista
    @Relation(
        parentColumn = "id",
        entityColumn = "comboId",
        entity = PromotionComboProduct::class,
        projection = ["productCode"]
    )
    val eligibleProductCodes: List<Int>
)
