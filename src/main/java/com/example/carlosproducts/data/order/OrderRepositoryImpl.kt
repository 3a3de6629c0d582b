/*
 * Keeps orders and their lines in local DAOs, uploads one order at a time as an XML file, retries
 * failed uploads and imports server orders changed since a saved timestamp. prepareAndUploadOrder
 * reads the order, its lines and their products, then passes them to the uploader inside
 * safeApiCall. On success it stores the server number and the UPLOADED or BONUS line states; on
 * error it stores UPLOAD_FAILED. retryFailedUploads runs that same path for each UPLOAD_FAILED
 * order of the user stored under "username". fetchRemoteOrders saves the server's timestamp in
 * syncPreferences, so the next call starts from it.
 */
package com.example.carlosproducts.data.order

import android.content.Context
import android.content.SharedPreferences
import android.icu.math.BigDecimal
import android.util.Log
import com.example.carlosproducts.api.ApiService
import com.example.carlosproducts.data.parseLocalDateTime
import com.example.carlosproducts.data.orderline.OrderLine
import com.example.carlosproducts.data.orderline.OrderLineDao
import com.example.carlosproducts.data.product.Product
import com.example.carlosproducts.data.product.ProductDao
import com.example.carlosproducts.util.NetworkResponse
import com.example.carlosproducts.util.safeApiCall
import dagger.hilt.android.qualifiers.ApplicationContext
import java.time.LocalDateTime
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion
import timber.log.Timber

/**
 * Two SharedPreferences are injected and used for different keys: syncPreferences holds only the
 * last sync timestamp, and userPreferences supplies the "username" that scopes retries and remote
 * fetches.
 */
class OrderRepositoryImpl @Inject constructor(
    private val productDao: ProductDao,
    private val orderDao: OrderDao,
    private val orderLineDao: OrderLineDao,
    private val orderXmlUploader: OrderXmlUploader,
    @ApplicationContext private val applicationContext: Context,
    private val orderApiService: ApiService,
    private val syncPreferences: SharedPreferences,
    private val userPreferences: SharedPreferences
) : OrderRepository {

    override fun getOpenOrderByCustomer(customerNumber: Int, username: String): Flow<Order?> {
        // The state is fixed to "DRAFT", so an order for this customer and user in any other state
        // is not returned.
        return orderDao.getOpenOrderByCustomer(customerNumber, "DRAFT", username)
    }

    /**
     * The flow is cold: nothing is written until it is collected, and then it emits exactly one
     * result or fails.
     */
    override fun insertOrReplaceOrder(order: Order): Flow<RepositoryInsertResult> = flow {
        try {
            Log.d("OrderRepoImpl", "Calling orderDao.insertOrReplaceOrder for order: ${order.id}")

            val rowId = orderDao.insertOrReplaceOrder(order)

            // A rowId of zero or below is turned into an exception, so a collector never receives
            // a result for a failed insert.
            if (rowId > 0) {
                emit(RepositoryInsertResult(rowId, true))
            } else {
                throw Exception("DAO insert failed, rowId: $rowId")
            }
        } catch (e: Exception) {
            Log.e("OrderRepoImpl", "Error during DAO insertOrReplaceOrder", e)
            throw e
        }
    }.onCompletion { cause ->
        if (cause != null && cause !is CancellationException) {
            Log.d("OrderRepoImpl", "Flow completed with error: $cause")
        } else {
            Log.d("OrderRepoImpl", "Flow completed successfully.")
        }
    }

    override suspend fun deleteOrder(order: Order) {
        orderDao.deleteOrder(order)
    }

    override fun getOrderById(orderId: String): Flow<Order?> {
        return orderDao.getOrderById(orderId)
    }

    override fun getAllOrders(username: String): Flow<List<Order>> {
        return orderDao.getAllOrders(username)
    }

    override fun getOrdersByState(state: String, username: String): Flow<List<Order>> {
        return orderDao.getOrdersByState(state, username)
    }

    override fun getDraftOrder(username: String): Flow<Order?> {
        return orderDao.getDraftOrder(username)
    }

    override suspend fun getDraftOrderSuspend(username: String): Order? {
        return orderDao.getDraftOrderSuspend(username)
    }

    override suspend fun deleteAllOrders() {
        orderDao.deleteAllOrders()
    }

    override suspend fun saveOrderWithLines(order: Order, lines: List<OrderLine>) {
        // The line DAO is passed along so the order DAO can write the order and all its lines in
        // one call.
        orderDao.insertOrderWithLines(order, lines, orderLineDao)
    }

    override suspend fun clearActiveOrder() {
        Log.d("OrderRepository", "Active order cleared.")
    }

    /**
     * This returns a plain list rather than a Flow, so the caller gets a single snapshot with no
     * later updates.
     */
    override fun getOrdersByStatus(state: String, username: String): List<Order> {
        return orderDao.getOrdersByStatus(state, username)
    }

    override suspend fun prepareAndUploadOrder(orderId: String): NetworkResponse<Unit> {
        // If the order is missing, this returns an error before any upload is tried or any row is
        // written.
        val orderToUpdate = orderDao.getOrderById(orderId).firstOrNull()
            ?: return NetworkResponse.Error("Order not found")
        // An order with no stored lines is still sent to the uploader, with an empty line list.
        val orderLinesForUpload = orderLineDao.getOrderLinesByOrderId(orderToUpdate.id).firstOrNull() ?: emptyList()
        val productsMap = fetchProductsForOrderLines(orderLinesForUpload)

        // Exceptions thrown inside this block, including the one built from a typed Failure, come
        // back as NetworkResponse.Error instead of escaping the method.
        val result = safeApiCall {
            when (val uploadResult = orderXmlUploader.uploadOrderToWebsiteAsXmlFile(
                orderToUpdate,
                orderLinesForUpload,
                productsMap
            )) {
                is OrderXmlUploader.UploadResult.Success -> {
                    // Local save errors are caught inside processSuccessfulUpload, so they never
                    // turn a successful upload into an error result.
                    processSuccessfulUpload(orderToUpdate, orderLinesForUpload, uploadResult)
                }
                is OrderXmlUploader.UploadResult.Failure -> {
                    // When uploader returns a typed Failure, treat it as an error and throw with its message
                    throw Exception(uploadResult.errorMessage)
                }
            }
        }

        // If API upload failed (result is NetworkResponse.Error), attempt to mark the local order
        // as UPLOAD_FAILED but do not replace the original API error with any DB-save error.
        return if (result is NetworkResponse.Error) {
            try {
                // The order and every line are copied with the same state, so a later retry can
                // find the order by its UPLOAD_FAILED state.
                val failureOrder = orderToUpdate.copy(
                    lastUpdateDate = LocalDateTime.now(),
                    state = "UPLOAD_FAILED"
                )
                val failureOrderLines = orderLinesForUpload.map {
                    it.copy(
                        lastUpdateDate = LocalDateTime.now(),
                        state = "UPLOAD_FAILED"
                    )
                }
                saveOrderWithLines(failureOrder, failureOrderLines)
                Log.d("OrderRepoImpl", "Marked order ${orderToUpdate.id} as UPLOAD_FAILED in local DB due to upload error.")
            } catch (e: Exception) {
                // A failed local write is only logged, so the caller still receives the upload
                // error and not the database error.
                Log.e("OrderRepoImpl", "Failed to mark order as UPLOAD_FAILED: ${e.message}", e)
            }

            result // return original network error so caller can show upload failure message
        } else {
            NetworkResponse.Success(Unit) // network success
        }
    }

    private suspend fun processSuccessfulUpload(
        orderToUpdate: Order,
        orderLinesForUpload: List<OrderLine>,
        uploadResult: OrderXmlUploader.UploadResult.Success
    ): Boolean {
        return try {
            val uploadedOrder = orderToUpdate.copy(
                serverAssignedNumber = uploadResult.officialInvoiceNumber,
                lastUpdateDate = LocalDateTime.now(),
                state = "UPLOADED"
            )

            // Only non-bonus lines are set to UPLOADED; bonus lines keep the BONUS state with a full discount.
            val uploadedOrderLines = orderLinesForUpload.map { line ->
                val isBonus = line.state == "BONUS" || line.discount >= BigDecimal("100.00") || line.id.startsWith("BONUS_")
                // For example, a line in state "NEW" with a discount of 100.00 becomes BONUS and
                // keeps its 100.00 discount. A line with id "BONUS_7" and a discount of 0 becomes
                // BONUS with its discount raised to 100.00. A line "A1" with a discount of 10
                // becomes UPLOADED with its 10 unchanged.
                line.copy(
                    discount = if (isBonus) BigDecimal("100.00") else line.discount,
                    lastUpdateDate = LocalDateTime.now(),
                    state = if (isBonus) "BONUS" else "UPLOADED"
                )
            }

            // When the line list is empty, nothing is saved, so the order keeps its old state and
            // does not receive the server number.
            if (uploadedOrderLines.isNotEmpty()) {
                saveOrderWithLines(uploadedOrder, uploadedOrderLines)
            }
            true
        } catch (e: Exception) {
            Log.e("OrderRepoImpl", "Failed to update local order after successful upload", e)
            false
        }
    }

    private suspend fun fetchProductsForOrderLines(orderLinesForUpload: List<OrderLine>): Map<Int, Product> {
        // Duplicate product ids across lines are removed, so each product is requested only once.
        val productIds = orderLinesForUpload.map { it.productId }.distinct()
        val productsFetchedList: List<Product> = if (productIds.isEmpty()) {
            emptyList()
        } else {
            // Products that are not in the local database are simply absent from the map handed to
            // the uploader.
            productDao.getProductsByIds(productIds).firstOrNull() ?: emptyList()
        }
        return productsFetchedList.associateBy { it.id }
    }

    companion object {
        /**
         * This is the single key for the sync timestamp, read and written only through the two
         * methods below.
         */
        private const val KEY_LAST_SYNC_TIMESTAMP = "last_sync_timestamp"
        /**
         * Until a timestamp has been saved, getLastSyncTimestamp returns this default.
         */
        private const val DEFAULT_LAST_SYNC_TIMESTAMP = 0L
    }

    override suspend fun getLastSyncTimestamp(): Long {
        return syncPreferences.getLong(KEY_LAST_SYNC_TIMESTAMP, DEFAULT_LAST_SYNC_TIMESTAMP)
    }

    override suspend fun saveLastSyncTimestamp(timestamp: Long) {
        // apply() updates the in-memory value at once and writes to disk in the background, so the
        // method returns without waiting for the write.
        syncPreferences.edit().putLong(KEY_LAST_SYNC_TIMESTAMP, timestamp).apply()
    }

    override suspend fun retryFailedUploads() {
        // Without a stored username, the method returns at once and retries nothing.
        val username = userPreferences.getString("username", null) ?: return
        // The orders are read once up front; each is then uploaded in turn, so one failed order
        // does not stop the others.
        val failedOrders = orderDao.getOrdersByStatus("UPLOAD_FAILED", username)

        failedOrders.forEach { order ->
            try {
                // The order stays UPLOAD_FAILED until the server accepts it, so an upload cut off
                // by a killed process or a cancelled run is retried next time. On failure
                // prepareAndUploadOrder stores UPLOAD_FAILED with the lines itself.
                val uploadResult = prepareAndUploadOrder(order.id)

                // If the upload retry was unsuccessful, our safeApiCall wrapper returns an Error.
                if (uploadResult is NetworkResponse.Error) {
                    // The order is stored again as it was read, still UPLOAD_FAILED.
                    orderDao.insertOrReplaceOrder(order.copy(state = "UPLOAD_FAILED"))
                }
                // If successful, prepareAndUploadOrder already set the final state to UPLOADED. Nothing more to do.

            } catch (e: Exception) {
                // This catches any unexpected critical errors during the retry process.
                Timber.e(e, "Failed to retry upload for order ${order.id}")
                // The order is stored again as it was read, still UPLOAD_FAILED.
                orderDao.insertOrReplaceOrder(order.copy(state = "UPLOAD_FAILED"))
            }
        }
    }

    /**
     * The result of the fetchRemoteOrders operation.
     */
    data class FetchOrdersResult(
        val newOrdersCount: Int,
        val updatedOrdersCount: Int,
        val newSyncTimestamp: Long
    )

    /**
     * The result of inserting or replacing an order.
     */
    data class RepositoryInsertResult(
        val rowId: Long,
        val isNewRow: Boolean
    )

    override suspend fun fetchRemoteOrders(lastSyncTimestamp: Long): NetworkResponse<FetchOrdersResult> {
        return safeApiCall {
            // A missing username is thrown here, and safeApiCall turns it into an Error result
            // before any request is made.
            val username = userPreferences.getString("username", null)
                ?: throw Exception("User not logged in.")

            // The request carries the stored timestamp, so the server returns only orders changed
            // after it.
            val response = orderApiService.getOrdersSince(lastSyncTimestamp, username)

            if (response.orders.isEmpty()) {
                // The new server timestamp is saved even when nothing changed, so the next call
                // does not ask again for the same window.
                saveLastSyncTimestamp(response.currentServerTimestamp)
                return@safeApiCall FetchOrdersResult(0, 0, response.currentServerTimestamp)
            }

            var newCount = 0
            var updatedCount = 0

            for (dto in response.orders) {
                // Each server order is matched against the local database by its id to decide
                // between inserting it and updating it.
                val existingOrder = orderDao.getOrderById(dto.id).firstOrNull()
                if (existingOrder == null) {
                    newCount++
                    val domainLines = dto.orderLines?.map { it.toDomainOrderLine(dto.id) } ?: emptyList()
                    val domainOrder = dto.toDomainOrder()
                    orderDao.insertOrReplaceOrder(domainOrder)
                    if (domainLines.isNotEmpty()) {
                        // Every line is given the inserted order's id, so the lines are tied to
                        // the row just written.
                        val finalLines = domainLines.map { line -> line.copy(orderId = domainOrder.id) }
                        orderLineDao.insertOrderItems(finalLines)
                    }
                } else {
                    // Only import the server's version if it is newer than the local one; otherwise the local state is kept.
                    if (parseLocalDateTime(dto.lastUpdateDate).isAfter(existingOrder.lastUpdateDate)) {
                        updatedCount++
                        val updatedOrder = dto.toDomainOrder().copy(id = existingOrder.id)
                        // Only the order row is replaced; the lines already stored for that order
                        // are left unchanged.
                        orderDao.insertOrReplaceOrder(updatedOrder)
                    }
                }
            }

            // The timestamp is saved only after every DTO has been handled. If an exception stops
            // the loop, the old timestamp stays, the same window is fetched again next time, and
            // orders already inserted are then treated as existing ones.
            saveLastSyncTimestamp(response.currentServerTimestamp)
            FetchOrdersResult(newCount, updatedCount, response.currentServerTimestamp)
        }
    }
}
