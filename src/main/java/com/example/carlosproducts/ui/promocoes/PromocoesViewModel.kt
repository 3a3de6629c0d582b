/*
 * Gives the promotions screen two StateFlows: active products narrowed to those whose promotion is
 * active, and the active combos from PromotionRepository. Each flow starts as an empty list.
 * Upstream collection stops 5 seconds after the last collector leaves, so a brief gap, such as a
 * configuration change, does not restart the queries.
 */
package com.example.carlosproducts.ui.promocoes

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.carlosproducts.data.product.Product
import com.example.carlosproducts.data.product.ProductRepository
import com.example.carlosproducts.data.product.isPromoActive
import com.example.carlosproducts.data.promotion.PromotionComboWithEligibleIds
import com.example.carlosproducts.data.promotion.PromotionRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * Hilt supplies both repositories. They are used only in the property initializers below and are
 * not stored.
 */
@HiltViewModel
class PromocoesViewModel @Inject constructor(
    productRepository: ProductRepository,
    promotionRepository: PromotionRepository
) : ViewModel() {

    /**
     * The isPromoActive filter runs again on every list the repository emits.
     */
    val promocoes: StateFlow<List<Product>> =
        productRepository.getActiveProducts()
            .map { list -> list.filter { it.isPromoActive() } }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // Todos os combos ativos
    val combos: StateFlow<List<PromotionComboWithEligibleIds>> =
        promotionRepository.getActiveCombos()
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())
}
