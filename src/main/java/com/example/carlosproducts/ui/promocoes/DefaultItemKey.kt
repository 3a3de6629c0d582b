package com.example.carlosproducts.ui.promocoes

/**
 * Default per-item lambda of the lazy list; always yields null.
 */
object DefaultItemKey : kotlin.jvm.internal.Lambda<Nothing?>(1), kotlin.jvm.functions.Function1<Any?, Nothing?> {
    /**
     * A null key makes the lazy list identify items by position.
     */
    override fun invoke(p1: Any?): Nothing? = null
}
