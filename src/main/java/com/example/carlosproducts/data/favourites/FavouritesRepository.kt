/*
 * Keeps the local favourites table in step with the server and exposes it per customer. Reads and
 * manual edits go straight through the DAO. getFavouritesFromServer sends the API a timestamp,
 * upserts the returned rows through insertOrUpdateAll, and then stores the server's current
 * timestamp in SharedPreferences for the next call. The timestamp is saved only after the rows are
 * written.
 */
package com.example.carlosproducts.data.favourites

import android.content.SharedPreferences
import android.util.Log
import com.example.carlosproducts.api.ApiService
import com.example.carlosproducts.util.NetworkResponse
import com.example.carlosproducts.util.safeApiCall
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull

@Singleton
class FavouritesRepository @Inject constructor(
    private val favouritesDao: FavouritesDao,
    private val apiService: ApiService,
    private val sharedPreferences: SharedPreferences
) {
    companion object {
        /**
         * One key is shared by all customers, so a sync for any customer changes the timestamp
         * that later calls send.
         */
        private const val KEY_LAST_FAVOURITES_SYNC_TIMESTAMP = "last_favourites_sync_timestamp"
        private const val KEY_CLIENT_INITIAL_FAVOURITES_SYNCED = "client_initial_favourites_synced" // Usado solo en Cliente
    }

    fun getFavouritesForCustomer(customerNumber: Int): Flow<Favourites?> {
        return favouritesDao.getFavouritesByCustomerNumber(customerNumber)
    }

    /**
     * Replaces the customer's whole row, so productCodes must hold the complete value, not only
     * the change.
     */
    suspend fun updateFavouritesForCustomer(customerNumber: Int, productCodes: String) {
        val favourites = Favourites(customerNumber = customerNumber, productCodes = productCodes)
        favouritesDao.insertOrUpdateFavourites(favourites)
    }

    /**
     * Returns, wrapped by safeApiCall, the number of favourites written locally from this
     * response.
     */
    suspend fun getFavouritesFromServer(clientCustomerNumber: Int? = null): NetworkResponse<Int> {

        // Esta variante no es el flavor Cliente
        val isClienteFlavor = false
        // With a null or non-positive customer number no local check is made, so the request below
        // always sends timestamp 0.
        val localFavouritesExist = if (clientCustomerNumber != null && clientCustomerNumber > 0) {
            favouritesDao.getFavouritesByCustomerNumber(clientCustomerNumber).firstOrNull() != null
        } else {
            false
        }

        // Sin favoritos locales se pide la lista completa
        val timestampToSend: Long = if (!localFavouritesExist) {
            0L
        } else {
            // Example: customer 12 already has a local row and the saved timestamp is 500, so 500
            // is sent instead of 0.
            getLastSyncTimestamp()
        }

        return safeApiCall {
            val response = apiService.getFavouritesFromServer(timestampToSend)

            // Mapeo y filtrado (si aplica para el flavor Cliente)
            val allFavourites = response.favourites.map { it.toDomainFavourites() }
            val relevantFavouritesList = if (isClienteFlavor && clientCustomerNumber != null && clientCustomerNumber > 0) {
                allFavourites.filter { it.customerNumber == clientCustomerNumber }
            } else {
                allFavourites
            }

            // An empty response writes no rows, but the saved timestamp below is still updated.
            if (relevantFavouritesList.isNotEmpty()) {
                Log.i("FavouritesRepo", "Parsed ${relevantFavouritesList.size} favourites from JSON")
                insertOrUpdateFavouritesList(relevantFavouritesList)
            }

            // Marcar la sincronización inicial completada para este cliente específico (solo en Cliente flavor)
            if (isClienteFlavor && clientCustomerNumber != null && clientCustomerNumber > 0) {
                val syncedKey = "${KEY_CLIENT_INITIAL_FAVOURITES_SYNCED}_$clientCustomerNumber"
                sharedPreferences.edit().putBoolean(syncedKey, true).apply()
                Log.i("FavouritesRepo", "Marked initial client favourites sync as completed ($syncedKey).")
            }

            // If anything above throws, this line is not reached and the next call sends the old
            // timestamp again.
            saveLastSyncTimestamp(response.currentServerTimestamp)
            relevantFavouritesList.size
        }
    }

    suspend fun clearFavouritesForCustomer(customerNumber: Int) {
        favouritesDao.deleteFavouritesByCustomerNumber(customerNumber)
    }

    private suspend fun insertOrUpdateFavouritesList(favouritesList: List<Favourites>) {
        favouritesDao.insertOrUpdateAll(favouritesList)
    }

    // --- SharedPreferences Helpers ---
    private fun getLastSyncTimestamp(): Long {
        // Returns 0 when nothing has been stored yet, the same value used above when there are no
        // local favourites.
        return sharedPreferences.getLong(KEY_LAST_FAVOURITES_SYNC_TIMESTAMP, 0L)
    }

    private fun saveLastSyncTimestamp(timestamp: Long) {
        sharedPreferences.edit().putLong(KEY_LAST_FAVOURITES_SYNC_TIMESTAMP, timestamp).apply()
    }
}
