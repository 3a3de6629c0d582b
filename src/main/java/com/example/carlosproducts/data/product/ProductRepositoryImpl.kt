/*
 * Keeps a local product table in step with a remote API and serves sorted product data to callers.
 * fetchAndUpdateProducts decides between a full and an incremental download from state stored in
 * SharedPreferences, writes the results through the DAO and stores the server's new timestamp for
 * the next call. The read methods take DAO flows and re-sort each emitted list with one shared
 * Portuguese collator, so ordering ignores case and accents. The sync timestamp and the migration
 * flag persist between calls and app runs, and each sync depends on what the previous one saved.
 */
package com.example.carlosproducts.data.product

import android.content.Context
import android.content.SharedPreferences
import com.example.carlosproducts.api.ApiService
import com.example.carlosproducts.util.NetworkResponse
import com.example.carlosproducts.util.safeApiCall
import dagger.hilt.android.qualifiers.ApplicationContext
import java.text.Collator
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import timber.log.Timber

class ProductRepositoryImpl @Inject constructor(
    private val productDao: ProductDao,
    private val apiService: ApiService,
    @ApplicationContext private val context: Context,
    private val sharedPreferences: SharedPreferences
) : ProductRepository {

    /**
     * This single instance is used by every sort helper below, so all lists share the same
     * ordering rules.
     */
    private val ptCollator = Collator.getInstance(Locale("pt", "PT")).apply {
        // Primary strength ignores differences in case and accents, making "b", "B" and accented forms equal.
        strength = Collator.PRIMARY
    }

    /**
     * insertOrReplaceProduct emits Loading first, then exactly one of Success or Error.
     */
    sealed class InsertResult {
        object Loading : InsertResult()
        data class Success(val rowId: Long) : InsertResult()
        data class Error(val exception: Throwable) : InsertResult()
    }

    companion object {
        private const val PREF_KEY_LAST_PRODUCT_SYNC_TIMESTAMP = "last_product_sync_timestamp"
        private const val DEFAULT_SYNC_TIMESTAMP = 0L
    }

    /**
     * Returns 0 until a sync has saved a timestamp.
     */
    override suspend fun getLastProductSyncTimestamp(): Long {
        return sharedPreferences.getLong(PREF_KEY_LAST_PRODUCT_SYNC_TIMESTAMP, DEFAULT_SYNC_TIMESTAMP)
    }

    override suspend fun saveLastProductSyncTimestamp(timestamp: Long) {
        sharedPreferences.edit().putLong(PREF_KEY_LAST_PRODUCT_SYNC_TIMESTAMP, timestamp).apply()
    }

    override suspend fun fetchAndUpdateProducts(): NetworkResponse<List<Product>> {
        // Only the first emission of the active-products flow is read; a flow that completes
        // without emitting counts as an empty database.
        val productsAreInDb = productDao.getActiveProducts().firstOrNull()?.isNotEmpty() ?: false
        val migrationDone = sharedPreferences.getBoolean("is_sdr_migration_sync_done", false)
        val savedTimestamp = getLastProductSyncTimestamp()

        // A full sync from timestamp 0 is done when the local database is empty or the migration sync is pending.
        val timestampToUse = if (!productsAreInDb || !migrationDone) {
            0L
        } else {
            // Incremental sync with a small overlap buffer.
            maxOf(0L, savedTimestamp - (5 * 60))
        }

        Timber.d("Fetching products from API since timestamp: $timestampToUse (raw: $savedTimestamp)")

        return safeApiCall {
            val response = apiService.getProductsSince(timestampToUse)
            Timber.d("Received response from server. New server timestamp is: ${response.currentServerTimestamp}")

            val products = response.products.map { it.toDomainProduct() }

            // The migration flag is set only when the response carried products, so a full sync
            // that returns nothing stays a full sync on the next call.
            if (products.isNotEmpty()) {
                productDao.insertOrUpdateAll(products)
                sharedPreferences.edit().putBoolean("is_sdr_migration_sync_done", true).apply()
            }

            // Runs only after the insert has returned, so an exception from the API call or the
            // DAO leaves the previous timestamp in place and the same window is requested again.
            saveLastProductSyncTimestamp(response.currentServerTimestamp)
            products
        }
    }

    private fun List<Product>.sortedByDescriptionPt(): List<Product> {
        return this.sortedWith { p1, p2 ->
            ptCollator.compare(p1.description, p2.description)
        }
    }

    override fun getProductsByIds(productIds: List<Int>): Flow<List<Product>> {
        // Returns an empty list without querying the DAO.
        if (productIds.isEmpty()) {
            return flowOf(emptyList())
        }
        // Apply sorting to the Flow
        return productDao.getProductsByIds(productIds).map { it.sortedByDescriptionPt() }
    }

    override fun getProductsByCodes(productCodes: List<Int>): Flow<List<Product>> {
        if (productCodes.isEmpty()) {
            return flowOf(emptyList())
        }
        // Apply sorting to the Flow
        return productDao.getProductsByCodesFlow(productCodes).map { it.sortedByDescriptionPt() }
    }

    override suspend fun getAllProductImages(): List<String> {
        return productDao.getAllProductImages()
    }

    /**
     * The flow is cold, so the insert runs again on each collection.
     */
    override fun insertOrReplaceProduct(product: Product): Flow<InsertResult> = flow {
        emit(InsertResult.Loading)
        try {
            val rowId = productDao.insertOrReplaceProduct(product)
            emit(InsertResult.Success(rowId))
        } catch (e: Exception) {
            emit(InsertResult.Error(e))
        }
    }

    override fun getProductById(productId: Int): Flow<Product?> {
        return productDao.getProductById(productId)
    }

    override fun getActiveProducts(): Flow<List<Product>> {
        // Apply sorting to the Flow
        return productDao.getActiveProducts().map { it.sortedByDescriptionPt() }
    }

    override fun getProductFamilies(): Flow<List<String>> {
        // Apply sorting to the Flow of family names (using ptCollator)
        return productDao.getProductFamilies().map { families ->
            families.sortedWith { f1, f2 -> ptCollator.compare(f1, f2) }
        }
    }

    /**
     * Sorts by family, then by grupo when families tie. With primary strength, "Bebidas"/"B" and
     * "bébidas"/"A" have equal families, so "A" comes first.
     */
    override fun getDistinctGroupsAndFamilies(): Flow<List<GroupFamily>> {
        // Apply sorting to the Flow of GroupFamily objects (using ptCollator)
        return productDao.getDistinctGroupsAndFamilies().map { items ->
            items.sortedWith { gfA, gfB ->
                val familyCompare = ptCollator.compare(gfA.family, gfB.family)
                if (familyCompare != 0) {
                    familyCompare
                } else {
                    ptCollator.compare(gfA.grupo, gfB.grupo)
                }
            }
        }
    }
}
