/*
 * Draws one pager page centred in a full-size box, choosing the screen from the HomeTabs entry at
 * that page's position. The product list reads the selected family and group, and its filter
 * toggles flip the two side-slide flags. Favourites reads the selected customer, and the shop page
 * gets its own order view model from Hilt. Every page shares the same order line view model passed
 * in. The mutable states belong to the caller, so writes made here recompose whoever else reads
 * them.
 */
package com.example.carlosproducts

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import com.example.carlosproducts.data.customer.Customer
import com.example.carlosproducts.ui.favourites.FavouritesListScreen
import com.example.carlosproducts.ui.orderitemslist.OrderLineListScreen
import com.example.carlosproducts.ui.orderitemslist.OrderLineViewModel
import com.example.carlosproducts.ui.orderlist.OrderViewModel
import com.example.carlosproducts.ui.productlist.ProductListScreen
import com.example.carlosproducts.util.UiEvent

internal class MainScreenPagerContent(
    private val onNavigate: (UiEvent.Navigate) -> Unit,
    private val isProductFamilySideSlideOpen: MutableState<Boolean>,
    private val isProductGroupSideSlideOpen: MutableState<Boolean>,
    private val orderLineViewModel: OrderLineViewModel,
    private val selectedProductFamily: MutableState<String?>,
    private val selectedProductGroup: MutableState<String?>,
    private val uiSelectedCustomer: MutableState<Customer?>,
) {
    @Composable
    operator fun PagerScope.invoke(page: Int) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // The page index must lie within HomeTabs.entries or this throws, so pager page order
            // follows the enum's declaration order: page 0 is the first declared tab.
            when (HomeTabs.entries[page]) {
                HomeTabs.Products -> ProductListScreen(
                    onNavigate = onNavigate,
                    family = selectedProductFamily.value,
                    group = selectedProductGroup.value,
                    onToggleFamilyFilter = { isProductFamilySideSlideOpen.value = !isProductFamilySideSlideOpen.value },
                    onToggleGroupFilter = { isProductGroupSideSlideOpen.value = !isProductGroupSideSlideOpen.value },
                    orderLineViewModel = orderLineViewModel
                )
                HomeTabs.Favourites -> FavouritesListScreen(
                    modifier = Modifier,
                    orderLineViewModel = orderLineViewModel,
                    customer = uiSelectedCustomer.value
                )
                HomeTabs.Shop -> {
                    // This is requested only while the shop page is being composed, so the other
                    // tabs never ask Hilt for an order view model.
                    val orderViewModel: OrderViewModel = hiltViewModel()
                    OrderLineListScreen(
                        0,
                        orderViewModel = orderViewModel,
                        orderLineViewModel = orderLineViewModel
                    )
                }
            }
        }
    }
}
