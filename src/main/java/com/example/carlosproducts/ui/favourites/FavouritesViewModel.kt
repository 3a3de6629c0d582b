/*
 * Shows one customer's favourite products. The selected customer drives a chain of LiveData
 * switchMaps: first the stored favourites record, then its comma-separated product codes are
 * parsed, then those products are loaded and sorted by Portuguese description. isLoading goes true
 * when a new customer reaches customerFavourites and goes false when favouriteProducts produces a
 * list or finds nothing to load. toggleFavorite rewrites the stored code string under a mutex, and
 * selects that customer if none is selected. The chains only run while something observes their
 * LiveData.
 */
package com.example.carlosproducts.ui.favourites

import dagger.hilt.android.lifecycle.HiltViewModel

import android.content.SharedPreferences
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.example.carlosproducts.data.customer.Customer
import com.example.carlosproducts.data.customer.CustomerRepository
import com.example.carlosproducts.data.favourites.Favourites
import com.example.carlosproducts.data.favourites.FavouritesRepository
import com.example.carlosproducts.data.product.Product
import com.example.carlosproducts.data.product.ProductDao
import java.text.Collator
import java.time.LocalDateTime
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@HiltViewModel
class FavouritesViewModel @Inject constructor(
    private val favouritesRepository: FavouritesRepository,
    private val productDao: ProductDao,
    internal val customerRepository: CustomerRepository,
    private val userPrefs: SharedPreferences
) : ViewModel() {

    // LiveData to hold the currently selected customer
    private val _selectedCustomer = MutableLiveData<Customer?>()

    // LiveData for loading state
    private val _isLoading = MutableLiveData<Boolean>(false)
    val isLoading: LiveData<Boolean> = _isLoading

    // LiveData for the selected customer's favourites entity
    val customerFavourites: LiveData<Favourites?> = _selectedCustomer.distinctUntilChanged().switchMap { customer ->
        _isLoading.value = true // Start loading when customer changes
        // Loading is not cleared in this branch. favouriteProducts clears it once products arrive
        // or the codes prove empty.
        val customerNum = customer?.number
        if (customerNum != null) {
            favouritesRepository.getFavouritesForCustomer(customerNum)
                .asLiveData()
                .map { favourites ->
                    Log.d("FavouritesVM", "customerFavourites: Received Favourites: $favourites")
                    favourites
                }
        } else {
            Log.d("FavouritesVM", "customerFavourites: No customer, isLoading=false")
            // With no customer there is nothing to wait for, so loading is reset here and a null
            // record is emitted.
            _isLoading.value = false
            MutableLiveData<Favourites?>(null)
        }
    }

    // Collator for Portuguese sorting
    private val ptCollator: Collator = Collator.getInstance(Locale("pt", "PT")).apply {
        // PRIMARY strength ignores case and accent differences, so "Ação" and "acao" compare
        // equal. sortedWith is stable, so such ties keep their incoming order.
        strength = Collator.PRIMARY
    }

    // LiveData for the list of favourite products
    val favouriteProducts: LiveData<List<Product>> = customerFavourites.switchMap { favouritesEntity ->
        Log.d("FavouritesVM", "favouriteProducts: customerFavourites emitted: $favouritesEntity")
        // This covers a null record, null codes, "" and whitespace-only strings, all of which give
        // an empty list.
        if (favouritesEntity?.productCodes.isNullOrBlank()) {
            Log.d("FavouritesVM", "favouriteProducts: No Favourites object or no product codes. isLoading is now FALSE")
            _isLoading.value = false
            MutableLiveData(emptyList())
        } else {
            val codesList = favouritesEntity?.productCodes?.split(',')
            try {
                // Entries that are not integers are dropped rather than failing the list, so " 12,
                // x,7" gives [12, 7].
                val codes = codesList?.mapNotNull { codeStr -> codeStr.trim().toIntOrNull() }

                if (!codes.isNullOrEmpty()) {
                    Log.d("FavouritesVM", "favouriteProducts: Fetching products for codes: $codes")
                    // The DAO's order is discarded; each emission is re-sorted by description
                    // before it reaches observers.
                    productDao.getProductsByCodes(codes).map { products ->
                        Log.d("FavouritesVM", "favouriteProducts: Product DAO emitted products. Count: ${products.size}. isLoading is now FALSE")
                        _isLoading.value = false
                        products.sortedByDescriptionPt()
                    }
                } else {
                    Log.d("FavouritesVM", "favouriteProducts: No valid product codes found after parsing. isLoading is now FALSE")
                    _isLoading.value = false
                    MutableLiveData(emptyList())
                }
            } catch (e: NumberFormatException) {
                Log.e("FavouritesVM", "favouriteProducts: Error parsing product codes. isLoading is now FALSE", e)
                _isLoading.value = false
                MutableLiveData(emptyList())
            }
        }
    }

    // Sorts products by description using Portuguese collation
    private fun List<Product>.sortedByDescriptionPt(): List<Product> =
        sortedWith { p1, p2 -> ptCollator.compare(p1.description, p2.description) }

    // Selects a customer, reloading favourites only when the customer changes
    fun onCustomerSelected(customer: Customer?) {
        if (customer != null) {
            // Only numbers are compared, so a changed Customer object with the same number does
            // not replace the selection or reload favourites.
            if (_selectedCustomer.value?.number != customer.number) {
                Log.d("FavouritesVM", "onCustomerSelected: New customer selected: ${customer.number}")
                _selectedCustomer.value = customer
            }
        } else {
            if (_selectedCustomer.value != null) { // If there was a customer and now null is passed
                Log.d("FavouritesVM", "onCustomerSelected: Customer selection cleared.")
                _selectedCustomer.value = null
            } else { // It was already null and null is passed again
                // Nothing downstream re-runs when the selection stays null, so loading must be
                // cleared directly.
                _isLoading.value = false
            }
        }
    }

    // Clear favourite-specific state
    fun clearFavourites() {
        Log.d("FavouritesVM", "clearFavourites called.")
        // If the selection was already null, distinctUntilChanged suppresses the change and
        // nothing downstream runs.
        _selectedCustomer.value = null
    }

    /**
     * The lock is per ViewModel instance, so it only orders toggles issued through this instance.
     */
    private val favouritesMutex = Mutex()

    // Toggle favourite status for a product code for the given customer
    fun toggleFavorite(customer: Customer?, productCode: Int) {
        val customerNum = customer?.number
        // Zero and negative numbers are treated as invalid: they are logged and no write happens.
        if (customerNum != null && customerNum > 0) {
            viewModelScope.launch {
                // The lock keeps two quick toggles from reading the same old codes
                favouritesMutex.withLock {
                    // Read the latest stored favourites
                    val currentFavouritesEntity = favouritesRepository.getFavouritesForCustomer(customerNum).firstOrNull()
                    // Codes are read into an insertion-ordered set. This drops duplicates and
                    // non-numeric entries, and a newly added code goes last. For example, stored
                    // "3,5" toggled with 8 becomes "3,5,8", and "3, 5,3" toggled with 5 becomes
                    // "3".
                    val currentCodes = currentFavouritesEntity?.productCodes?.split(',')?.mapNotNull {
                        it.trim().toIntOrNull()
                    }?.toMutableSet() ?: mutableSetOf()

                    if (currentCodes.contains(productCode)) {
                        currentCodes.remove(productCode)
                    } else {
                        currentCodes.add(productCode)
                    }

                    // The codes are rewritten without spaces. An emptied set gives "", which
                    // favouriteProducts treats as no favourites.
                    val newCodesString = currentCodes.joinToString(",")
                    Log.d("FavouritesVM", "toggleFavorite: Customer #$customerNum updating favourites to: $newCodesString")
                    // The write finishes inside the lock, so the next queued toggle reads this
                    // result instead of the older string.
                    favouritesRepository.updateFavouritesForCustomer(customerNum, newCodesString)
                }

                // Auto-select the customer if none is selected
                if (_selectedCustomer.value == null) {
                    // This runs after the lock is released. It only fills an empty selection,
                    // which starts the chain that loads the favourites just written. A customer
                    // not found in the repository gets a generic "Cliente" record with empty NIF.
                    _selectedCustomer.value = customerRepository.getCustomerByNumber(customerNum).firstOrNull()
                        ?: Customer(number = customerNum, companyname = "Cliente", nif = "", lastUpdateDate = LocalDateTime.now())
                }
            }
        } else {
            Log.e("FavouritesVM", "toggleFavorite failed: Customer number is null or invalid ($customerNum).")
        }
    }

    // Selects the stored customer with the given number, or a placeholder customer if none exists
    private suspend fun autoSelectCustomer(clientNumber: Int) {
        val customer = customerRepository.getCustomerByNumber(clientNumber).firstOrNull()
            ?: Customer(number = clientNumber, companyname = "Cliente", nif = "", lastUpdateDate = LocalDateTime.now()) // Fallback
        _selectedCustomer.value = customer
        Log.d("FavouritesVM", "Auto-selected cliente customer #${customer.number}")
    }
}
