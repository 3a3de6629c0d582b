package com.example.carlosproducts.ui.promocoes

/**
 * Bound reference to [com.example.carlosproducts.ui.orderitemslist.OrderLineViewModel.onProductDiscountChange].
 */
private class ComboItemDiscountChangeReference(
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
     * Arity 2 and the signature string given to the superclass describe this two-argument call, so
     * keep them in step if the parameters change.
     */
    override fun invoke(orderId: Int, discount: android.icu.math.BigDecimal) {
        (receiver as com.example.carlosproducts.ui.orderitemslist.OrderLineViewModel).onProductDiscountChange(
            orderId,
            discount
        )
    }
}
