/*
 * Holds one order line as Gson reads it from network JSON and converts it into the domain
 * OrderLine. Apart from the two identifiers, every field may be null. The conversion replaces each
 * missing value with a neutral default so the domain object holds no nulls, and it turns the date
 * text into a LocalDateTime through parseLocalDateTime.
 */
package com.example.carlosproducts.data

import android.icu.math.BigDecimal
import com.example.carlosproducts.data.orderline.OrderLine
import com.google.gson.annotations.SerializedName
import java.time.LocalDateTime

/**
 * SerializedName ties each property to its JSON key, so renaming a property leaves the wire format
 * unchanged; id and orderId are declared non-null.
 */
data class OrderLineNetworkDto(
    @SerializedName("id") val id: String,
    @SerializedName("orderId") val orderId: String,
    @SerializedName("productId") val productId: Int?,
    @SerializedName("productCode") val productCode: Int?,
    @SerializedName("productDescription") val productDescription: String?,
    @SerializedName("price") val price: BigDecimal?,
    @SerializedName("cost") val cost: BigDecimal?,
    @SerializedName("discount") val discount: BigDecimal?,
    @SerializedName("quantity") val quantity: Int?,
    @SerializedName("quantityTotal") val quantityTotal: Int?,
    @SerializedName("compensation") val compensation: BigDecimal?,
    @SerializedName("lastUpdateDate") val lastUpdateDate: String?,
    @SerializedName("state") val state: String?
) {
    /**
     * Mapper with default values for nullable fields coming from the network.
     */
    fun toDomainOrderLine(localOrderId: String): OrderLine {
        // Missing numbers become 0 or BigDecimal.ZERO, missing text becomes empty and a missing
        // state becomes ACTIVE; a missing or unparseable update date both end up as the current
        // time.
        return OrderLine(
            id = this.id,
            orderId = this.orderId,
            productId = this.productId ?: 0,
            productCode = this.productCode ?: 0,
            productDescription = this.productDescription ?: "",
            price = this.price ?: BigDecimal.ZERO,
            cost = this.cost ?: BigDecimal.ZERO,
            discount = this.discount ?: BigDecimal.ZERO,
            quantity = this.quantity ?: 0,
            quantityTotal = this.quantityTotal ?: 0,
            compensation = this.compensation ?: BigDecimal.ZERO,
            lastUpdateDate = this.lastUpdateDate?.let { parseLocalDateTime(it) } ?: LocalDateTime.now(),
            state = this.state ?: "ACTIVE"
        )
    }
}
