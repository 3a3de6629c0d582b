/*
 * Stores one promotion combo as a Room row; its eligible products are separate rows keyed by this
 * id.
 */
package com.example.carlosproducts.data.promotion

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.time.LocalDateTime
import java.util.UUID

/**
 * Each new instance gets a fresh random UUID id unless one is passed, and ACTIVE is the only state
 * the active-combo query returns.
 */
@Entity(tableName = "promotion_combos")
data class PromotionCombo(
    @PrimaryKey
    val id: String = UUID.randomUUID().toString(),
    val name: String, // "2x1 en Benefit"
    val thresholdQuantity: Int, // 2
    val rewardProductId: Int? = null, // 22583
    val rewardQuantity: Int, // 1
    //recompensa activa
    val state: String = "ACTIVE",
    val endDate: LocalDateTime? = null
)
