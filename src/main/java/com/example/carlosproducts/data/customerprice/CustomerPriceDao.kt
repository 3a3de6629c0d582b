/*
 * Room access to customer_prices: a Flow watches one customer's rows, and suspend calls look up,
 * delete, count, bulk-write or clear rows.
 */
package com.example.carlosproducts.data.customerprice

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

@Dao
interface CustomerPriceDao {
    @Query("SELECT * FROM customer_prices WHERE customerNumber = :customerNumber")
    fun getPricesByCustomer(customerNumber: Int): Flow<List<CustomerPrice>>
    
    /**
     * Returns null when no row matches; if several rows share the pair, Room returns the first.
     */
    @Query("SELECT * FROM customer_prices WHERE customerNumber = :customerNumber AND productCode = :productCode")
    suspend fun getSpecialPrice(customerNumber: Int, productCode: Int): CustomerPrice?
    
    @Query("DELETE FROM customer_prices WHERE customerNumber = :customerNumber AND productCode = :productCode")
    suspend fun deleteSpecialPrice(customerNumber: Int, productCode: Int)
    
    @Query("SELECT COUNT(*) FROM customer_prices")
    suspend fun getPricesCount(): Int
    
    /**
     * REPLACE detects conflicts on the primary key id, so a new id for an existing
     * customer/product pair adds a second row.
     */
    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrUpdateAll(prices: List<CustomerPrice>)
    
    @Query("DELETE FROM customer_prices")
    suspend fun deleteAll()
}
