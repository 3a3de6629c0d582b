package com.example.carlosproducts.ui.promocoes

/**
 * Resolves the content type of the item at an index.
 */
class ItemContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * An out-of-range index throws, and a null result is a valid content type.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
