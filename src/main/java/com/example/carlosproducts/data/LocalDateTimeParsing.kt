package com.example.carlosproducts.data

import android.util.Log
import java.time.LocalDateTime

/**
 * Utility parser used by the mapping functions.
 * Parsing is made defensive: if the date cannot be parsed, log and fall back to now().
 */
fun parseLocalDateTime(dateTimeString: String): LocalDateTime {
    return try {
        // Turns "date time" into ISO "dateTtime"; an offset or zone suffix still fails.
        LocalDateTime.parse(dateTimeString.replace(" ", "T"))
    } catch (e: Exception) {
        Log.e("DateTimeParse", "Failed to parse date: $dateTimeString", e)
        LocalDateTime.now()
    }
}
