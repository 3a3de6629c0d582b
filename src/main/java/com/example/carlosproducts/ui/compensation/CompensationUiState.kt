package com.example.carlosproducts.ui.compensation

import com.example.carlosproducts.data.CompensationDayDto

// days: list of per-day compensation DTOs
// isLoading: whether a fetch is in progress
// error: user-facing short error string

data class CompensationUiState(

    val days: List<CompensationDayDto> = emptyList(),

    val isLoading: Boolean = false,

    val error: String? = null
)
