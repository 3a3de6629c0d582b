/*
 * Holds one order_lines row: a product's line within an order, with its price, cost, discount,
 * quantities, compensation and a state.
 */
package com.example.carlosproducts.data.orderline

import android.icu.math.BigDecimal
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.time.LocalDateTime
import java.util.UUID

/**
 * A new instance gets a random UUID string as id and the state DRAFT unless other values are
 * passed.
 */
@Entity(tableName = "order_lines")
data class OrderLine(
    @PrimaryKey
    var id: String = UUID.randomUUID().toString(),
    var orderId: String,
    var productId: Int,
    var productCode: Int,
    var productDescription: String,
    var price:        BigDecimal,
    var cost: BigDecimal,
    var discount: BigDecimal,
    var quantity: Int,
    var quantityTotal: Int,
    var compensation: BigDecimal,
    var lastUpdateDate: LocalDateTime,
    var state: String = "DRAFT",
)
