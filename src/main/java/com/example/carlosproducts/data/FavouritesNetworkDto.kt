/*
 * Maps a network favourites record into the domain Favourites and keeps the product codes as one
 * string.
 */
package com.example.carlosproducts.data

import com.example.carlosproducts.data.favourites.Favourites
import com.google.gson.annotations.SerializedName

data class FavouritesNetworkDto(
    @SerializedName("id") val id: String,
    @SerializedName("customernumber") val customerNumber: Int?,
    @SerializedName("productcodes") val productCodes: String?
) {
    /**
     * A null customer number becomes 0 and null product codes become an empty string. The id is
     * dropped.
     */
    fun toDomainFavourites(): Favourites {
        return Favourites(
            customerNumber = this.customerNumber ?: 0,
            productCodes = this.productCodes ?: ""
        )
    }
}
