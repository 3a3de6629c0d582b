/*
 * A content-type function that ignores its item and always returns null.
 */
package com.example.carlosproducts.ui.orderitemslist

object NullContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
