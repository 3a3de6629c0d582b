package com.example.carlosproducts.data.product

import android.icu.math.BigDecimal
import androidx.room.TypeConverter

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

/**
 * Classe de Conversores de Tipo para o Room.
 * Converte tipos que o SQLite não entende (como LocalDateTime, BigDecimal) em tipos que ele entende (Long, String).
 */
class ProductConverters {

    private val formatter = DateTimeFormatter.ISO_LOCAL_DATE_TIME

    @TypeConverter
    fun fromTimestamp(value: Long?): LocalDateTime? {
        // Reads whole seconds as UTC wall time. For example, 0 becomes 1970-01-01T00:00 and 90
        // becomes 00:01:30.
        return value?.let { LocalDateTime.ofEpochSecond(it, 0, ZoneOffset.UTC) }
    }

    @TypeConverter
    fun dateToTimestamp(date: LocalDateTime?): Long? {
        // Sub-second parts are dropped, so a value read back can be up to one second earlier than
        // the value written.
        return date?.toEpochSecond(ZoneOffset.UTC)
    }

    // Conversores para BigDecimal
    @TypeConverter
    fun fromBigDecimal(value: BigDecimal?): String? {
        // Stored as text so no digits are lost to floating point. In SQL, ordering or comparing
        // these columns is by text, not by number.
        return value?.toString() // Converte para String de alta precisão
    }

    @TypeConverter
    fun toBigDecimal(value: String?): BigDecimal? {
        // The constructor throws when the stored text is not a valid number.
        return value?.let { BigDecimal(it) } // Recria a partir da String
    }

    // Conversores para LocalDate
    // Stores LocalDate as a Long representing the start of day in UTC
    @TypeConverter
    fun fromLocalDate(value: LocalDate?): Long? {
        // Stores midnight UTC. For example, 1970-01-02 is stored as 86400.
        return value?.atStartOfDay()?.toEpochSecond(ZoneOffset.UTC)
    }

    @TypeConverter
    fun toLocalDate(value: Long?): LocalDate? {
        return value?.let {
            // Any time of day is discarded, so 86399 reads back as 1970-01-01.
            LocalDateTime.ofEpochSecond(it, 0, ZoneOffset.UTC).toLocalDate()
        }
    }
}
