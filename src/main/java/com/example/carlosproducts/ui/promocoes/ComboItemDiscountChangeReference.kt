/*
 * Wraps an OrderLineViewModel as a two-argument function that passes a product id and a BigDecimal
 * discount on to its onProductDiscountChange.
 */
package com.example.carlosproducts.ui.promocoes

import android.icu.math.BigDecimal
import com.example.carlosproducts.ui.orderitemslist.OrderLineViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound reference to [OrderLineViewModel.onProductDiscountChange].
 */
private class ComboItemDiscountChangeReference(
    receiver: OrderLineViewModel
) : FunctionReferenceImpl(
    2,
    receiver,
    OrderLineViewModel::class.java,
    "onProductDiscountChange",
    "onProductDiscountChange(ILandroid/icu/math/BigDecimal;)V",
    0
), (Int, BigDecimal) -> Any? {
    /**
     * The stored receiver is typed Any, so it is cast back before the call; arity 2 and the
     * signature string describe this same method.
     */
    override fun invoke(productId: Int, discount: BigDecimal) {
        (receiver as OrderLineViewModel).onProductDiscountChange(
            productId,
            discount
        )
    }
}
