package com.example.carlosproducts.ui.promocoes

/**
 * Bound reference to [com.example.carlosproducts.ui.orderitemslist.OrderLineViewModel.onProductDiscountChange].
 */
private class PromotionDiscountChangeReference(
    receiver: com.example.carlosproducts.ui.orderitemslist.OrderLineViewModel
) : kotlin.jvm.internal.FunctionReferenceImpl(
    2,
    receiver,
    com.example.carlosproducts.ui.orderitemslist.OrderLineViewModel::class.java,
    "onProductDiscountChange",
    "onProductDiscountChange(ILandroid/icu/math/BigDecimal;)V",
    0
), kotlin.jvm.functions.Function2<Int, android.icu.math.BigDecimal, Any?> {
    /**
     * The superclass arity and signature string must match this call, which passes the int and the
     * discount to the view model unchanged.
     */
    override fun invoke(orderId: Int, discount: android.icu.math.BigDecimal) {
        (receiver as com.example.carlosproducts.ui.orderitemslist.OrderLineViewModel).onProductDiscountChange(
            orderId,
            discount
        )
    }
}
