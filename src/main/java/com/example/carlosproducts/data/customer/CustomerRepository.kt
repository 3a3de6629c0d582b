/*
 * Contract the customer layer exposes. It has local CRUD and Flow queries with the same signatures
 * as CustomerDao, plus server operations whose results come wrapped in NetworkResponse.
 */
package com.example.carlosproducts.data.customer

import com.example.carlosproducts.util.NetworkResponse
import kotlinx.coroutines.flow.Flow

interface CustomerRepository {
    suspend fun insert(customer: Customer)
    suspend fun update(customer: Customer)
    suspend fun delete(customer: Customer)

    fun getCustomerByNumber(number: Int): Flow<Customer?>
    fun getCustomerByNif(nif: String): Flow<Customer?>
    fun getCustomersByName(name: String): Flow<List<Customer>>
    fun getAllCustomers(): Flow<List<Customer>>
    fun getCustomerById(id: Int): Flow<Customer?>
    fun getCustomersByState(state: String): Flow<List<Customer>>

    suspend fun getMaxCustomerNumber(): Int?

    suspend fun checkForCustomerUpdates(nif: String? = null): NetworkResponse<Int>
    /**
     * The last-sync time is read and saved as a Long through this pair of methods, and how it is
     * stored is left to the implementation.
     */
    suspend fun getLastSyncTimestamp(): Long
    suspend fun saveLastSyncTimestamp(timestamp: Long)
    suspend fun uploadNewCustomer(customer: Customer): NetworkResponse<Unit>
    /**
     * lastUpdateDate is a String here, while Customer holds it as a LocalDateTime, so callers must
     * format it before calling.
     */
    suspend fun updateLocationOnServer(customerId: Int, latitude: Double, longitude: Double, lastUpdateDate: String): NetworkResponse<Unit>
}
