/*
 * Passes every order line read and write on to OrderLineDao, so Room decides how conflicts,
 * updates and emissions behave. Flow methods hand back the DAO's observable queries, which emit
 * again after writes to order_lines, and suspend methods perform one write or lookup and return.
 */
package com.example.carlosproducts.data.orderline

import android.util.Log
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

/**
 * Calls go straight to the DAO; only insertOrderItem catches errors, to log them.
 */
class OrderLineRepositoryImpl @Inject constructor(
    private val orderLineDao: OrderLineDao
):OrderLineRepository {
    /**
     * A failed insert, such as a duplicate id, is logged and rethrown, so the caller learns that no
     * row was added.
     */
    override suspend fun insertOrderItem(orderItem: OrderLine) {
        try {
            orderLineDao.insertOrderItem(orderItem)}
        catch (e: Exception){
            Log.e("OrderLineRepo", "Failed to insert order line ${orderItem.id}", e)
            throw e
        }

    }

    /**
     * Lines whose id already exists replace the stored row rather than failing.
     */
    override suspend fun insertOrderItems(orderItems: List<OrderLine>) {
        orderLineDao.insertOrderItems(orderItems)
    }

    /**
     * Room matches the row by id; if none exists, nothing is written and no error is raised.
     */
    override suspend fun updateOrderItem(orderItem: OrderLine) {
        orderLineDao.updateOrderItem(orderItem)
    }


    /**
     * Writes through the DAO's REPLACE insert, so this also adds lines that were never stored.
     */
    override suspend fun updateOrderItems(orderLines: List<OrderLine>) {
        orderLineDao.updateOrderItems(orderLines)
    }

    /**
     * Deletion matches by id only; the other fields of orderItem are not compared.
     */
    override suspend fun deleteOrderItem(orderItem: OrderLine) {
        Log.i("Carlos", "deleteOrderItem")
        orderLineDao.deleteOrderItem(orderItem)
    }

    override fun getOrderItemById(orderItemId: String): Flow<OrderLine?> {
        return orderLineDao.getOrderItemById(orderItemId)
    }

    override fun getDraftOrderLines(): Flow<List<OrderLine>> {
        return orderLineDao.getDraftOrderLines()
    }

    override fun getOrderItemsByStateAndProductId(state: String, productId: Int): Flow<List<OrderLine>> {
        return orderLineDao.getOrderItemsByStateAndProductId(state, productId)

    }

    override fun getOrderLineByOrderIdAndProductId(orderId: String, productId: Int): Flow<OrderLine?> {
        return orderLineDao.getOrderLineByOrderIdAndProductId(orderId, productId)
    }

    /**
     * Suits a coroutine that needs one current value rather than a stream.
     */
    override suspend fun getNonBonusOrderLineByOrderIdAndProductIdSuspend(orderId: String, productId: Int): OrderLine? {
        return orderLineDao.getNonBonusOrderLineByOrderIdAndProductIdSuspend(orderId, productId)
    }



    override fun getAllOrderItems(): Flow<List<OrderLine>> {
        return orderLineDao.getAllOrderItems()
    }

    override fun getOrderItemsByState(state: String): Flow<List<OrderLine>> {
        return orderLineDao.getOrderItemsByState(state)
    }

    /**
     * Clears the lines of every order, not only drafts.
     */
    override suspend fun deleteAllOrderItems() {
        orderLineDao.deleteAllOrderItems()
    }

    /**
     * Emits the quantity column of the matching line and emits again as it changes.
     */
    override fun getQuantityById(orderId: String, productId: Int): Flow<Int> {
        return orderLineDao.getQuantityById(orderId, productId)
    }

    override fun getOrderLinesByOrderId(orderId: String): Flow<List<OrderLine>> {
        return orderLineDao.getOrderLinesByOrderId(orderId)
    }


}
