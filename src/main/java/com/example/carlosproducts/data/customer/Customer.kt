/*
 * Defines the customers Room entity and two ways to flatten it: a Parcel form for passing between
 * Android components, and a list form for Compose saveable state. writeToParcel and
 * Creator.createFromParcel must agree field by field on order and type. Saver's save and restore
 * depend on the same nine list positions.
 */
package com.example.carlosproducts.data.customer

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.listSaver
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.time.LocalDateTime

@Entity(tableName = "customers")
@Keep
data class Customer(
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0,

    @ColumnInfo(index = true)
    var number: Int,

    var companyname: String,

    @ColumnInfo(index = true)
    var nif: String,

    var latitude: Double? = null,
    var longitude: Double? = null,

    var lastUpdateDate: LocalDateTime,

    var customercreatedin: LocalDateTime? = LocalDateTime.now(),

    var state: String = "ACTIVE"
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(number)
        parcel.writeString(companyname)
        parcel.writeString(nif)
        // Each nullable double is written as a 0/1 presence flag, followed by the value only when
        // it is present. createFromParcel reads the flag first to decide whether a double follows.
        if (latitude == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(latitude!!)
        }
        if (longitude == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(longitude!!)
        }
        // LocalDateTime is Serializable, so both dates go through writeSerializable, and a null
        // customercreatedin round-trips as null.
        parcel.writeSerializable(lastUpdateDate)
        parcel.writeSerializable(customercreatedin)
        parcel.writeString(state)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Customer> = Creator()

        val Saver: Saver<Customer, Any> = listSaver(
            save = {
                if (it == null) {
                    // A null customer is saved as nine nulls. restore recognizes this by the null
                    // id and number and turns it back into null.
                    listOf(null, null, null, null, null, null, null, null, null)
                } else {
                    listOf(it.id, it.number, it.companyname, it.nif, it.latitude, it.longitude, it.lastUpdateDate, it.customercreatedin, it.state)
                }
            },
            restore = {
                if (it[0] == null && it[1] == null) {
                    null
                } else {
                    // Missing ints fall back to 0 and missing strings to an empty string. The
                    // exception is lastUpdateDate, whose non-null cast throws if the saved value
                    // is null.
                    Customer(
                        id = it[0] as Int? ?: 0,
                        number = it[1] as Int? ?: 0,
                        companyname = it[2] as String? ?: "",
                        nif = it[3] as String? ?: "",
                        latitude = it[4] as Double?,
                        longitude = it[5] as Double?,
                        // Restore directly as LocalDateTime
                        lastUpdateDate = it[6] as LocalDateTime,
                        customercreatedin = it[7] as LocalDateTime?,
                        state = it[8] as String? ?: ""
                    )
                }
            }
        )
    }

    class Creator : Parcelable.Creator<Customer> {
        /**
         * Reads values in exactly the order writeToParcel writes them, and the non-null assertions
         * throw if a string comes back null.
         */
        override fun createFromParcel(parcel: Parcel): Customer = Customer(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            if (parcel.readInt() == 0) null else parcel.readDouble(),
            if (parcel.readInt() == 0) null else parcel.readDouble(),
            parcel.readSerializable() as LocalDateTime,
            parcel.readSerializable() as LocalDateTime?,
            parcel.readString()!!
        )

        override fun newArray(size: Int): Array<Customer?> = arrayOfNulls(size)
    }
}
