/*
 * Runs a full background data sync for the user saved in SharedPreferences and schedules that sync
 * through WorkManager. doWork checks the stored username, syncs customers on their own, and then
 * starts products, favourites, combos, special prices and orders at the same time. After that it
 * enqueues the image sync. The steps share two flags that turn any failure into a failed or
 * retried result. The "username" and "customer_number" preference keys are read here and can also
 * be cleared here. The companion helpers enqueue periodic and one-off runs under separate unique
 * names.
 */
package com.example.carlosproducts.schedule

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.hilt.work.HiltWorker
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.example.carlosproducts.data.customer.CustomerRepository
import com.example.carlosproducts.data.customerprice.CustomerPriceRepository
import com.example.carlosproducts.data.favourites.FavouritesRepository
import com.example.carlosproducts.data.order.OrderRepository
import com.example.carlosproducts.data.product.ProductRepository
import com.example.carlosproducts.data.promotion.PromotionRepository
import com.example.carlosproducts.util.NetworkResponse
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.firstOrNull
import timber.log.Timber

/**
 * Background worker for global data synchronization.
 * Handles periodic synchronization (every 1 hour) and immediate triggers.
 */
@HiltWorker
class MasterSyncWorker @AssistedInject constructor(
    @Assisted appContext: Context,
    @Assisted workerParams: WorkerParameters,
    private val productRepository: ProductRepository,
    private val customerRepository: CustomerRepository,
    private val favouritesRepository: FavouritesRepository,
    private val orderRepository: OrderRepository,
    private val promotionRepository: PromotionRepository,
    private val customerPriceRepository: CustomerPriceRepository,
    private val userPrefs: SharedPreferences
) : CoroutineWorker(appContext, workerParams) {

    /**
     * Outcomes: no user gives success, and a 401 or 404 on the customer step gives failure at
     * once. Otherwise errors collect in the flags. For example, products failing with 503 and
     * orders failing with 400 leaves both flags true, so the run returns retry.
     */
    override suspend fun doWork(): Result {
        Log.i(TAG, "MasterSyncWorker started...")

        // Trimming makes a whitespace-only name count as missing. Returning success here reports
        // the run as finished with nothing to do, not as an error.
        val username = userPrefs.getString("username", null)?.trim()
        if (username.isNullOrBlank()) {
            Timber.d("No logged in user found in preferences. Skipping MasterSyncWorker execution.")
            Log.i(TAG, "No logged in user found in preferences. Skipping MasterSyncWorker execution.")
            return Result.success()
        }

        // These flags are only changed in the body of this coroutine, after each await, and never
        // inside the async blocks. Because of that, no two writes happen at the same time.
        var hasError = false
        var isTransient = false

        // --- COLLECTED METRICS ---
        var customersUpdated = 0
        // These counters only feed the summary log. A step that fails leaves its counter at 0.
        var productsUpdated = 0
        var favouritesUpdated = 0
        var combosUpdated = 0
        var specialPricesUpdated = 0
        var ordersNew = 0
        var ordersUpdated = 0

        val myRole = "vendedor"

        // 1. Customers (Sequential but necessary to determine customerNumber for Special Prices)
        val customerNifForFilter = when (myRole) {
            "cliente" -> username
            "vendedor" -> null
            else -> null
        }

        Timber.d("Syncing Customers (Filter NIF: $customerNifForFilter)...")
        when (val result = customerRepository.checkForCustomerUpdates(customerNifForFilter)) {
            is NetworkResponse.Success -> customersUpdated = result.data
            is NetworkResponse.Error -> {
                Timber.e("Customer sync failed for $customerNifForFilter: ${result.message} (code ${result.code})")
                // Only these two codes end the session. Both keys are removed and failure is
                // returned before any other step runs. Later runs then stop at the username check
                // until a username is saved again.
                if (result.code == 401 || result.code == 404) {
                    Timber.w("User $customerNifForFilter is unauthorized or deleted on server. Clearing session.")
                    userPrefs.edit()
                        .remove("username")
                        .remove("customer_number")
                        .apply()
                    return Result.failure()
                }
                hasError = true
                // A null code counts as a permanent error. Only codes of 500 or above, such as
                // 502, mark the failure as worth retrying.
                if (result.code != null && result.code >= 500) isTransient = true
            }
        }

        // 2. Resolve Customer Number (Critical for parallel sync)
        val currentCustomerNumber = if (myRole == "cliente" && customerNifForFilter != null) {
            val customer = customerRepository.getCustomerByNif(customerNifForFilter).firstOrNull()
            if (customer != null) {
                userPrefs.edit().putInt("customer_number", customer.number).apply()
                Log.i(TAG, "Resolved official customer #${customer.number} for NIF $customerNifForFilter")
                customer.number
            } else {
                val stored = userPrefs.getInt("customer_number", -1)
                if (stored > 0) stored else null
            }
        } else {
            null
        }

        // 3. Parallel Sync (Using structured concurrency)
        coroutineScope {
            // Each async block starts at once inside coroutineScope. If one block throws, the
            // scope cancels the others and the exception leaves doWork, so the image sync and
            // summary below are skipped.
            val productsDef = async {
                Timber.d("Syncing Products (Parallel)...")
                productRepository.fetchAndUpdateProducts()
            }

            val favouritesDef = async {
                Timber.d("Syncing Favourites (Parallel)...")
                favouritesRepository.getFavouritesFromServer(currentCustomerNumber)
            }

            val combosDef = async {
                Timber.d("Syncing Promotion Combos (Parallel)...")
                promotionRepository.fetchAndUpdateCombos()
            }

            val priceDef = async {
                Timber.d("Syncing Special Prices (Parallel)...")
                customerPriceRepository.fetchAndUpdateCustomerPrices(currentCustomerNumber)
            }

            val ordersDef = async {
                Timber.d("Syncing Orders (Parallel)...")
                // The result of retrying uploads is never checked. Only the response from
                // fetchRemoteOrders decides whether the order step succeeded.
                orderRepository.retryFailedUploads()
                val since = orderRepository.getLastSyncTimestamp()
                orderRepository.fetchRemoteOrders(since)
            }

            // Wait for all and process results
            when (val result = productsDef.await()) {
                is NetworkResponse.Success -> productsUpdated = result.data.size
                is NetworkResponse.Error -> {
                    // Products return a collection, so their count is the size of that collection.
                    // The other steps return a count directly.
                    Timber.e("Product sync failed: ${result.message}")
                    hasError = true
                    if (result.code != null && result.code >= 500) isTransient = true
                }
            }

            when (val result = favouritesDef.await()) {
                is NetworkResponse.Success -> favouritesUpdated = result.data
                is NetworkResponse.Error -> {
                    Timber.e("Favourites sync failed: ${result.message}")
                    hasError = true
                    if (result.code != null && result.code >= 500) isTransient = true
                }
            }

            when (val result = combosDef.await()) {
                is NetworkResponse.Success -> combosUpdated = result.data
                is NetworkResponse.Error -> {
                    Timber.e("Combos sync failed: ${result.message}")
                    hasError = true
                    if (result.code != null && result.code >= 500) isTransient = true
                }
            }

            when (val result = priceDef.await()) {
                is NetworkResponse.Success -> specialPricesUpdated = result.data
                is NetworkResponse.Error -> {
                    // A special-price error is only logged. It never sets either flag, so on its
                    // own it cannot cause a retry or a failure.
                    Timber.w("Special Prices sync returned error: ${result.message}")
                }
            }

            when (val result = ordersDef.await()) {
                is NetworkResponse.Success -> {
                    ordersNew = result.data.newOrdersCount
                    ordersUpdated = result.data.updatedOrdersCount
                }
                is NetworkResponse.Error -> {
                    Timber.e("Order sync failed: ${result.message}")
                    hasError = true
                    if (result.code != null && result.code >= 500) isTransient = true
                }
            }
        }

        // 4. Images Sync
        Timber.d("Triggering Image Sync...")
        // This runs after every parallel step has finished, whether or not those steps failed. It
        // does not run after the 401/404 return or after an exception.
        ImageSyncWorker.enqueue(applicationContext)

        // --- FINAL SYNC SUMMARY ---
        val summary = """
            --- SYNC SUMMARY ---
            Customers Updated: $customersUpdated
            Products Updated: $productsUpdated
            Favourites Updated: $favouritesUpdated
            Combos Updated: $combosUpdated
            Special Prices Updated: $specialPricesUpdated
            New Orders: $ordersNew
            Updated Orders: $ordersUpdated
            --------------------
        """.trimIndent()

        // The same summary goes to both logcat and Timber, so it shows up whether or not a Timber
        // tree is planted.
        Log.i(TAG, summary)
        Timber.i("MasterSyncWorker completed. $summary")

        // Any error without a 5xx code makes the run fail, even if another step hit a 5xx error
        // earlier. Returning retry lets the backoff set on the request decide when the next
        // attempt happens.
        return if (hasError) {
            if (isTransient) Result.retry()
            else Result.failure()
        } else {
            Result.success()
        }
    }

    companion object {
        private const val TAG = "MasterSyncWorker"
        private const val PERIODIC_WORK_NAME = "MasterSyncPeriodicWork"
        /**
         * Immediate and periodic runs use different unique names, so the two can be queued or
         * running at the same time.
         */
        const val IMMEDIATE_WORK_NAME = "MasterSyncImmediateWork"

        /**
         * Schedules a periodic sync every 1 hour.
         */
        fun schedulePeriodic(context: Context) {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED) // Only run when connected to network
                .build()

            // The exponential backoff starts at 10 minutes and only applies when doWork returns
            // retry. Repeated retries wait about 10, then 20, then 40 minutes.
            val request = PeriodicWorkRequestBuilder<MasterSyncWorker>(1, TimeUnit.HOURS)
                .setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10, TimeUnit.MINUTES)
                .build()

            // With REPLACE, every call cancels the existing periodic work and enqueues a fresh
            // request. This restarts the one-hour cycle from the moment of the call.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                PERIODIC_WORK_NAME,
                ExistingPeriodicWorkPolicy.REPLACE,
                request
            )
            Log.i(TAG, "MasterSyncWorker scheduled periodically (1h).")
        }

        /**
         * Enqueues an immediate sync.
         */
        fun enqueueImmediateSync(context: Context) {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED) // Only run when connected to network
                .build()

            // No backoff is set on this request, so a retry from doWork uses WorkManager's default
            // backoff.
            val request = OneTimeWorkRequestBuilder<MasterSyncWorker>()
                .setConstraints(constraints)
                .build()

            // With REPLACE, a new call cancels any pending or running immediate sync and enqueues
            // this request in its place.
            WorkManager.getInstance(context).enqueueUniqueWork(
                IMMEDIATE_WORK_NAME,
                ExistingWorkPolicy.REPLACE,
                request
            )
            Log.i(TAG, "Immediate MasterSyncWorker enqueued.")
        }
    }
}
