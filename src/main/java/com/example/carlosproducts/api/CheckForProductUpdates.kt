/*
 * Turns an XML string into a list of Product objects using a pull parser. A product start tag
 * creates a Product filled with placeholder values, each known child tag overwrites one field with
 * its text, and the product end tag adds the finished object to the list. Cost, tax rate and price
 * go through stringToBigDecimal, which turns bad text into zero, but bad id, code or date text
 * throws. Any exception stops parsing, its message is printed, and the products completed up to
 * that point are returned.
 */
package com.example.carlosproducts.api

import android.icu.math.BigDecimal

import com.example.carlosproducts.data.product.Product

import java.io.StringReader
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory

fun parseProductsXml(xmlString: String): List<Product> {
    val products = mutableListOf<Product>()
    try {
        val factory = XmlPullParserFactory.newInstance()
        val parser = factory.newPullParser()
        parser.setInput(StringReader(xmlString))
        var eventType = parser.eventType
        var currentProduct: Product? = null

        while (eventType != XmlPullParser.END_DOCUMENT) {
            when (eventType) {
                XmlPullParser.START_TAG -> {
                    // Field tags outside a product change nothing because currentProduct is null,
                    // and tags with no matching branch are skipped.
                    when (parser.name) {
                        "product" -> {
                            // These placeholders, including the current time as the last update,
                            // stay in place for any field tag missing from the XML.
                            currentProduct = Product(
                                0, 0, "", "",
                                BigDecimal("0.0"),
                                BigDecimal("0.0"),
                                BigDecimal("0.0"),
                                "", "", "", "", 0,
                                LocalDateTime.now(),
                                "")
                        }
                        "id" -> currentProduct?.id = parser.nextText().toInt()
                        "code" -> currentProduct?.code = parser.nextText().toInt()
                        "description" -> currentProduct?.description = parser.nextText()
                        "cost" -> currentProduct?.cost = stringToBigDecimal(parser.nextText())
                        "taxrate" -> currentProduct?.taxRate = stringToBigDecimal(parser.nextText())
                        "price" -> currentProduct?.price = stringToBigDecimal(parser.nextText())
                        "brand" -> currentProduct?.brand = parser.nextText()
                        "group" -> currentProduct?.grupo = parser.nextText()
                        "family" -> currentProduct?.family = parser.nextText()
                        "state" -> currentProduct?.state = parser.nextText()
                        "package" -> currentProduct?.packageType = parser.nextText()
                        "imageurl" -> currentProduct?.imageUrl = parser.nextText()
                        "lastupdate" -> {
                            if (currentProduct != null) {
                                val dateString = parser.nextText()
                                // The text must be month/day/year, a space, then 24-hour time. A
                                // mismatch throws and ends parsing.
                                val formatter = DateTimeFormatter.ofPattern("MM/dd/uuuu HH:mm:ss", Locale.UK)
                                currentProduct.lastUpdateDate = LocalDateTime.parse(dateString, formatter)
                            }
                        }
                    }
                }
                XmlPullParser.END_TAG -> {

                    // A product is added only when its closing tag is reached, so a product that
                    // is interrupted by an error is dropped.
                    if (parser.name == "product" && currentProduct != null) {
                        products.add(currentProduct)
                        currentProduct = null
                    }
                }
            }
            // After nextText the parser is already on the field's end tag, so this call moves past
            // it.
            eventType = parser.next()
        }
    } catch (e: Exception) {
        // Error parsing XML
        println("XML Parsing Error: ${e.message}")
    }
    // For example, if the third product has id text "abc", toInt throws, and the list holds only
    // the first two products.
    return products
}

// Falls back to zero when the text is not a valid number
private fun stringToBigDecimal(value: String): BigDecimal {
    return try {
        BigDecimal(value)
    } catch (_: Exception) {
        // For example, "12,50" is not valid decimal text for this constructor, so it becomes zero
        // instead of failing the whole product.
        BigDecimal.ZERO
    }
}
