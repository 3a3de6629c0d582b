/*
 * Turns an item-to-content-type function into an index lookup over a fixed list.
 */
package com.example.carlosproducts.ui.orderitemslist

class ContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
