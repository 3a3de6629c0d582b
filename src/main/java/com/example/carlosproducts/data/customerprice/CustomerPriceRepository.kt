/*
 * Keeps a local Room table of customer special prices in step with the API and answers price reads
 * from that table. A sync first reads the row count and picks a since-timestamp: 0 for a full
 * pull, or the value saved in SharedPreferences. It then fetches the changes, deletes INACTIVE
 * rows one at a time and batch-inserts the rest. Last, it stores the server's timestamp for the
 * next call. Reads for a single price or for a customer's price stream go straight to the DAO and
 * never use the network.
 */
package com.example.carlosproducts.data.customerprice

import android.content.SharedPreferences
import android.icu.math.BigDecimal
import com.example.carlosproducts.api.ApiService
import com.example.carlosproducts.data.parseLocalDateTime
import com.example.carlosproducts.util.NetworkResponse
import com.example.carlosproducts.util.safeApiCall
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import timber.log.Timber

@Singleton
class CustomerPriceRepository @Inject constructor(
    private val apiService: ApiService,
    private val customerPriceDao: CustomerPriceDao,
    private val sharedPreferences: SharedPreferences
) {
    companion object {
        /**
         * Holds the server timestamp of the last sync; a missing key reads as 0L, which asks the
         * server for everything.
         */
        private const val PREF_KEY_LAST_SYNC = "last_customer_prices_sync"
    }

    private fun getLastSyncTimestamp(): Long {
        return sharedPreferences.getLong(PREF_KEY_LAST_SYNC, 0L)
    }

    private fun saveLastSyncTimestamp(timestamp: Long) {
        sharedPreferences.edit().putLong(PREF_KEY_LAST_SYNC, timestamp).apply()
    }

    /**
     * Synchronizes special prices from the API with the local Room database.
     * Only changes since the last sync are requested while local data exists.
     */
    suspend fun fetchAndUpdateCustomerPrices(clientCustomerNumber: Int? = null): NetworkResponse<Int> {
        // Client-flavor filtering is disabled in this build
        val isClienteFlavor = false

        // A failing count query is treated as an empty table, which forces a full sync.
        val localCount = try {
            customerPriceDao.getPricesCount()
        } catch (e: Exception) {
            0
        }

        // An empty table requests everything from 0 even when a timestamp is stored, for example
        // after local data was cleared; otherwise only changes after the saved server time are
        // requested.
        val sinceTimestamp = if (localCount == 0) 0L else getLastSyncTimestamp()
        Timber.d("Syncing Customer Prices, sinceTimestamp=$sinceTimestamp (local count=$localCount, clientCustomerNumber=$clientCustomerNumber)")

        return safeApiCall {
            // With the flag false, this argument is always null, so the API is not asked to filter
            // by customer.
            val customerNumArg = if (isClienteFlavor) clientCustomerNumber else null
            val response = apiService.getCustomerPrices(sinceTimestamp, customerNumArg)

            var processedCount = 0
            val pricesToInsert = mutableListOf<CustomerPrice>()

            response.customerPrices.forEach { dto ->
                // Extra safety client filtering
                if (isClienteFlavor && clientCustomerNumber != null && clientCustomerNumber > 0) {
                    if (dto.customerNumber != clientCustomerNumber) {
                        return@forEach
                    }
                }

                // The match ignores case; a null state counts as active and is stored as ACTIVE.
                if (dto.state?.equals("INACTIVE", ignoreCase = true) == true) {
                    // Delete inactive price from local Room
                    customerPriceDao.deleteSpecialPrice(dto.customerNumber, dto.productCode)
                    Timber.d("Deleted INACTIVE special price for customer #${dto.customerNumber}, product #${dto.productCode}")
                } else {
                    // Update/insert active price into Room
                    pricesToInsert.add(
                        CustomerPrice(
                            customerNumber = dto.customerNumber,
                            productCode = dto.productCode,
                            specialPrice = BigDecimal(dto.specialPrice.toString()),
                            state = dto.state ?: "ACTIVE",
                            lastUpdateDate = parseLocalDateTime(dto.lastUpdateDate)
                        )
                    )
                }
                // Counts deletions and upserts alike: 3 DTOs with one INACTIVE give 1 delete, 2
                // upserts and a result of 3.
                processedCount++
            }

            // Active rows are written in one batch after the loop, while deletions happen inside
            // it.
            if (pricesToInsert.isNotEmpty()) {
                customerPriceDao.insertOrUpdateAll(pricesToInsert)
                Timber.d("Inserted/updated ${pricesToInsert.size} active special prices in Room DB")
            }

            // Saved only after the database writes, so a throw before this point keeps the old
            // timestamp and the next sync repeats the same window; the value is server time, not
            // the device clock.
            saveLastSyncTimestamp(response.currentServerTimestamp)
            processedCount
        }
    }

    /**
     * Retrieves a single special price from Room DB.
     */
    suspend fun getSpecialPrice(customerNumber: Int, productCode: Int): BigDecimal? {
        // Null when no row exists for this customer and product pair.
        return customerPriceDao.getSpecialPrice(customerNumber, productCode)?.specialPrice
    }

    /**
     * Returns a reactive flow of all special prices for a customer.
     */
    fun getPricesByCustomerFlow(customerNumber: Int): Flow<List<CustomerPrice>> {
        return customerPriceDao.getPricesByCustomer(customerNumber)
    }
}
