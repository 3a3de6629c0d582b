package com.example.carlosproducts.ui.promocoes

/**
 * Default content type of the lazy list items; always null.
 */
object DefaultItemContentType : (Any?) -> Nothing? {
    /**
     * Every item shares the null content type, so any slot may be reused.
     */
    override fun invoke(item: Any?): Nothing? = null
}
