/*
 * Draws one row of a two-column promotions grid: it is called with a row index, looks up that
 * row's products, and shows each one as a ProductItemSmall card of equal width. Quantity, total,
 * discount, combo and special-price data are read from Compose State holders passed in at
 * construction. Favourite toggles go to FavouritesViewModel, and quantity and discount edits go to
 * OrderLineViewModel.
 */
package com.example.carlosproducts.ui.promocoes

import android.icu.math.BigDecimal
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.carlosproducts.data.customer.Customer
import com.example.carlosproducts.data.product.Product
import com.example.carlosproducts.data.promotion.PromotionComboWithEligibleIds
import com.example.carlosproducts.ui.favourites.FavouritesViewModel
import com.example.carlosproducts.ui.orderitemslist.OrderLineViewModel
import com.example.carlosproducts.ui.productlist.ProductItemSmall

// Cada linha mostra os produtos lado a lado; um produto sozinho fica à esquerda e um Spacer ocupa o resto
class PromocoesProductRow(
    private val items                     : List<List<Product>>,
    private val favouriteProductCodes     : Set<Int>,
    private val orderLineViewModel        : OrderLineViewModel,
    private val productQuantities         : State<Map<Int, Int>>,
    private val productQuantityTotals     : State<Map<Int, Int>>,
    private val productDiscounts          : State<Map<Int, BigDecimal>>,
    private val combos                    : State<List<PromotionComboWithEligibleIds>>,
    private val comboProgress             : State<Map<String, Int>>,
    private val specialPrices             : State<Map<Int, BigDecimal>>,
    private val favouritesViewModel       : FavouritesViewModel,
    private val currentCustomer           : Customer?
) {
    /**
     * Lets the instance be called like a function with the lazy item scope and a row index. The
     * State values are read during composition, so when one of those maps changes, the row is
     * recomposed.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be within the bounds of items, or this throws IndexOutOfBoundsException.
        val rowProducts = items[index]
        Row(
            modifier              = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment     = Alignment.Top
        ) {
            // Each card gets weight 1f, so the products share the width left after the 8dp gaps.
            // For example, two products on a 328dp row get 160dp each.
            rowProducts.forEach { product ->
                Box(
                    modifier          = Modifier.weight(1f),
                    contentAlignment  = Alignment.TopStart
                ) {
                    // If a product has no entry in a map, it gets 0 or BigDecimal.ZERO. Favourites
                    // are matched by product code, while quantities and discounts use product id.
                    // The special price is looked up by code first, then by id, and stays null if
                    // neither key is present.
                    ProductItemSmall(
                        product             = product,
                        productQuantity     = productQuantities.value[product.id] ?: 0,
                        productQuantityTotal = productQuantityTotals.value[product.id] ?: 0,
                        productDiscount     = productDiscounts.value[product.id] ?: BigDecimal.ZERO,
                        activeCombos        = combos.value,
                        productQuantities   = productQuantities.value,
                        comboProgress       = comboProgress.value,
                        isFavorite          = product.code in favouriteProductCodes,
                        unitPrice           = specialPrices.value[product.code]
                                                ?: specialPrices.value[product.id],
                        onFavoriteToggle    = { _ ->
                            favouritesViewModel.toggleFavorite(currentCustomer, product.code)
                        },
                        onQuantityChange    = { quantity, unitType ->
                            orderLineViewModel.onProductQuantityChanged(product.id, quantity, unitType)
                        },
                        onDiscountChange    = { productId, discount ->
                            orderLineViewModel.onProductDiscountChange(productId, discount)
                        }
                    )
                }
            }
            // Rows with two or more products get no Spacer, so their cards divide the whole width
            // between them.
            if (rowProducts.size == 1) {
                // Item único: o Spacer ocupa a segunda coluna para o card manter metade da largura
                Spacer(modifier = Modifier.weight(1f))
            }
        }
    }
}
