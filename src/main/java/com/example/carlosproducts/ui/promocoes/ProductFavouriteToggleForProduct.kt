/*
 * Binds a customer and one fixed product so that a single-argument Boolean callback can toggle
 * that product's favourite state through FavouritesViewModel.
 */
package com.example.carlosproducts.ui.promocoes

import com.example.carlosproducts.data.customer.Customer
import com.example.carlosproducts.data.product.Product
import com.example.carlosproducts.ui.favourites.FavouritesViewModel

/**
 * Toggles a fixed product as favourite for the current customer.
 */
private class ProductFavouriteToggleForProduct(
    private val favouritesViewModel: FavouritesViewModel,
    private val currentCustomer: Customer,
    private val product: Product
) : (Boolean) -> Unit {
    override fun invoke(isFavorite: Boolean) {
        // The Boolean argument is ignored; only the stored customer and product.code are passed to
        // toggleFavorite.
        favouritesViewModel.toggleFavorite(currentCustomer, product.code)
    }
}
