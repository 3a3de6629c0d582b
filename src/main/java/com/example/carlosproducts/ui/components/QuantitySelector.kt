package com.example.carlosproducts.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

/**
 * Quantity starts at 5 in remembered state. Each change is written back, so the selector
 * recomposes with the new value.
 */
private val quantitySelectorDemo: @Composable () -> Unit = {
    var quantity by remember { mutableIntStateOf(5) }
    QuantitySelector(
        quantity = quantity,
        onQuantityChange = { quantity = it },
        {}
    )
}
