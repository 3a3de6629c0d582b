/*
 * Converts column types for Room: ProductState to and from its ordinal Int, and LocalDateTime to
 * and from an ISO-8601 local date-time string, with nulls passed through in both date directions.
 */
package com.example.carlosproducts.data.converters

import androidx.room.TypeConverter
import com.example.carlosproducts.data.product.ProductState
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

class AppTypeConverters {
    @TypeConverter
    fun fromProductState(value: ProductState): Int {
        return value.ordinal
    }

    @TypeConverter
    fun toProductState(value: Int): ProductState {
        // An Int outside 0 until the number of constants throws ArrayIndexOutOfBoundsException,
        // and reordering the constants changes what stored rows decode to.
        return ProductState.values()[value]
    }

    companion object {
        private val formatter = DateTimeFormatter.ISO_LOCAL_DATE_TIME

        @TypeConverter
        @JvmStatic
        fun dateToTimestamp(date: LocalDateTime?): String? {
            return date?.format(formatter)
        }

        @TypeConverter
        @JvmStatic
        fun fromTimestamp(value: String?): LocalDateTime? {
            return value?.let { LocalDateTime.parse(it, formatter) }
        }
    }
}
