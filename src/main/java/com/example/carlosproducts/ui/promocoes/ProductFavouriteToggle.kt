/*
 * Adapts FavouritesViewModel.toggleFavorite to a (Product, Boolean) callback bound to one
 * customer, the form PromotionComboItemContent passes to ComboItemUI.
 */
package com.example.carlosproducts.ui.promocoes

import com.example.carlosproducts.data.customer.Customer
import com.example.carlosproducts.data.product.Product
import com.example.carlosproducts.ui.favourites.FavouritesViewModel

/**
 * Toggles the given product as favourite for the current customer.
 */
internal class ProductFavouriteToggle(
    private val favouritesViewModel: FavouritesViewModel,
    private val currentCustomer: Customer
) : (Product, Boolean) -> Unit {
    override fun invoke(product: Product, isFavorite: Boolean) {
        // The isFavorite flag is never read; only the customer and product code reach the view
        // model.
        favouritesViewModel.toggleFavorite(currentCustomer, product.code)
    }
}
