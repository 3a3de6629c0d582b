package com.example.carlosproducts.data.typeadapter

import android.icu.math.BigDecimal

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Custom Gson TypeAdapter for android.icu.math.BigDecimal
 *
 * Handles parsing from JSON strings or numbers to android.icu.math.BigDecimal
 * and serialization using the decimal's string representation.
 */
class AndroidBigDecimalTypeAdapter : TypeAdapter<BigDecimal>() {

    /**
     * Writes a BigDecimal value to JSON
     * Uses toString() to ensure decimal precision is preserved
     */
    override fun write(out: JsonWriter, value: BigDecimal?) {
        if (value == null) {
            out.nullValue()
        } else {
            // Written as a JSON string, not a number, so the exact decimal text goes out with
            // quotes (e.g. "12.50"); read accepts both forms.
            out.value(value.toString())
        }
    }

    /**
     * Reads a BigDecimal value from JSON
     * Handles String, Number token types
     */
    override fun read(input: JsonReader): BigDecimal? {
        // Handle null values
        if (input.peek() == JsonToken.NULL) {
            // nextNull consumes the token; returning without it would leave the reader on the same
            // value.
            input.nextNull()
            return null
        }

        // Check token type and handle accordingly
        val token = input.peek()

        if (token == JsonToken.STRING || token == JsonToken.NUMBER) {
            // On a NUMBER token nextString returns the literal text, so "0.10" keeps its scale
            // instead of passing through a double.
            val stringValue = input.nextString()
            // Empty text yields null rather than an exception.
            return if (stringValue.isNullOrEmpty()) {
                null
            } else {
                try {
                    // Debug log to help track conversion issues
                    android.util.Log.e("BigDecimalAdapter", "Successfully parsed BigDecimal from string: '$stringValue'")
                    BigDecimal(stringValue)
                } catch (e: NumberFormatException) {
                    android.util.Log.e("BigDecimalAdapter", "Failed to parse BigDecimal from string: '$stringValue'", e)
                    // Unparseable text yields null so one bad field does not fail the whole
                    // response.
                    null
                }
            }
        } else {
            // Unexpected token, log it to help debug
            android.util.Log.e("BigDecimalAdapter", "Unexpected token for BigDecimal: $token at ${input.path}")
            // Skip this value and return null
            input.skipValue()
            // skipValue consumes a whole object or array, so parsing resumes at the next field.
            return null
        }
    }
}
