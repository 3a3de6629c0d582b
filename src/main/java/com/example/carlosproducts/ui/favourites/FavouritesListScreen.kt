/*
 * Shows the favourite products of the currently selected customer, using two injected view models.
 * FavouritesViewModel supplies the product list and loading flag as LiveData and handles favourite
 * toggling. OrderLineViewModel supplies per-product quantities, discounts, special prices and
 * combo state as flows, which are passed straight to ProductGrid. The screen shows exactly one of:
 * a spinner, a prompt to pick a customer, the product grid, or an empty-list message.
 */
package com.example.carlosproducts.ui.favourites

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.example.carlosproducts.R
import com.example.carlosproducts.data.customer.Customer
import com.example.carlosproducts.ui.orderitemslist.OrderLineViewModel
import com.example.carlosproducts.ui.productlist.ProductGrid

@Composable
fun FavouritesListScreen(
    modifier: Modifier = Modifier,
    customer: Customer?,
    favouritesViewModel: FavouritesViewModel = hiltViewModel(),
    orderLineViewModel: OrderLineViewModel = hiltViewModel()
) {
    // Keyed on customer, so this runs on first composition and again whenever the customer
    // changes, including to null. Any earlier run still in progress is cancelled.
    LaunchedEffect(customer) {
        favouritesViewModel.onCustomerSelected(customer)
    }

    // observeAsState gives a nullable value. The initial empty list means the first frame, before
    // the LiveData emits, falls into the empty-list branch instead of failing.
    val favouriteProducts by favouritesViewModel.favouriteProducts.observeAsState(initial = emptyList())
    val isLoading by favouritesViewModel.isLoading.observeAsState(initial = false)
    // These state flows are collected only while the lifecycle is at least STARTED, so updates
    // pause while the screen is in the background.
    val productQuantities by orderLineViewModel.productQuantities.collectAsStateWithLifecycle()
    val productQuantityTotals by orderLineViewModel.productQuantityTotals.collectAsStateWithLifecycle()
    val productDiscounts by orderLineViewModel.productDiscounts.collectAsStateWithLifecycle()
    val specialPrices by orderLineViewModel.specialPrices.collectAsStateWithLifecycle()
    val activeCombos by orderLineViewModel.activeCombos.collectAsStateWithLifecycle()
    val comboProgress by orderLineViewModel.comboProgress.collectAsStateWithLifecycle()


    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(start  = 5.dp,
                top = 0.dp,
                end = 5.dp,
                bottom = 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Loading is checked first, so the spinner also hides the no-customer prompt.
        if (isLoading){
            Box(modifier = Modifier.fillMaxSize(),contentAlignment = Alignment.Center){
                CircularProgressIndicator()
            }
        } else {
            if ((customer == null)) {
                Box(modifier = Modifier.fillMaxSize(),contentAlignment = Alignment.Center){
                    Text(stringResource(R.string.please_select_a_customer_to_see_favourites))
                }
            } else {
                // A null list is handled the same as an empty one.
                if (!favouriteProducts.isNullOrEmpty()) {
                    ProductGrid(
                        products = favouriteProducts,
                        orderLineViewModel = orderLineViewModel,
                        productQuantities = productQuantities,
                        productQuantityTotals = productQuantityTotals,
                        productDiscounts = productDiscounts,
                        specialPrices = specialPrices,
                        isAllFavorites = true,
                        onFavoriteToggle = { product, _ ->
                            favouritesViewModel.toggleFavorite(customer, product.code)
                        },
                        activeCombos = activeCombos,
                        comboProgress = comboProgress
                    )
                } else {
                    Box(modifier = Modifier.fillMaxSize(),contentAlignment = Alignment.Center){
                        // Falls back to the customer number when companyname is null.
                        Text(stringResource(R.string.no_favourite_products_found_for_customer, customer.companyname ?: customer.number))
                    }
                }
            }
        }
    }
}
