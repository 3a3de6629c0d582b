/*
 * Unit tests of VoiceOrderParser.parseVoiceCommand against a three-product catalogue, each
 * comparing (product id, quantity, unit type) triples. They cover quantities spoken in words or in
 * digits, unit words against package words, and the score threshold that drops weak matches unless
 * the product is a favourite.
 */
package com.example.carlosproducts.util

import android.icu.math.BigDecimal
import com.example.carlosproducts.data.product.Product
import com.example.carlosproducts.types.UnitType
import java.time.LocalDateTime
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VoiceOrderParserTest {
    /**
     * Codes are 100 + id, so the favourite set {101} in the threshold test names product 1 by its
     * code.
     */
    private fun product(id: Int, description: String, units: Int) =
        Product(id = id, code = 100 + id, description = description, price = BigDecimal.ONE, taxRate = BigDecimal.ZERO, unitsInPackage = units, lastUpdateDate = LocalDateTime.now())

    private val catalogue = listOf(product(1, "Água Mineral 1.5L", 6), product(2, "Água com Gás 0.33L", 24), product(6, "Azeite Virgem Extra 0.75L", 1))

    private fun parse(text: String, favs: Set<Int> = emptySet()) =
        VoiceOrderParser.parseVoiceCommand(text, catalogue, favs).map { Triple(it.product.id, it.quantity, it.unitType) }

    @Test
    fun quantitiesInWordsAndDigits() {
        // "doze caixas" must give 12 packages of product 1. "7 azeite" must give 7 units of
        // product 6, and a bare "azeite virgem" must give 1 unit; the olive oil comes one to a
        // package.
        assertEquals(listOf(Triple(1, 12, UnitType.PACKAGE), Triple(6, 7, UnitType.UNIT), Triple(6, 1, UnitType.UNIT)),
            parse("doze caixas de água mineral, 7 azeite e azeite virgem"))
        assertEquals(listOf(Triple(1, 25, UnitType.UNIT), Triple(6, 5, UnitType.UNIT)),
            parse("vinte e cinco garrafas de água mineral, cinco fardos de latas de azeite"))
    }

    @Test
    fun unitWordsChooseUnitsAndPackageWordsKeepTheProductDefault() {
        // "garrafas" turns the water into 3 single units. "caixas" leaves the olive oil at its
        // default of units, because its package holds one.
        assertEquals(listOf(Triple(1, 3, UnitType.UNIT), Triple(6, 2, UnitType.UNIT)),
            parse("três garrafas de água mineral mais duas caixas de azeite"))
    }

    @Test
    fun productsUnderTheScoreThresholdAreDroppedUnlessFavourite() {
        assertEquals(emptyList<Any>(), parse("agua xyz abc def"))
        // The same weak text passes once product 1's code is a favourite, defaulting to one
        // package.
        assertEquals(listOf(Triple(1, 1, UnitType.PACKAGE)), parse("agua xyz abc def", favs = setOf(101)))
    }
}
