/*
 * Defines the contract for storing orders and syncing them with a server: local queries by id,
 * user, state or customer return Flows or lists, while suspend methods handle deletion, sync
 * timestamps, remote fetches, uploading one order by id and retrying failed uploads.
 */
package com.example.carlosproducts.data.order

import com.example.carlosproducts.data.orderline.OrderLine
import com.example.carlosproducts.util.NetworkResponse
import kotlinx.coroutines.flow.Flow

interface OrderRepository {
    fun insertOrReplaceOrder(order: Order): Flow<OrderRepositoryImpl.RepositoryInsertResult>

    suspend fun deleteOrder(order: Order)
    suspend fun deleteAllOrders()

    fun getOrderById(orderId: String): Flow<Order?>
    fun getAllOrders(username: String): Flow<List<Order>>
    fun getOrdersByState(state: String, username: String): Flow<List<Order>>
    /**
     * Neither suspend nor Flow, so a call blocks the calling thread until the list is read.
     */
    fun getOrdersByStatus(state: String, username: String): List<Order>
    /**
     * Takes no state argument, unlike OrderDao.getOpenOrderByCustomer, so which state counts as
     * open is left to the implementation.
     */
    fun getOpenOrderByCustomer(customerNumber: Int, username: String): Flow<Order?>
    fun getDraftOrder(username: String): Flow<Order?>

    suspend fun clearActiveOrder()

    suspend fun getLastSyncTimestamp(): Long
    suspend fun saveLastSyncTimestamp(timestamp: Long)

    suspend fun fetchRemoteOrders(lastSyncTimestamp: Long): NetworkResponse<OrderRepositoryImpl.FetchOrdersResult>
    suspend fun prepareAndUploadOrder(orderId: String): NetworkResponse<Unit>
    suspend fun retryFailedUploads()

    suspend fun saveOrderWithLines(order: Order, lines: List<OrderLine>)
    suspend fun getDraftOrderSuspend(username: String): Order?
}
