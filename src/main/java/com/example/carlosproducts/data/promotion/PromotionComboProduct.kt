package com.example.carlosproducts.data.promotion

import androidx.room.Entity

// Tabla intermedia: Define qué productos forman parte de qué combo
@Entity(tableName = "promotion_combo_products", primaryKeys = ["comboId", "productCode"])
data class PromotionComboProduct(
    val comboId: String, // FK a PromotionCombo
    val productCode: Int // FK a Product (CODIGO)
)
