/*
 * Loads per-day compensation records for the stored username into one StateFlow of
 * CompensationUiState that the UI observes. A fetch starts once on construction and can be
 * repeated by calling fetchCompensationData. Each fetch sets isLoading and clears error, then
 * stores the list on success. A failed Result or a thrown exception sets the same fixed message.
 */
package com.example.carlosproducts.ui.compensation

import dagger.hilt.android.lifecycle.HiltViewModel

import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.carlosproducts.data.CompensationRepository
import java.net.UnknownHostException
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

// Loads the per-day compensation list for the user stored under "username"

@HiltViewModel
class CompensationViewModel @Inject constructor(

    private val repository: CompensationRepository,

    private val userPrefs: SharedPreferences
) : ViewModel() {

    private val _uiState = MutableStateFlow(CompensationUiState())
    val uiState: StateFlow<CompensationUiState> = _uiState.asStateFlow()

    init {
        fetchCompensationData()
    }

    fun fetchCompensationData() {

        val username = userPrefs.getString("username", null)
        if (username == null) {

            // Returning here skips the coroutine, so isLoading is not set and any earlier days
            // remain.
            _uiState.update { it.copy(error = "User not logged in.") }
            return
        }

        viewModelScope.launch {

            _uiState.update { it.copy(isLoading = true, error = null) }

            try {

                val result = repository.getCompensationByDay(username)

                if (result.isSuccess) {

                    val list = result.getOrThrow()
                    // Error was already cleared when loading started, so only days and isLoading
                    // change here.
                    _uiState.update { it.copy(days = list, isLoading = false) }
                }

                if (result.isFailure) {

                    // The previous days list is kept, so earlier records can stay visible
                    // alongside the error.
                    _uiState.update { it.copy(isLoading = false, error = "Neste momento não é possivel aceder ao seu pedido") }
                }

            } catch (e: UnknownHostException) {

                _uiState.update { it.copy(isLoading = false, error = "Neste momento não é possivel aceder ao seu pedido") }

            } catch (e: Exception) {

                _uiState.update { it.copy(isLoading = false, error = "Neste momento não é possivel aceder ao seu pedido") }
            }
        }
    }
}
