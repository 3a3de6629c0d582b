/*
 * Holds an order header as Gson reads it from network JSON and converts it into the domain Order,
 * replacing each null with a default. Both date strings go through parseLocalDateTime. That
 * function changes spaces to T before parsing and returns the current time if parsing throws.
 */
package com.example.carlosproducts.data

import android.icu.math.BigDecimal
import com.example.carlosproducts.data.order.Order
import com.google.gson.annotations.SerializedName
import java.time.LocalDateTime

/**
 * orderLines is a nested list of OrderLineNetworkDto and may be absent; lastUpdateDate, unlike the
 * other descriptive fields, is declared non-null.
 */
data class OrderNetworkDto(
    @SerializedName("id") val id: String,
    @SerializedName("serverAssignedNumber") val serverAssignedNumber: String?,
    @SerializedName("user") val user: String?,
    @SerializedName("customerNumber") val customerNumber: Int?,
    @SerializedName("invoiceCustomerNumber") val invoiceCustomerNumber: Int?,
    @SerializedName("systemEntryDate") val systemEntryDate: String?,
    @SerializedName("netTotal") val netTotal: BigDecimal?,
    @SerializedName("taxPayable") val taxPayable: BigDecimal?,
    @SerializedName("grossTotal") val grossTotal: BigDecimal?,
    @SerializedName("lastUpdateDate") val lastUpdateDate: String,
    @SerializedName("state") val state: String?,
    @SerializedName("observations") val observations: String?,
    @SerializedName("orderLines") val orderLines: List<OrderLineNetworkDto>? // Accept null for lines list
) {
    /**
     * Mapper with default values for nullable fields coming from the network.
     */
    fun toDomainOrder(): Order {
        // A missing state maps to UNKNOWN here, while order lines default to ACTIVE; a missing
        // entry date becomes the current time, and lastUpdateDate is parsed without a null check.
        return Order(
            id = this.id,
            serverAssignedNumber = this.serverAssignedNumber ?: "",
            user = this.user ?: "",
            customerNumber = this.customerNumber ?: 0,
            invoiceCustomerNumber = this.invoiceCustomerNumber ?: 0,
            systemEntryDate = this.systemEntryDate?.let { parseLocalDateTime(it) } ?: LocalDateTime.now(),
            netTotal = this.netTotal ?: BigDecimal.ZERO,
            taxPayable = this.taxPayable ?: BigDecimal.ZERO,
            grossTotal = this.grossTotal ?: BigDecimal.ZERO,
            lastUpdateDate = parseLocalDateTime(this.lastUpdateDate),
            state = this.state ?: "UNKNOWN",
            observations = this.observations ?: ""
        )
    }
}
