/*
 * Defines the order line reads and writes that callers use; OrderLineRepositoryImpl backs each one
 * with the matching OrderLineDao call.
 */
package com.example.carlosproducts.data.orderline

import kotlinx.coroutines.flow.Flow

interface OrderLineRepository {
    suspend fun insertOrderItem(orderItem: OrderLine)
    suspend fun insertOrderItems(orderItems: List<OrderLine>)
    suspend fun updateOrderItem(orderItem: OrderLine)
    suspend fun deleteOrderItem(orderItem: OrderLine)
    /**
     * Unlike updateOrderItem, the implementation writes these with REPLACE, so lines missing from
     * the table are inserted.
     */
    suspend fun updateOrderItems(orderLines: List<OrderLine>)
    fun getOrderItemById(orderItemId: String): Flow<OrderLine?>
    fun getOrderItemsByStateAndProductId(state: String, productId: Int): Flow<List<OrderLine>>
    fun getOrderLineByOrderIdAndProductId(orderId: String, productId: Int): Flow<OrderLine?>
    fun getAllOrderItems(): Flow<List<OrderLine>>
    fun getOrderItemsByState(state: String): Flow<List<OrderLine>>
    /**
     * Answers once instead of observing, and returns null when no line with zero compensation
     * matches.
     */
    suspend fun getNonBonusOrderLineByOrderIdAndProductIdSuspend(orderId: String, productId: Int): OrderLine?

    fun getDraftOrderLines() : Flow<List<OrderLine>>


    suspend fun deleteAllOrderItems()
    fun getQuantityById(orderId: String, productId: Int): Flow<Int>
    fun getOrderLinesByOrderId(orderId: String): Flow<List<OrderLine>>
}
