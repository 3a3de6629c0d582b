/*
 * Declares the Room queries and writes on order_lines; reads that return Flow emit again whenever
 * the table changes, while suspend functions run once and return.
 */
package com.example.carlosproducts.data.orderline

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface OrderLineDao {
    /**
     * REPLACE swaps out any stored row with the same id, so sending a line again overwrites it
     * instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrderItems(orderItems: List<OrderLine>)
    @Update
    suspend fun updateOrderItem(orderItem: OrderLine)
    /**
     * Without a conflict strategy, a duplicate id aborts the insert and throws.
     */
    @Insert
    suspend fun insertOrderItem(orderLine: OrderLine)

    @Delete
    suspend fun deleteOrderItem(orderItem: OrderLine)

    @Query("SELECT * FROM order_lines WHERE id = :orderItemId")
    fun getOrderItemById(orderItemId: String): Flow<OrderLine?>

    @Query("SELECT * FROM order_lines WHERE state = :state AND productId = :productId")
    fun getOrderItemsByStateAndProductId(state: String, productId: Int): Flow<List<OrderLine>>

    /**
     * Despite its name this is an insert with REPLACE, so lines not yet stored are added as well
     * as existing ones overwritten.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateOrderItems(orderLines: List<OrderLine>)

    /**
     * LIMIT 1 returns a single row even when an order holds several lines for the same product.
     */
    @Query("SELECT * FROM order_lines WHERE orderId = :orderId AND productId = :productId LIMIT 1")
    fun getOrderLineByOrderIdAndProductId(orderId: String, productId: Int): Flow<OrderLine?>

    /**
     * Lines whose compensation is not zero are skipped, so only a line without compensation can
     * answer this lookup.
     */
    @Query("SELECT * FROM order_lines WHERE orderId = :orderId AND productId = :productId AND compensation = 0.00 LIMIT 1")
    suspend fun getNonBonusOrderLineByOrderIdAndProductIdSuspend(orderId: String, productId: Int): OrderLine?

    @Query("SELECT * FROM order_lines WHERE orderId = :orderid")
    fun getOrderLinesByOrderId(orderid: String): Flow<List<OrderLine>>

    @Query("SELECT quantity FROM order_lines WHERE orderId = :orderId AND productId= :productId")
    fun getQuantityById(orderId: String, productId: Int): Flow<Int>

    @Query("SELECT * FROM order_lines")
    fun getAllOrderItems(): Flow<List<OrderLine>>


    @Query("SELECT * FROM order_lines WHERE state = :state")
    fun getOrderItemsByState(state: String): Flow<List<OrderLine>>

    /**
     * Gives the same result as getOrderItemsByState with DRAFT, the default state of a new line.
     */
    @Query("SELECT * FROM order_lines where state=\"DRAFT\"")
    fun getDraftOrderLines(): Flow<List<OrderLine>>

    @Query("DELETE FROM order_lines")
    suspend fun deleteAllOrderItems()
}
