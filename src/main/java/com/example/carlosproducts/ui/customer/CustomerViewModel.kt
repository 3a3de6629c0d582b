/*
 * Keeps the customer list for the customer screen and derives a filtered list from it, either by
 * company-name search or by distance from a location. Two coroutines started at construction keep
 * the filtered list in step: one reacts to repository emissions, the other to query changes, and
 * both run the same name filter. A location update saves the customer locally first, then sends it
 * to the server, and reports the outcome as a one-off message. The distance filter and the clear
 * call overwrite the filtered list directly, so the next query change or repository emission
 * replaces it with the name filter again.
 */
package com.example.carlosproducts.ui.customer

import android.location.Location

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.example.carlosproducts.data.customer.Customer
import com.example.carlosproducts.data.customer.CustomerRepository
import com.example.carlosproducts.util.NetworkResponse

import dagger.hilt.android.lifecycle.HiltViewModel

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@HiltViewModel
class CustomerViewModel @Inject constructor(
    private val customerRepository: CustomerRepository
) : ViewModel() {

    /**
     * Latest full list from the repository, the source for every filter, so one filter never
     * narrows the result of another.
     */
    private val _allCustomers = MutableStateFlow<List<Customer>>(emptyList())
    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()

    private val _filteredCustomers = MutableStateFlow<List<Customer>>(emptyList())
    val filteredCustomers: StateFlow<List<Customer>> = _filteredCustomers.asStateFlow()

    /**
     * With no replay, a message emitted while nothing is collecting is dropped.
     */
    private val _locationUpdateResult = MutableSharedFlow<String>()
    val locationUpdateResult: SharedFlow<String> = _locationUpdateResult.asSharedFlow()

    init {
        viewModelScope.launch {
            customerRepository.getAllCustomers().collect { customers ->
                _allCustomers.value = customers
                filterCustomers(customers, _searchQuery.value)
            }
        }

        // A StateFlow hands its current value to a new collector, so this also runs once with the
        // empty query at start; an assignment of a value equal to the current one triggers
        // nothing.
        viewModelScope.launch {
            _searchQuery.collect { query ->
                filterCustomers(_allCustomers.value, query)
            }
        }
    }

    fun onSearchQueryChange(query: String) {
        _searchQuery.value = query
    }

    private fun filterCustomers(customers: List<Customer>, query: String) {
        // A blank query such as "  " shows the whole list; otherwise "ana" matches a company name
        // "Banana Lda" regardless of case.
        val result = if (query.isBlank()) {
            customers
        } else {
            customers.filter {
                it.companyname.contains(query, ignoreCase = true)
            }
        }
        _filteredCustomers.value = result
    }

    /**
     * Each read returns a new repository flow, separate from the one collected in init.
     */
    val allCustomers: Flow<List<Customer>>
        get() = customerRepository.getAllCustomers()

    fun getCustomersByName(name: String) = customerRepository.getCustomersByName(name)
    fun getCustomersByState(state: String) = customerRepository.getCustomersByState(state)

    fun insertCustomer(customer: Customer) {
        viewModelScope.launch { customerRepository.insert(customer) }
    }

    fun updateCustomerLocation(customerId: Int, latitude: Double, longitude: Double) {
        viewModelScope.launch {
            try {
                val now = LocalDateTime.now()
                val formattedTime = now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))

                // first() takes a single emission; a missing customer throws here and lands in the
                // catch message before anything is written.
                val customer = checkNotNull(customerRepository.getCustomerById(customerId).first()) { "Cliente não encontrado" }
                val updatedCustomerLocally = customer.copy(
                    latitude = latitude,
                    longitude = longitude,
                    lastUpdateDate = now
                )
                // The local write comes before the server call, so a server Error still leaves the
                // new coordinates saved in the app.
                customerRepository.update(updatedCustomerLocally)

                val serverResult = customerRepository.updateLocationOnServer(customerId, latitude, longitude, formattedTime)

                when(serverResult) {
                    is NetworkResponse.Success -> {
                        _locationUpdateResult.emit("Localização de ${customer.companyname} atualizada na App e no Servidor!")
                    }
                    is NetworkResponse.Error -> {
                        _locationUpdateResult.emit("Localização atualizada apenas na App. Erro no Servidor: ${serverResult.message}")
                    }
                }

            } catch (e: Exception) {
                _locationUpdateResult.emit("Falha ao atualizar a localização: ${e.message}")
            }
        }
    }

    fun filterCustomersByDistance(currentLocation: Location, radiusMeters: Float) {
        val customersWithinRadius = _allCustomers.value.filter { customer ->
            if (customer.latitude == null || customer.longitude == null) {
                false
            } else {
                val customerLocation = Location("customer").apply {
                    latitude = customer.latitude!!
                    longitude = customer.longitude!!
                }
                // distanceTo gives meters; a customer exactly on the radius is kept.
                currentLocation.distanceTo(customerLocation) <= radiusMeters
            }
        }
        _filteredCustomers.value = customersWithinRadius
    }

    fun clearCustomerFilter() {
        // If the query was non-empty, this change also wakes the query collector, which re-runs
        // the name filter over the full list.
        _searchQuery.value = ""
        _filteredCustomers.value = _allCustomers.value
    }
}
