/*
 * Renders the product catalogue screen: a search box, family and group filter toggles, and a grid
 * of product tiles that send order-line edits back to the active order. ProductListScreen collects
 * state flows from the product and order-line view models, keeps the favourites view model in step
 * with the order's customer, and turns the stored favourite codes into a set. ProductListContent
 * lays out the controls and, once products have loaded, narrows them by the selected group or
 * family before passing them to ProductGrid. ProductGrid looks up each product's quantity, total,
 * discount, special price and favourite flag, and sends tile edits to OrderLineViewModel keyed by
 * product id.
 */
package com.example.carlosproducts.ui.productlist

import android.icu.math.BigDecimal
import android.util.Log

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.example.carlosproducts.R
import com.example.carlosproducts.data.product.Product
import com.example.carlosproducts.data.promotion.PromotionComboWithEligibleIds
import com.example.carlosproducts.ui.favourites.FavouritesViewModel
import com.example.carlosproducts.ui.orderitemslist.OrderLineViewModel
import com.example.carlosproducts.util.UiEvent

/**
 * Entry composable that wires the three Hilt view models to the stateless content; family and
 * group filters are owned by the caller and only toggled through the passed callbacks.
 */
@Composable
fun ProductListScreen(
    onNavigate: (UiEvent.Navigate) -> Unit,
    family: String?,
    group: String?,
    onToggleFamilyFilter: () -> Unit,
    onToggleGroupFilter: () -> Unit,
    productViewModel: ProductViewModel = hiltViewModel(),
    orderLineViewModel: OrderLineViewModel = hiltViewModel(),
    favouritesViewModel: FavouritesViewModel = hiltViewModel()
) {
    val uiState by productViewModel.productListState.collectAsStateWithLifecycle()
    val productQuantities by orderLineViewModel.productQuantities.collectAsStateWithLifecycle()
    val productQuantityTotals by orderLineViewModel.productQuantityTotals.collectAsStateWithLifecycle()
    val productDiscounts by orderLineViewModel.productDiscounts.collectAsStateWithLifecycle()
    val specialPrices by orderLineViewModel.specialPrices.collectAsStateWithLifecycle()
    val searchQuery by productViewModel.searchQuery.collectAsStateWithLifecycle()
    val activeCombos by orderLineViewModel.activeCombos.collectAsStateWithLifecycle()
    val comboProgress by orderLineViewModel.comboProgress.collectAsStateWithLifecycle()
    // Only the current value is read, so this composable recomposes whenever the active order
    // state changes; its customer drives which favourites are loaded.
    val activeOrderState = orderLineViewModel.activeOrderScreenState.collectAsStateWithLifecycle().value
    val customer = activeOrderState.customer

    // Favoritos del cliente: sincronizar con cliente seleccionado
    LaunchedEffect(customer) {
        // Runs on first composition and again each time the customer changes, so the favourites
        // flow below always reflects the order's current customer.
        favouritesViewModel.onCustomerSelected(customer)
    }
    val favouritesEntity by favouritesViewModel.customerFavourites.observeAsState()
    // Recomputed only when the favourites entity changes; parsing "12, 7,,x" yields {12, 7}
    // because blank and non-numeric pieces are dropped, and a missing entity gives "" and
    // therefore an empty set.
    val favouriteProductCodes = remember(favouritesEntity) {
        val codesString = favouritesEntity?.productCodes ?: ""
        codesString.split(',').mapNotNull { it.trim().toIntOrNull() }.toSet()
    }

    // The favourite callback ignores the Boolean flag passed by the tile and toggles by customer
    // and product code, so the view model decides the new state.
    ProductListContent(
        productListState = uiState,
        orderLineViewModel = orderLineViewModel,
        productQuantities = productQuantities,
        productQuantityTotals = productQuantityTotals,
        productDiscounts = productDiscounts,
        specialPrices = specialPrices,
        favouriteProductCodes = favouriteProductCodes,
        onFavoriteToggle = { product, _ ->
            favouritesViewModel.toggleFavorite(customer, product.code)
        },
        activeCombos = activeCombos,
        comboProgress = comboProgress,
        selectedFamily = family,
        selectedGroup = group,
        onToggleFamilyFilter = onToggleFamilyFilter,
        onToggleGroupFilter = onToggleGroupFilter,
        searchQuery = searchQuery,
        onSearchQueryChange = productViewModel::onSearchQueryChange
    )
}

/**
 * Holds no state of its own apart from focus handling; the view model is taken only to be passed
 * through to ProductGrid for quantity and discount edits.
 */
@Composable
fun ProductListContent(
    productListState: ProductListUiState,
    orderLineViewModel: OrderLineViewModel,
    productQuantities: Map<Int, Int>,
    productQuantityTotals: Map<Int, Int>,
    productDiscounts: Map<Int, BigDecimal>,
    specialPrices: Map<Int, BigDecimal> = emptyMap(),
    favouriteProductCodes: Set<Int> = emptySet(),
    onFavoriteToggle: ((Product, Boolean) -> Unit)? = null,
    activeCombos: List<PromotionComboWithEligibleIds>,
    comboProgress: Map<String, Int>,
    selectedFamily: String?,
    selectedGroup: String?,
    onToggleFamilyFilter: () -> Unit,
    onToggleGroupFilter: () -> Unit,
    searchQuery: String,
    onSearchQueryChange: (String) -> Unit
) {
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // Tapping anywhere in the column outside a child that consumes the click clears focus and
    // hides the soft keyboard, which ends editing in the search field.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .clickable(
                enabled = true,
                onClickLabel = "Dismiss Keyboard",
                onClick = {
                    focusManager.clearFocus()
                    keyboardController?.hide()
                }
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // --- CAJA DE BÚSQUEDA ---
        OutlinedTextField(
            value = searchQuery,
            onValueChange = onSearchQueryChange,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp, vertical = 1.dp),
            label = { Text(text = stringResource(id = R.string.search_products_placeholder)) },
            trailingIcon = {
                if (searchQuery.isNotEmpty()) {
                    // The clear button appears only while the query is non-empty and resets it
                    // through the same callback used for typing, so the view model sees a normal
                    // query change.
                    IconButton(onClick = { onSearchQueryChange("") }) {
                        Icon(imageVector = Icons.Default.Clear,
                            contentDescription = stringResource(id = R.string.search_description)
                        )
                    }
                }
            }
        )
        // --- FILTROS ---
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp, vertical = 1.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // Left side of the filter bar; the icon asks the caller to toggle the family filter,
            // and the chosen family is shown beside it.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                IconButton(onClick = onToggleFamilyFilter) {
                    Icon(imageVector = Icons.AutoMirrored.Filled.List,
                        contentDescription = stringResource(id = R.string.filter_family_description)
                    )
                }
                // The label shows for any non-null family, including an empty string, whereas the
                // filtering below treats an empty family as no filter.
                if (selectedFamily != null) {
                    Text(
                        text = selectedFamily,
                        style = MaterialTheme.typography.bodySmall,
                        modifier = Modifier.padding(start = 1.dp)
                    )
                }
            }
            // Right side of the filter bar, built the same way as the family side but for the
            // group filter.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                IconButton(onClick = onToggleGroupFilter) {
                    Icon(imageVector = Icons.AutoMirrored.Filled.List,
                        contentDescription = stringResource(id = R.string.filter_group_description)
                    )
                }
                if (selectedGroup != null) {
                    Text(
                        text = selectedGroup,
                        style = MaterialTheme.typography.bodySmall,
                        modifier = Modifier.padding(start = 1.dp)
                    )
                }
            }
        }
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            when (productListState) {
                is ProductListUiState.Loading -> {
                    CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                }
                is ProductListUiState.Success -> {
                    val products = productListState.products
                    // Si hay grupo seleccionado se filtra por grupo; si no, por familia
                    val filteredProducts = if (!selectedFamily.isNullOrEmpty() || !selectedGroup.isNullOrEmpty()) {
                        if (!selectedGroup.isNullOrEmpty()) {
                            products.filter { p -> p.grupo == selectedGroup }
                        } else {
                            products.filter { p -> p.family == selectedFamily }
                        }
                    } else {
                        products
                    }
                    // Logs the size of the unfiltered list, not the count that reaches the grid.
                    Log.i("Andres", productListState.products.size.toString())
                    ProductGrid(
                        filteredProducts,
                        orderLineViewModel,
                        productQuantities,
                        productQuantityTotals,
                        productDiscounts,
                        specialPrices,
                        favouriteProductCodes,
                        onFavoriteToggle = onFavoriteToggle,
                        activeCombos = activeCombos,
                        comboProgress = comboProgress
                    )
                }
                is ProductListUiState.Error -> {
                    // The view model's error message is inserted into the localized error string
                    // resource.
                    Text(
                        text = stringResource(R.string.error_message, productListState.message),
                    )
                }
            }
        }
    }
}

/**
 * Cuadrícula LazyVerticalGrid de productos.
 * - Usa el id del producto como key estable de cada item.
 * - Permite pasar onFavoriteToggle para marcar o desmarcar favoritos.
 */
@Composable
fun ProductGrid(
    products: List<Product>,
    orderLineViewModel: OrderLineViewModel,
    productQuantities: Map<Int, Int>,
    productQuantityTotals: Map<Int, Int>,
    productDiscounts: Map<Int, BigDecimal>,
    specialPrices: Map<Int, BigDecimal> = emptyMap(),
    favouriteProductCodes: Set<Int> = emptySet(),
    isAllFavorites: Boolean = false,
    onFavoriteToggle: ((Product, Boolean) -> Unit)? = null,
    activeCombos: List<PromotionComboWithEligibleIds> = emptyList(),
    comboProgress: Map<String, Int> = emptyMap()
) {
    // Adaptive columns fit as many cells of at least 100 dp as the width allows, for example three
    // columns on a 360 dp wide screen, with spare space shared among them.
    LazyVerticalGrid(
        columns = GridCells.Adaptive(100.dp)
    ) {
        // Product ids serve as item keys, so tile state follows the product across filtering and
        // reordering; the keys must be unique within the list.
        items(
            items = products,
            key = { item -> item.id }
        ) { item ->
            val localIsFavourite = isAllFavorites || favouriteProductCodes.contains(item.code) || favouriteProductCodes.contains(item.id)
            // The special price is looked up by product code first and then by id; when neither
            // matches, null is passed and the tile falls back to its own pricing.
            val specialPrice = specialPrices[item.code] ?: specialPrices[item.id]
            // The favourite flag is true when isAllFavorites is set or when the favourite set
            // contains the product's code or id. Quantity, total and discount are looked up by id
            // and default to 0 or zero, and quantity and discount edits go to OrderLineViewModel
            // keyed by id.
            ProductItemSmall(
                product = item,
                productQuantity = productQuantities[item.id] ?: 0,
                productQuantityTotal = productQuantityTotals[item.id] ?: 0,
                productDiscount = productDiscounts[item.id] ?: BigDecimal.ZERO,
                activeCombos = activeCombos,
                productQuantities = productQuantities,
                comboProgress = comboProgress,
                isFavorite = localIsFavourite,
                onFavoriteToggle = { isFav -> onFavoriteToggle?.invoke(item, isFav) },
                // Precio personalizado si existe; si no, null
                unitPrice = specialPrice,
                onQuantityChange = { quantity, unitType ->
                    orderLineViewModel.onProductQuantityChanged(item.id, quantity, unitType)
                },
                onDiscountChange = { _, newDiscount ->
                    orderLineViewModel.onProductDiscountChange(item.id, newDiscount)
                }
            )
        }
    }
}
