package com.example.carlosproducts.data.product

import android.icu.math.BigDecimal
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.TypeConverters

import java.time.LocalDateTime

/**
 * The unique index on code means an ABORT insert with an existing code fails. A REPLACE insert
 * deletes the old row holding that code and writes the new one in its place.
 */
@Entity(
    tableName = "products",
    indices = [Index(value = ["code"], unique = true)]
)
/**
 * Room needs these converters to store price, cost and taxRate as text and the LocalDateTime
 * fields as epoch seconds. A null promoEndDate is stored as NULL.
 */
@TypeConverters(ProductConverters::class)
data class Product(
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0,

    @ColumnInfo(name = "code")
    var code: Int,            // Código

    @ColumnInfo(name = "description")
    var description: String,  // Descrição

    @ColumnInfo(name = "imageUrl")
    var imageUrl: String = "",     // URL da imagem

    @ColumnInfo(name = "price")
    var price: BigDecimal,    // Preço

    @ColumnInfo(name = "cost")
    var cost: BigDecimal = BigDecimal.ZERO, // Custo

    @ColumnInfo(name = "taxRate")
    var taxRate: BigDecimal,  // Taxa de IVA

    @ColumnInfo(name = "family")
    var family: String = "",  // Família

    @ColumnInfo(name = "grupo")
    var grupo: String = "",   // Grupo

    @ColumnInfo(name = "brand")
    var brand: String = "",   // Marca

    @ColumnInfo(name = "pack")
    var packageType: String = "", // Tipo de embalagem

    @ColumnInfo(name = "nUnities")
    var unitsInPackage: Int = 0, // Unidades por embalagem

    @ColumnInfo(name = "lastUpdate")
    var lastUpdateDate: LocalDateTime, // Data da última atualização

    @ColumnInfo(name = "state")
    var state: String = "ACTIVE", // produto ACTIVE/INACTIVE

    @ColumnInfo(name = "promocao")
    var promocao: Int = 0, // Promoção (0=Não, 1=Sim)

    @ColumnInfo(name = "isSDR")
    var isSDR: Int = 0, // 0=Não SDR, 1=SDR

    @ColumnInfo(name = "promoEndDate")
    var promoEndDate: LocalDateTime? = null // End date/time for promotion
)
