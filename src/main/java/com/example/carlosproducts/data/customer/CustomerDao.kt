/*
 * Room data-access interface for the customers table. Writes are suspend functions. Lookups return
 * Flows that emit again whenever the table changes. getMaxCustomerNumber is a one-shot suspend
 * query.
 */
package com.example.carlosproducts.data.customer

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface CustomerDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(customer: Customer)

    @Update
    suspend fun update(customer: Customer)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrUpdateAll(customers: List<Customer>) {
        for (customer in customers) {
            insert(customer)
        }
    }

    @Delete
    suspend fun delete(customer: Customer)

    @Query("SELECT * FROM customers WHERE number = :number LIMIT 1")
    fun getCustomerByNumber(number: Int): Flow<Customer?>

    @Query("SELECT * FROM customers WHERE nif = :nif LIMIT 1")
    fun getCustomerByNif(nif: String): Flow<Customer?>

    /**
     * Matches the name anywhere in companyname, so "ab" finds "Cabo". SQLite LIKE ignores ASCII
     * case, and at most 50 rows come back.
     */
    @Query("SELECT * FROM customers WHERE companyname LIKE '%' || :name || '%' LIMIT 50")
    fun getCustomersByName(name: String): Flow<List<Customer>>

    @Query("SELECT * FROM customers")
    fun getAllCustomers(): Flow<List<Customer>>

    @Query("SELECT * FROM customers WHERE id = :id")
    fun getCustomerById(id: Int): Flow<Customer?>

    @Query("SELECT * FROM customers WHERE state = :state")
    fun getCustomersByState(state: String): Flow<List<Customer>>

    /**
     * MAX over an empty table yields SQL NULL, which is returned as null.
     */
    @Query("SELECT MAX(number) FROM customers")
    suspend fun getMaxCustomerNumber(): Int?
}
