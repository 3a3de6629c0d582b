/*
 * Draws a package-or-unit toggle as a Material 3 segmented button row that is driven entirely by
 * its caller. The current UnitType comes in, and every tap goes out through a callback, so the
 * parent must pass the new value back before the selection moves. When a package holds more than
 * one item, two segments appear: the package size as text and an Add icon for single units.
 * Otherwise a single disabled unit segment is drawn. A preview and a stateful demo wrap the
 * selector; the demo keeps the choice in remembered state to show that round trip.
 */
package com.example.carlosproducts.ui.components

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.example.carlosproducts.types.UnitType
import com.example.carlosproducts.ui.theme.CarlosProductsTheme

/**
 * Shows the package/unit selector, with the package segment labelled by the package size and the
 * unit segment by an icon. The choice is reported through onUnitTypeChange and is not stored here.
 */
@Composable
fun UnitTypeSelector(
    unitType: UnitType,
    onUnitTypeChange: (UnitType) -> Unit,
    packageSize: Int,
    modifier: Modifier = Modifier
) {
    // A package of 0 or 1 items is no different from a single unit, so only the UNIT option is
    // shown.
    if (packageSize > 1) {
        // IntrinsicSize.Min gives both segments the same height even though one holds text and the
        // other an icon.
        SingleChoiceSegmentedButtonRow(
            modifier = modifier
                .height(androidx.compose.foundation.layout.IntrinsicSize.Min)
                .padding(horizontal = 0.dp, vertical = 4.dp)
        ) {
            // The itemShape index and count must match the segment's position in the row, or the
            // rounded outer corners are drawn on the wrong side.
            SegmentedButton(
                selected = unitType == UnitType.PACKAGE,
                onClick = { onUnitTypeChange(UnitType.PACKAGE) },
                shape = SegmentedButtonDefaults.itemShape(index = 0, count = 2),
                label = {
                    Text(
                        text = packageSize.toString(),
                        modifier = Modifier.padding(horizontal = 0.dp, vertical = 1.dp),
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            )
            // Lit only when unitType is UNIT, so the parent's value decides which of the two
            // segments looks selected. A tap here reports UNIT even if it is already chosen, so
            // the callback can receive the same value again.
            SegmentedButton(
                selected = unitType == UnitType.UNIT,
                onClick = { onUnitTypeChange(UnitType.UNIT) },
                shape = SegmentedButtonDefaults.itemShape(index = 1, count = 2),
                label = {
                    Icon(
                        imageVector = Icons.Filled.Add,
                        contentDescription = "Unidades individuales",
                        modifier = Modifier
                            .padding(vertical = 4.dp)
                            .size(22.dp)
                    )
                }
            )
        }
    } else {
        // Here the segment shows as selected whatever unitType holds. Because it is disabled,
        // onClick never fires.
        SingleChoiceSegmentedButtonRow(
            modifier = modifier
                .height(androidx.compose.foundation.layout.IntrinsicSize.Min)
                .padding(horizontal = 0.dp, vertical = 4.dp)
        ) {
            // Única opción disponible: siempre seleccionada y deshabilitada
            SegmentedButton(
                selected = true,
                onClick = { onUnitTypeChange(UnitType.UNIT) },
                shape = SegmentedButtonDefaults.itemShape(index = 0, count = 1),
                enabled = false,
                label = {
                    Icon(
                        imageVector = Icons.Filled.Add,
                        contentDescription = "Unidades individuales",
                        modifier = Modifier
                            .padding(vertical = 4.dp)
                            .size(22.dp)
                    )
                }
            )
        }
    }
}

/**
 * Lets the IDE render the selector without running the app; the no-op callback means taps in the
 * preview change nothing.
 */
@Preview
@Composable
fun UnitTypeSelectorPreview() {
    // Wrapping in the app theme makes MaterialTheme.typography and the segmented button colours
    // resolve to the app's own values instead of the defaults.
    CarlosProductsTheme {
        // packageSize 4 is used so the preview shows the two-segment branch.
        UnitTypeSelector(
            unitType = UnitType.UNIT,
            onUnitTypeChange = {},
            packageSize = 4
        )
    }
}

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

/**
 * Uses the same bodySmall style and one dp vertical padding as unitLabel1, so swapping one for the
 * other in a segment label keeps the segment height unchanged.
 */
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
private val unitTypeSelectorDemo: @Composable () -> Unit = {
    var selectedUnit by remember { mutableStateOf(UnitType.PACKAGE) }
    UnitTypeSelector(
        unitType = selectedUnit,
        onUnitTypeChange = { selectedUnit = it },
        24
    )
}
