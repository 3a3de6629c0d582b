package com.example.carlosproducts.ui.promocoes

/**
 * Renders the combo at an index of the promotions list.
 */
class PromotionComboItemContent(
    private val items: kotlin.collections.List<com.example.carlosproducts.data.promotion.PromotionComboWithEligibleIds>,
    private val orderLineViewModel: com.example.carlosproducts.ui.orderitemslist.OrderLineViewModel,
    private val favouriteProductCodes: Set<Int>,
    private val specialPricesDelegate: androidx.compose.runtime.State<kotlin.collections.Map<Int, android.icu.math.BigDecimal>>,
    private val favouritesViewModel: com.example.carlosproducts.ui.favourites.FavouritesViewModel,
    private val currentCustomer: com.example.carlosproducts.data.customer.Customer
) {
    @androidx.compose.runtime.Composable
    operator fun androidx.compose.foundation.lazy.LazyItemScope.invoke(index: Int) {
        // The index comes from the lazy list and must stay within items.
        val ids = items[index]
        // Reading the state value here makes this item recompose whenever the special prices map
        // changes, and a fresh favourite toggle is built on each composition.
        ComboItemUI(
            comboWithIds = ids,
            orderLineViewModel = orderLineViewModel,
            specialPrices = specialPricesDelegate.value,
            favouriteProductCodes = favouriteProductCodes,
            onFavoriteToggle = ProductFavouriteToggle(favouritesViewModel, currentCustomer)
        )
    }
}
