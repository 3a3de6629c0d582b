package com.example.carlosproducts.util

import com.example.carlosproducts.data.product.Product
import com.example.carlosproducts.types.UnitType

/**
 * One product line understood from a voice command: the best match, every candidate, and the quantity asked for.
 */
data class VoiceOrderItem(
    val product: Product,
    val matchingProducts: List<Product>,
    val quantity: Int,
    val unitType: UnitType,
    val originalText: String
)
