package com.example.carlosproducts.util

import com.example.carlosproducts.data.product.Product
import com.example.carlosproducts.types.UnitType
import java.text.Collator
import java.util.Locale

object VoiceOrderParser {

    private val ptCollator = Collator.getInstance(Locale("pt", "PT")).apply {
        strength = Collator.PRIMARY // Ignores accents and case differences
    }

    private val numberWordsMap = mapOf(
        "um" to 1, "uma" to 1,
        "dois" to 2, "duas" to 2,
        "tres" to 3, "três" to 3,
        "quatro" to 4,
        "cinco" to 5,
        "seis" to 6,
        "sete" to 7,
        "oito" to 8,
        "nove" to 9,
        "dez" to 10,
        "onze" to 11,
        "doze" to 12,
        "quinze" to 15,
        "vinte" to 20,
        "trinta" to 30,
        "quarenta" to 40,
        "cinquenta" to 50
    )

    private val packageKeywords = setOf("caixa", "caixas", "cx", "pack", "pacote", "pacotes", "fardo", "fardos")
    private val unitKeywords = setOf("unidade", "unidades", "un", "garrafa", "garrafas", "lata", "latas", "garrafao", "garrafão")

    /**
     * Transcript and product fields both pass through here, so every comparison ignores case and
     * the listed accents.
     */
    private fun normalizeText(text: String): String {
        return text.lowercase(Locale("pt", "PT"))
            .replace("á", "a")
            .replace("â", "a")
            .replace("ã", "a")
            .replace("à", "a")
            .replace("é", "e")
            .replace("ê", "e")
            .replace("í", "i")
            .replace("ó", "o")
            .replace("ô", "o")
            .replace("õ", "o")
            .replace("ú", "u")
            .replace("ç", "c")
            .trim()
    }

    /**
     * Parses a raw transcribed voice sentence into a list of [VoiceOrderItem].
     */
    fun parseVoiceCommand(
        rawTranscript: String,
        availableProducts: List<Product>,
        favoriteProductCodes: Set<Int> = emptySet()
    ): List<VoiceOrderItem> {
        // An empty catalog or a blank transcript gives an empty list without parsing.
        if (rawTranscript.isBlank() || availableProducts.isEmpty()) return emptyList()

        val cleanText = normalizeText(rawTranscript)
        
        // Split the sentence into segments around conjunctions and commas; the "e" of a compound
        // number such as "vinte e cinco" stays inside its segment
        val segments = cleanText.split(Regex("(?<!vinte|trinta|quarenta|cinquenta)\\s+e\\s+|\\s+(mais|com|depois)\\s+|,\\s*"))
        val resultItems = mutableListOf<VoiceOrderItem>()

        for (segment in segments) {
            val trimmedSegment = segment.trim()
            if (trimmedSegment.isBlank()) continue

            val words = trimmedSegment.split(Regex("\\s+"))
            
            // 1. Extract quantity
            var quantity = 1
            // The first positive integer or number word in the segment sets the quantity. "0" and
            // negatives are skipped, and a segment with neither orders 1.
            for ((index, word) in words.withIndex()) {
                val parsedInt = word.toIntOrNull()
                if (parsedInt != null && parsedInt > 0) {
                    quantity = parsedInt
                    break
                }
                numberWordsMap[word]?.let {
                    // Tens followed by "e" and a units word add up: "vinte e cinco" is 25
                    val units = if (it >= 20 && words.getOrNull(index + 1) == "e") numberWordsMap[words.getOrNull(index + 2)] else null
                    quantity = it + (units?.takeIf { u -> u < 10 } ?: 0)
                    break
                }
            }

            // 2. Extract unit type; a package keyword keeps the product's default unit type
            var chosenUnitType: UnitType? = null
            // Only the first unit or package keyword counts. "caixa de latas" stops at "caixa" and
            // keeps the null, so the product default decides.
            for (word in words) {
                if (word in packageKeywords) {
                    break
                }
                if (word in unitKeywords) {
                    chosenUnitType = UnitType.UNIT
                    break
                }
            }

            // 3. Find matching products
            // Filter out stop words, number words, unit words and one-letter words to get terms representing product name
            val stopWords = setOf(
                "adicionar", "adiciona", "quero", "de", "da", "do", "das", "dos",
                "um", "uma", "dois", "duas", "caixa", "caixas", "cx",
                "unidade", "unidades", "un", "garrafa", "lata", "por", "favor"
            )

            // The remaining words, joined with spaces, form the product query. Words under two
            // letters are dropped.
            val productTerms = words.filter { word ->
                word !in stopWords && word !in numberWordsMap && word !in packageKeywords && word !in unitKeywords && word.length >= 2
            }.joinToString(" ")

            if (productTerms.isBlank()) continue

            val matches = findMatchingProducts(productTerms, availableProducts, favoriteProductCodes)
            if (matches.isNotEmpty()) {
                val bestMatch = matches.first()
                // With no unit keyword, products packed with more than one unit default to PACKAGE
                // and single items default to UNIT.
                val finalUnitType = chosenUnitType ?: if (bestMatch.unitsInPackage > 1) UnitType.PACKAGE else UnitType.UNIT
                
                resultItems.add(
                    VoiceOrderItem(
                        product = bestMatch,
                        matchingProducts = matches,
                        quantity = quantity,
                        unitType = finalUnitType,
                        originalText = trimmedSegment
                    )
                )
            }
        }

        return resultItems
    }

    /**
     * Finds matching catalog products matching search terms with fuzzy name match.
     */
    private fun findMatchingProducts(
        query: String,
        products: List<Product>,
        favoriteProductCodes: Set<Int>
    ): List<Product> {
        val cleanQuery = normalizeText(query)
        val queryTerms = cleanQuery.split(Regex("\\s+")).filter { it.length >= 2 }

        if (queryTerms.isEmpty()) return emptyList()

        // Separate strong product name tokens from common numeric/volume descriptor tokens
        val strongTokens = queryTerms.filter { token ->
            token.length >= 3 && token.any { !it.isDigit() } && token !in setOf("033", "025", "050", "33cl", "25cl")
        }

        return products.mapNotNull { product ->
            val prodDescNormalized = normalizeText(product.description)
            val prodBrandNormalized = normalizeText(product.brand)
            val prodTypeNormalized = normalizeText(product.packageType)
            val prodWords = prodDescNormalized.split(Regex("\\s+")).filter { it.isNotBlank() }

            // Strong filter: if search speech includes strong names (e.g. "lipton" or "ceres"),
            // at least one of them must match in either product description or brand field.
            if (strongTokens.isNotEmpty()) {
                // A product must contain at least one strong token in its description or brand, or
                // it is dropped before scoring. Short or purely numeric volume terms alone never
                // filter anything out.
                val matchesAnyStrong = strongTokens.any { strongToken ->
                    prodDescNormalized.contains(strongToken) || prodBrandNormalized.contains(strongToken)
                }
                if (!matchesAnyStrong) {
                    return@mapNotNull null
                }
            }

            var matchPoints = 0.0
            queryTerms.forEach { term ->
                // Penalize substrings by looking for exact terms or isolated digits/letters
                if (term.length <= 3) {
                    // Short tokens like "15", "25", "33", "50", "tr"
                    val matchesVolume = when (term) {
                        "15", "1.5" -> prodDescNormalized.contains("1.5l") || prodDescNormalized.contains("1.5")
                        "25", "025" -> prodDescNormalized.contains("0.25") || prodDescNormalized.contains("25cl") || prodDescNormalized.contains("25")
                        "33", "033" -> prodDescNormalized.contains("0.33") || prodDescNormalized.contains("33cl") || prodDescNormalized.contains("33")
                        "50", "050" -> prodDescNormalized.contains("0.50") || prodDescNormalized.contains("0.5l") || prodDescNormalized.contains("50")
                        else -> false
                    }

                    // "tr" counts only when the description lacks "estrela" and "frita", because
                    // both words contain "tr".
                    val matchesExactToken = (term in prodWords) || (prodTypeNormalized == term) || (term == "tr" && prodDescNormalized.contains("tr") && !prodDescNormalized.contains("estrela") && !prodDescNormalized.contains("frita"))

                    if (matchesVolume || matchesExactToken) {
                        matchPoints += 1.0
                    }
                } else {
                    // Medium/Long tokens: must be prefix matches of description words, or appear in the brand
                    val matchesWordPrefix = prodWords.any { word ->
                        word.startsWith(term) || term.startsWith(word) || word == term
                    }
                    val hasBrandMatch = prodBrandNormalized.contains(term)

                    if (matchesWordPrefix || hasBrandMatch) {
                        matchPoints += 1.5
                    }
                }
            }

            // Score is the average points per query term, so two terms with one long match give
            // 1.5 / 2 = 0.75 and pass the 0.5 bar. A favorite gets +2.0, which always clears the
            // bar once the strong filter is passed.
            var finalScore = matchPoints / queryTerms.size
            // Boost score if this is a known favorite
            if (product.code in favoriteProductCodes || product.id in favoriteProductCodes) {
                finalScore += 2.0
            }

            // Minimum threshold for matching
            if (finalScore >= 0.5) {
                product to finalScore
            } else {
                null
            }
        }.sortedByDescending { it.second }.map { it.first }.take(5)
    }
}
