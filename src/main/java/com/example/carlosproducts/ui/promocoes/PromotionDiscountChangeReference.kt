/*
 * Does the same forwarding as ComboItemDiscountChangeReference: a product id and BigDecimal
 * discount go to the wrapped view model's onProductDiscountChange.
 */
package com.example.carlosproducts.ui.promocoes

import android.icu.math.BigDecimal
import com.example.carlosproducts.ui.orderitemslist.OrderLineViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound reference to [OrderLineViewModel.onProductDiscountChange].
 */
private class PromotionDiscountChangeReference(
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
     * The receiver is held as Any, so it is cast back to OrderLineViewModel before the call.
     */
    override fun invoke(productId: Int, discount: BigDecimal) {
        (receiver as OrderLineViewModel).onProductDiscountChange(
            productId,
            discount
        )
    }
}
