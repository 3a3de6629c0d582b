/*
 * Supplies the body of each lazy list entry for promotion combos: the index picks a combo from
 * items, which ComboItemUI renders with the order line view model, favourite codes and current
 * special prices. Favourite clicks go to FavouritesViewModel for the stored customer.
 */
package com.example.carlosproducts.ui.promocoes

import android.icu.math.BigDecimal
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.example.carlosproducts.data.customer.Customer
import com.example.carlosproducts.data.promotion.PromotionComboWithEligibleIds
import com.example.carlosproducts.ui.favourites.FavouritesViewModel
import com.example.carlosproducts.ui.orderitemslist.OrderLineViewModel

/**
 * Renders the combo at an index of the promotions list.
 */
class PromotionComboItemContent(
    private val items: List<PromotionComboWithEligibleIds>,
    private val orderLineViewModel: OrderLineViewModel,
    private val favouriteProductCodes: Set<Int>,
    private val specialPricesDelegate: State<Map<Int, BigDecimal>>,
    private val favouritesViewModel: FavouritesViewModel,
    private val currentCustomer: Customer
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // The lazy list supplies the index, which must fall within items.
        val ids = items[index]
        ComboItemUI(
            comboWithIds = ids,
            orderLineViewModel = orderLineViewModel,
            specialPrices = specialPricesDelegate.value,
            favouriteProductCodes = favouriteProductCodes,
            onFavoriteToggle = ProductFavouriteToggle(favouritesViewModel, currentCustomer)
        )
    }
}
