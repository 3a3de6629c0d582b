/*
 * Room entity with one row per customer, keyed by customer number, storing that customer's product
 * codes as a single string.
 */
package com.example.carlosproducts.data.favourites

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "favourites")
data class Favourites(
    @PrimaryKey val customerNumber: Int,
    @ColumnInfo(name = "product_codes") val productCodes: String,
)
