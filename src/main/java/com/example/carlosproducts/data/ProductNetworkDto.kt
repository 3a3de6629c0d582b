package com.example.carlosproducts.data

import android.icu.math.BigDecimal
import com.example.carlosproducts.data.product.Product
import com.google.gson.annotations.SerializedName
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException

data class ProductNetworkDto(
    @SerializedName("id") val id: Int,
    @SerializedName("code") val code: Int?,
    @SerializedName("description") val description: String?,
    @SerializedName("image_url") val imageUrl: String?,
    @SerializedName("price") val price: String?,
    @SerializedName("cost") val cost: String?,
    @SerializedName("tax_rate") val taxRate: String?,
    @SerializedName("family") val family: String?,
    @SerializedName("grupo") val grupo: String?,
    @SerializedName("brand") val brand: String?,
    @SerializedName("package_type") val packageType: String?,
    @SerializedName("units_in_package") val unitsInPackage: Int?,
    @SerializedName("last_update_date") val lastUpdateDate: String?,
    @SerializedName("state") val state: String?,
    @SerializedName("promocao") val promocao: Int?,
    @SerializedName("is_sdr") val isSDR: Int?,
    @SerializedName("promo_end_date") val promoEndDate: String?
) {
    /**
     * Builds the Product field by field: absent strings become empty text, absent counts and flags
     * become 0, and an absent state becomes "ACTIVE".
     */
    fun toDomainProduct(): Product {
        // ISO_LOCAL_DATE_TIME needs a 'T' between the date and the time, which is why the space is
        // swapped out before parsing below.
        val localDateTimeFormatter = DateTimeFormatter.ISO_LOCAL_DATE_TIME
        return Product(
            id = id,
            code = code ?: 0,
            description = description ?: "No description",
            imageUrl = imageUrl ?: "",
            price = try {
                // A value such as "12.50" parses to 12.50, while null or text such as "abc" gives
                // ZERO instead of throwing; cost and taxRate follow the same rule.
                price?.let { BigDecimal(it) } ?: BigDecimal.ZERO
            } catch (e: NumberFormatException) {
                BigDecimal.ZERO
            },
            cost = try {
                cost?.let { BigDecimal(it) } ?: BigDecimal.ZERO
            } catch (e: NumberFormatException) {
                BigDecimal.ZERO
            },
            taxRate = try {
                taxRate?.let { BigDecimal(it) } ?: BigDecimal.ZERO
            } catch (e: NumberFormatException) {
                BigDecimal.ZERO
            },
            family = family ?: "",
            grupo = grupo ?: "",
            brand = brand ?: "",
            packageType = packageType ?: "",
            unitsInPackage = unitsInPackage ?: 0,
            lastUpdateDate = try {
                // Text shaped like "yyyy-MM-dd HH:mm:ss" becomes "yyyy-MM-ddTHH:mm:ss" so it
                // parses; if it is null or unparsable, the current time is used.
                lastUpdateDate?.replace(" ", "T")?.let {
                    LocalDateTime.parse(it, localDateTimeFormatter)
                } ?: LocalDateTime.now()
            } catch (e: DateTimeParseException) {
                LocalDateTime.now()
            },
            state = state ?: "ACTIVE",
            promocao = promocao ?: 0,
            isSDR = isSDR ?: 0,
            promoEndDate = try {
                // The same space-to-'T' conversion applies here, but a missing or unparsable value
                // stays null rather than falling back to the current time.
                promoEndDate?.replace(" ", "T")?.let { LocalDateTime.parse(it) }
            } catch (e: Exception) {
                null
            }
        )
    }
}
