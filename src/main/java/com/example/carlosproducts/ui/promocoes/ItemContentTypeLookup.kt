package com.example.carlosproducts.ui.promocoes

/**
 * Resolves the content type of the item at an index.
 */
class ItemContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: kotlin.collections.List<Any?>
) : kotlin.jvm.internal.Lambda<Any?>(1), kotlin.jvm.functions.Function1<Int, Any?> {
    /**
     * An out-of-range index throws, and a null result is a valid content type.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
