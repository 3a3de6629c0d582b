package com.example.carlosproducts.ui.promocoes

/**
 * Toggles the given product as favourite for the current customer.
 */
internal class ProductFavouriteToggle(
    private val favouritesViewModel: com.example.carlosproducts.ui.favourites.FavouritesViewModel,
    private val currentCustomer: com.example.carlosproducts.data.customer.Customer
) : kotlin.jvm.functions.Function2<com.example.carlosproducts.data.product.Product, Boolean, kotlin.Unit> {
    override fun invoke(product: com.example.carlosproducts.data.product.Product, isFavorite: Boolean) {
        // Favourites are keyed by customer plus product code, and the product id plays no part in
        // this call.
        favouritesViewModel.toggleFavorite(currentCustomer, product.code)
    }
}
