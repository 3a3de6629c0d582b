package com.example.carlosproducts.data.customerprice

import android.icu.math.BigDecimal
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.time.LocalDateTime

/**
 * Keyed only by generated id; id 0 lets Room assign one on insert.
 */
@Entity(tableName = "customer_prices")
data class CustomerPrice(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val customerNumber: Int,
    val productCode: Int,
    val specialPrice: BigDecimal,
    val state: String = "ACTIVE",
    val lastUpdateDate: LocalDateTime
)
