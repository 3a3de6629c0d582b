/*
 * Builds and saves a customer entered in the add-customer dialog. It numbers the customer, uploads
 * it, stores it locally only when the upload succeeds, and reports the outcome as a one-shot
 * Boolean event.
 */
package com.example.carlosproducts.ui.customer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.carlosproducts.data.customer.Customer
import com.example.carlosproducts.data.customer.CustomerRepository
import com.example.carlosproducts.util.NetworkResponse
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.LocalDateTime
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

@HiltViewModel
class AddCustomerViewModel @Inject constructor(
    private val customerRepository: CustomerRepository
) : ViewModel() {

    /** true when the customer was sent to the server and stored locally, false on an error. */
    private val _saveResult = MutableSharedFlow<Boolean>()
    val saveResult: SharedFlow<Boolean> = _saveResult.asSharedFlow()

    // The new customer takes the next number after the highest one stored; like synced customers
    // (CustomerNetworkDto.toDomainCustomer) its local id is its number, so a later sync replaces the row.
    fun saveCustomer(companyName: String, nif: String, latitude: Double?, longitude: Double?) {
        viewModelScope.launch {
            // One timestamp serves both dates, so a new customer's creation time and last update
            // time are identical.
            val now = LocalDateTime.now()
            // If the highest stored number is 41, the new one is 42; with no customers the null
            // becomes 0 and the first number is 1.
            val number = (customerRepository.getMaxCustomerNumber() ?: 0) + 1
            val customer = Customer(
                id = number,
                number = number,
                companyname = companyName.trim(),
                nif = nif.trim(),
                latitude = latitude,
                longitude = longitude,
                lastUpdateDate = now,
                customercreatedin = now
            )
            val saved = customerRepository.uploadNewCustomer(customer) is NetworkResponse.Success
            if (saved) customerRepository.insert(customer)
            // Emitted after the local insert, so by the time the dialog reacts to true the row
            // already exists locally.
            _saveResult.emit(saved)
        }
    }
}
