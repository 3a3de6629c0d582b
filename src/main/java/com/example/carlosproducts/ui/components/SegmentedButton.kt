package com.example.carlosproducts.ui.components

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.carlosproducts.types.UnitType

/**
 * These two labels differ only in text: a bare count, and the same count with a unit suffix.
 */
private val unitLabel1: @Composable () -> Unit = {
    Text(
        text = "1",
        modifier = Modifier.padding(vertical = 1.dp),
        style = MaterialTheme.typography.bodySmall
    )
}

private val unitLabel1Un: @Composable () -> Unit = {
    Text(
        text = "1 un",
        modifier = Modifier.padding(vertical = 1.dp),
        style = MaterialTheme.typography.bodySmall
    )
}

/**
 * The selection starts at PACKAGE in remembered state, so choosing a unit recomposes the button
 * with that choice.
 */
private val segmentedButtonDemo: @Composable () -> Unit = {
    var selectedUnit by remember { mutableStateOf(UnitType.PACKAGE) }
    SegmentedButton(
        selectedUnit = selectedUnit,
        onUnitSelected = { selectedUnit = it },
        24
    )
}
