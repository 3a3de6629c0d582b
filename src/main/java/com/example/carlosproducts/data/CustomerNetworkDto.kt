/*
 * Converts a customer record decoded from the network into the domain Customer. Missing text
 * fields become empty strings, and missing or unparseable timestamps become the current local
 * time. Coordinates stay null when absent.
 */
package com.example.carlosproducts.data

import com.example.carlosproducts.data.customer.Customer
import com.google.gson.annotations.SerializedName
import java.time.LocalDateTime
import timber.log.Timber

data class CustomerNetworkDto(
    @SerializedName("id") val id: String,
    @SerializedName("number") val number: Int?,
    @SerializedName("companyname") val companyname: String?,
    @SerializedName("nif") val nif: String?,
    @SerializedName("latitude") val latitude: Double?,
    @SerializedName("longitude") val longitude: Double?,
    @SerializedName("lastupdatedate") val lastupdatedate: String?,
    @SerializedName("customercreatedin") val customercreatedin: String?,
    @SerializedName("state") val state: String?
) {
    fun toDomainCustomer(): Customer {
        // The number falls back to the id parsed as an integer, then to 0. The local id uses that
        // value only when it is positive. For example, number 0 with id "7" gives number 0 but id
        // 7.
        val effectiveNumber = number ?: id.toIntOrNull() ?: 0
        val localId = if (effectiveNumber > 0) effectiveNumber else (id.toIntOrNull() ?: 0)

        return Customer(
            id = localId,
            number = effectiveNumber,
            companyname = companyname ?: "",
            nif = nif ?: "",
            latitude = latitude,
            longitude = longitude,
            lastUpdateDate = try {
                // A space between date and time becomes "T" so LocalDateTime.parse accepts the ISO
                // form. A null value, or a parse failure logged below, yields the current time.
                lastupdatedate?.let { LocalDateTime.parse(it.replace(" ", "T")) } ?: LocalDateTime.now()
            } catch (e: Exception) {
                Timber.e(e, "Failed to parse lastupdatedate: $lastupdatedate")
                LocalDateTime.now()
            },
            customercreatedin = try {
                customercreatedin?.let { LocalDateTime.parse(it.replace(" ", "T")) } ?: LocalDateTime.now()
            } catch (e: Exception) {
                Timber.e(e, "Failed to parse customercreatedin: $customercreatedin")
                LocalDateTime.now()
            },
            state = state ?: ""
        )
    }
}
