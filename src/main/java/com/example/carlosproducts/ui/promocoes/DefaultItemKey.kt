package com.example.carlosproducts.ui.promocoes

/**
 * Default per-item lambda of the lazy list; always yields null.
 */
object DefaultItemKey : (Any?) -> Nothing? {
    /**
     * A null key makes the lazy list identify items by position.
     */
    override fun invoke(item: Any?): Nothing? = null
}
