/*
 * Carries one distinct grupo and family pair from a product query.
 */
package com.example.carlosproducts.data.product

import androidx.room.ColumnInfo

data class GroupFamily(
    @ColumnInfo(name = "grupo") val grupo: String,
    @ColumnInfo(name = "family") val family: String
)
