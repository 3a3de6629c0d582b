package com.example.carlosproducts.ui.promocoes

/**
 * Toggles a fixed product as favourite for the current customer.
 */
private class ProductFavouriteToggleForProduct(
    private val favouritesViewModel: com.example.carlosproducts.ui.favourites.FavouritesViewModel,
    private val currentCustomer: com.example.carlosproducts.data.customer.Customer,
    private val product: com.example.carlosproducts.data.product.Product
) : kotlin.jvm.functions.Function1<Boolean, kotlin.Unit> {
    override fun invoke(isFavorite: Boolean) {
        // The product is fixed when this object is built, so each rendered product needs its own
        // instance.
        favouritesViewModel.toggleFavorite(currentCustomer, product.code)
    }
}
