package com.example.carlosproducts.ui.promocoes

/**
 * Toggles the given product as favourite for the current customer.
 */
internal class ProductFavouriteToggle(
    private val favouritesViewModel: com.example.carlosproducts.ui.favourites.FavouritesViewModel,
    private val currentCustomer: com.example.carlosproducts.data.customer.Customer
) : (com.example.carlosproducts.data.product.Product, Boolean) -> Unit {
    override fun invoke(product: com.example.carlosproducts.data.product.Product, isFavorite: Boolean) {
        // Favourites are keyed by customer plus product code, and the product id plays no part in
        // this call.
        favouritesViewModel.toggleFavorite(currentCustomer, product.code)
    }
}
