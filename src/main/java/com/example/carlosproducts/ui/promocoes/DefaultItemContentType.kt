package com.example.carlosproducts.ui.promocoes

/**
 * Default content type of the lazy list items; always null.
 */
object DefaultItemContentType : kotlin.jvm.internal.Lambda<Nothing?>(1), kotlin.jvm.functions.Function1<Any?, Nothing?> {
    /**
     * Every item shares the null content type, so any slot may be reused.
     */
    override fun invoke(p1: Any?): Nothing? = null
}
