/*
 * Pairs the decoded favourites list with the server timestamp sent in the same response.
 */
package com.example.carlosproducts.data

import com.google.gson.annotations.SerializedName

data class FavouritesApiResponse(
    @SerializedName("favourites") val favourites: List<FavouritesNetworkDto>,
    @SerializedName("current_server_timestamp") val currentServerTimestamp: Long
)
