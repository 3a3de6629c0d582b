/*
 * Keeps customer data in step between a local DAO and the server API, with SharedPreferences
 * holding the last sync time. checkForCustomerUpdates reads the stored customers to choose between
 * a full and an incremental download. It then fetches through ApiService inside safeApiCall,
 * upserts what arrives, and records the server's timestamp. The upload methods throw HttpException
 * on a non-successful response, so failures reach safeApiCall as exceptions. parseCustomersXml is
 * a separate path that builds Customer objects from an XML string without touching the database.
 */
package com.example.carlosproducts.data.customer

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

import com.example.carlosproducts.api.ApiService
import com.example.carlosproducts.data.UpdateLocationBody
import com.example.carlosproducts.data.NewCustomerBody
import com.example.carlosproducts.util.NetworkResponse
import com.example.carlosproducts.util.safeApiCall

import dagger.hilt.android.qualifiers.ApplicationContext

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory

import retrofit2.HttpException

class CustomerRepositoryImpl  @Inject constructor(
    private val customerDao: CustomerDao,
    private val apiService: ApiService,
    @ApplicationContext private val context: Context,
    private val sharedPreferences: SharedPreferences
) : CustomerRepository {

    /**
     * Local reads and writes pass straight to the DAO, and the Flow-returning queries emit
     * whatever the DAO emits.
     */
    override suspend fun insert(customer: Customer) { customerDao.insert(customer) }
    override suspend fun update(customer: Customer) { customerDao.update(customer) }
    override suspend fun delete(customer: Customer) { customerDao.delete(customer) }
    override fun getCustomerById(id: Int): Flow<Customer?> = customerDao.getCustomerById(id)
    override fun getCustomerByNumber(number: Int): Flow<Customer?> = customerDao.getCustomerByNumber(number)
    override fun getCustomerByNif(nif: String): Flow<Customer?> = customerDao.getCustomerByNif(nif)
    override fun getAllCustomers(): Flow<List<Customer>> = customerDao.getAllCustomers()
    override fun getCustomersByName(name: String): Flow<List<Customer>> = customerDao.getCustomersByName(name)
    override fun getCustomersByState(state: String): Flow<List<Customer>> = customerDao.getCustomersByState(state)



    /**
     * Returns the number of customers received from the server, not the number that changed
     * locally. For example, with customers stored, a blank nif and a saved timestamp of 5000, it
     * requests changes since 5000. With an empty table it requests from 0.
     */
    override suspend fun checkForCustomerUpdates(nif: String?): NetworkResponse<Int> {

        // firstOrNull takes only the first emitted snapshot of the list. An empty list is used if
        // the flow completes without emitting.
        val localCustomers = customerDao.getAllCustomers().firstOrNull() ?: emptyList()
        val isFirstSync = localCustomers.isEmpty()
        // A full download is requested when nothing is stored yet or when a specific NIF is queried
        val timestamp = if (isFirstSync || !nif.isNullOrBlank()) 0L else getLastSyncTimestamp()



        return safeApiCall {
            val response = apiService.getCustomers(sinceTimestamp = timestamp, nif = nif)
            val newCustomers = response.customers.map { it.toDomainCustomer() }

            // An empty response skips the database write, but the count of 0 is still returned and
            // the timestamp is still saved.
            if (newCustomers.isNotEmpty()) {
                Log.i("CustomerRepo", "Parsed ${newCustomers.size} customers from JSON")
                insertOrUpdateCustomerList(newCustomers)

            }
            // The server's clock is stored, not the device's, so later requests ask from the
            // server's own point in time. This line is never reached if the request or the insert
            // throws, so the previous timestamp is kept. A NIF lookup downloads one customer only,
            // so it keeps it too.
            if (nif.isNullOrBlank()) saveLastSyncTimestamp(response.currentServerTimestamp)
            newCustomers.size

        }
    }





    /**
     * lastUpdateDate is sent exactly as given, without parsing or reformatting.
     */
    override suspend fun updateLocationOnServer(
        customerId: Int,
        latitude: Double,
        longitude: Double,
        lastUpdateDate: String
    ): NetworkResponse<Unit> {
        return safeApiCall {
            val response = apiService.updateCustomerLocation(
                UpdateLocationBody(
                    id = customerId,
                    latitude = latitude,
                    longitude = longitude,
                    lastupdatedate = lastUpdateDate
                )
            )

            // Without this throw, an error status would count as a successful Unit result.
            if (!response.isSuccessful) {
                throw HttpException(response)
            }
        }
    }

    /**
     * The nullable result is passed through from the DAO unchanged.
     */
    override suspend fun getMaxCustomerNumber(): Int? {
        return customerDao.getMaxCustomerNumber()
    }

    override suspend fun uploadNewCustomer(customer: Customer): NetworkResponse<Unit> {
        return safeApiCall {
            // Both dates are sent as "yyyy-MM-dd HH:mm:ss", and a null customercreatedin is sent
            // as an empty string.
            val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

            val newCustomerBody = NewCustomerBody(
                number = customer.number,
                companyname = customer.companyname,
                nif = customer.nif,
                latitude = customer.latitude,
                longitude = customer.longitude,
                lastupdatedate = customer.lastUpdateDate.format(formatter),
                customercreatedin = customer.customercreatedin?.format(formatter) ?: "",
                state = customer.state
            )

            val response = apiService.uploadNewCustomer(newCustomerBody)

            if (!response.isSuccessful) {
                throw HttpException(response)
            }
        }
    }

    /**
     * Falls back to 0 when nothing has been saved, which asks the server for the same range as a
     * first sync.
     */
    override suspend fun getLastSyncTimestamp(): Long {
        return sharedPreferences.getLong(KEY_LAST_CUSTOMER_SYNC_TIMESTAMP, 0L)
    }

    override suspend fun saveLastSyncTimestamp(timestamp: Long) {
        // apply() writes to disk in the background, while later reads in this process see the new
        // value at once.
        sharedPreferences.edit().putLong(KEY_LAST_CUSTOMER_SYNC_TIMESTAMP, timestamp).apply()
    }



    /**
     * Persists the whole list in one DAO call that inserts new rows and updates existing ones.
     */
    private suspend fun insertOrUpdateCustomerList(customers: List<Customer>) {
        customerDao.insertOrUpdateAll(customers)
    }

    /**
     * Pull-parses the XML. Each customer start tag opens a default Customer, child tags overwrite
     * its fields, and the matching end tag adds it to the list. Field tags seen while no customer
     * is open are ignored. Any exception ends parsing, and the customers completed so far are
     * returned. For example, if the second of three customers has number "abc", a list of one is
     * returned and the half-built customer is dropped.
     */
    fun parseCustomersXml(xmlString: String): List<Customer> {
        val customers = mutableListOf<Customer>()
        try {
            val factory = XmlPullParserFactory.newInstance()
            val parser = factory.newPullParser()
            parser.setInput(xmlString.reader())

            var eventType = parser.eventType

            var currentCustomer: Customer? = null

            while (eventType != XmlPullParser.END_DOCUMENT) {
                when (eventType) {
                    XmlPullParser.START_TAG -> {
                        when (parser.name) {
                            "customer" -> {
                                // These defaults stay in place for any child tag that is missing,
                                // so an absent state becomes "ACTIVE" and absent dates become the
                                // parse time.
                                currentCustomer = Customer(

                                    id = 0,
                                    number = 0,
                                    nif = "",
                                    companyname = "",
                                    latitude = null,
                                    longitude = null,
                                    lastUpdateDate = LocalDateTime.now(),
                                    customercreatedin = LocalDateTime.now(),
                                    state = "ACTIVE"
                                )
                            }
                            "latitude" -> currentCustomer?.latitude = stringToDouble(parser.nextText())
                            "number" -> currentCustomer?.number = parser.nextText().toInt()
                            "longitude" -> currentCustomer?.longitude = stringToDouble(parser.nextText())
                            "id" -> currentCustomer?.id = parser.nextText().toInt()
                            "nif" -> currentCustomer?.nif = parser.nextText()
                            "companyname" -> currentCustomer?.companyname = parser.nextText()
                            "state" -> currentCustomer?.state = parser.nextText()
                            "lastupdate" -> {
                                // XML dates are month-first with 24-hour time. Locale.UK keeps
                                // parsing independent of the device locale.
                                currentCustomer?.lastUpdateDate = LocalDateTime.parse(parser.nextText(),DateTimeFormatter.ofPattern("MM/dd/uuuu HH:mm:ss", Locale.UK))
                            }
                            "customercreatedin" -> {
                                currentCustomer?.customercreatedin = LocalDateTime.parse(parser.nextText(),DateTimeFormatter.ofPattern("MM/dd/uuuu HH:mm:ss", Locale.UK))

                            }
                        }
                    }
                    XmlPullParser.END_TAG -> {
                        // Checking for a non-null current customer keeps a stray closing tag from
                        // adding anything. A second opening customer tag before a close replaces
                        // the unfinished one.
                        if (parser.name == "customer" && currentCustomer != null) {
                            customers.add(currentCustomer)
                            currentCustomer = null
                        }
                    }
                }
                // The loop advances one event at a time. nextText() in the branches above has
                // already consumed the text and its end tag.
                eventType = parser.next()
            }
        } catch (e: Exception) {

            println("XML Parsing Error: ${e.message}")
        }
        return customers
    }

    fun stringToDouble(value: String): Double {
        return value.toDouble()
    }

    companion object {
        /**
         * This SharedPreferences key is written only by saveLastSyncTimestamp and read only by
         * getLastSyncTimestamp.
         */
        private const val KEY_LAST_CUSTOMER_SYNC_TIMESTAMP = "last_customer_sync_timestamp"
    }

}
