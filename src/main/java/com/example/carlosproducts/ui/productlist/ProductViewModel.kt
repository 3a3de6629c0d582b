/*
 * Turns repository product data into observable state for a product list screen, held as StateFlow
 * and LiveData fields. On creation it starts two collectors in viewModelScope: one merges the
 * active products with the current search text into Loading, Success or Error list states, and the
 * other copies product family names. Search input arrives through onSearchQueryChange, which
 * updates the query flow and so re-runs the filter. Group and family pairs are shared only while
 * something is subscribed.
 */
package com.example.carlosproducts.ui.productlist

import dagger.hilt.android.lifecycle.HiltViewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.carlosproducts.data.orderline.OrderLineRepository
import com.example.carlosproducts.data.product.GroupFamily
import com.example.carlosproducts.data.product.Product
import com.example.carlosproducts.data.product.ProductRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class ProductViewModel @Inject constructor(
    private val repository: ProductRepository,
    private val orderLineRepository: OrderLineRepository
    ) : ViewModel() {
    private val _insertResult = MutableLiveData<InsertResultUiState>()
    val insertResultUiState: LiveData<InsertResultUiState> = _insertResult

    private val _productListState = MutableStateFlow<ProductListUiState>(ProductListUiState.Loading)
    val productListState: StateFlow<ProductListUiState> = _productListState.asStateFlow()

    private val _selectedProductState = MutableStateFlow<ProductUiState>(ProductUiState.Loading)
    val selectedProductState: StateFlow<ProductUiState> = _selectedProductState.asStateFlow()

    private val _productFamilies = MutableStateFlow<List<String>>(emptyList())
    val productFamilies: StateFlow<List<String>> = _productFamilies.asStateFlow()

    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()

    /**
     * Upstream collection starts with the first subscriber and stops 5000 ms after the last one
     * leaves, so brief gaps such as a configuration change do not restart the query; until the
     * first emission, subscribers see an empty list.
     */
    val distinctGroupsAndFamilies: StateFlow<List<GroupFamily>> =
        repository.getDistinctGroupsAndFamilies()
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(5000),
                initialValue = emptyList()
            )

    init {
        // Combine active products flow with search query flow
        // to create search product list state flow
        viewModelScope.launch {
            // combine emits when either the product list or the query changes, pairing the latest
            // of each, but emits nothing until the repository delivers its first list.
            repository.getActiveProducts()
                .combine(searchQuery) { products, query ->
                    if (query.isBlank()) {
                        products
                    } else {
                        // A product is kept when its description contains the query in any letter
                        // case, or when its code's text contains the query; for example, query
                        // "12" keeps a product whose code prints as 4123.
                        products.filter {
                            it.description.contains(query, ignoreCase = true) ||
                                    it.code.toString().contains(query)
                        }
                    }
                }
                .onStart {
                    // Runs before the upstream is collected, so the screen shows Loading until the
                    // first filtered list arrives.
                    _productListState.update { ProductListUiState.Loading }
                }
                .catch { throwable ->
                    _productListState.update {
                        // After catch handles an upstream failure the flow completes, so the list
                        // stays in Error and stops receiving product or query updates.
                        ProductListUiState.Error(throwable.message ?: "Unknown error")
                    }
                }
                .collectLatest { products ->
                    _productListState.update { ProductListUiState.Success(products) }
                }
        }

        // Collect product families in init
        viewModelScope.launch {
            repository.getProductFamilies()
                .catch { throwable ->
                    println("Error fetching product families: ${throwable.message}")
                    // After a failure the family list stays empty, because the flow ends and later
                    // family changes are not collected.
                    _productFamilies.value = emptyList() // Safe default
                }
                .collectLatest { families ->
                    _productFamilies.value = families
                }
        }
    }
    private val _productQuantities = MutableStateFlow<Map<Int, Int>>(emptyMap())
    val productQuantities: StateFlow<Map<Int, Int>> = _productQuantities.asStateFlow()
    fun onSearchQueryChange(query: String) {
        // StateFlow ignores a value equal to the current one, so retyping the same query does not
        // re-filter.
        _searchQuery.value = query
    }
}

/**
 * Success may hold an empty list when no product matches the query.
 */
sealed interface ProductListUiState {
    data object Loading : ProductListUiState
    data class Success(val products: List<Product>) : ProductListUiState
    data class Error(val message: String) : ProductListUiState
}

sealed interface ProductUiState {
    data object Loading : ProductUiState
}

sealed interface InsertResultUiState
