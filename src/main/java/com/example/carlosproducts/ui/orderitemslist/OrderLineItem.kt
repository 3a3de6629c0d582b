/*
 * Draws one editable line of the active order and infers which unit a typed quantity refers to.
 * OrderLineItem changes nothing itself: every tap goes out through its callbacks, and the caller
 * updates the line. Its only state of its own is the dialog flag. A tap on the quantity opens
 * NumericInputDialog, and a confirmed value returns through onProductQuantityChanged with the unit
 * type that unitType() reads from the line.
 */
package com.example.carlosproducts.ui.orderitemslist

import android.icu.math.BigDecimal
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.carlosproducts.R
import com.example.carlosproducts.data.orderline.OrderLine
import com.example.carlosproducts.data.product.Product
import com.example.carlosproducts.types.UnitType
import com.example.carlosproducts.ui.components.NumericInputDialog

/** A line holding more units than its quantity was entered in packages. */
internal fun OrderLine.unitType(): UnitType =
    if (quantityTotal > quantity) UnitType.PACKAGE else UnitType.UNIT

/**
 * One row of the active order: description, quantity with -/+ buttons (a tap on the quantity
 * opens numeric input) and a delete button.
 */
@Composable
fun OrderLineItem(
    orderLine: OrderLine,
    product: Product?,
    onIncrement: () -> Unit,
    onDecrement: () -> Unit,
    onProductQuantityChanged: (Int, UnitType) -> Unit,
    onRemove: () -> Unit
) {
    // remember keeps the flag across recompositions of this row, and both dismiss and confirm set
    // it back to false.
    var showQuantityDialog by remember { mutableStateOf(false) }

    Card(modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 2.dp)) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the text column all the width that the four buttons leave.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = orderLine.productDescription,
                    style = MaterialTheme.typography.bodyLarge,
                    fontWeight = FontWeight.Bold
                )
                // The price is rounded half-up to two places, so 3.455 shows as 3.46. The discount
                // suffix appears only above zero, so a bonus line shows -100.00%.
                Text(
                    text = "${orderLine.price.setScale(2, BigDecimal.ROUND_HALF_UP)} €" +
                        if (orderLine.discount.signum() > 0) "  -${orderLine.discount}%" else "",
                    style = MaterialTheme.typography.bodyMedium
                )
            }
            IconButton(onClick = onDecrement) { Icon(Icons.Filled.Remove, contentDescription = null) }
            // The quantity column, not the whole row, is the tap target that opens the dialog.
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier.clickable { showQuantityDialog = true }
            ) {
                Text(text = orderLine.quantity.toString(), style = MaterialTheme.typography.titleMedium)
                // A null product counts as one unit per package, which hides the unit total.
                if ((product?.unitsInPackage ?: 1) > 1) {
                    Text(
                        text = "${orderLine.quantityTotal} ${stringResource(R.string.unit_symbol)}",
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
            IconButton(onClick = onIncrement) { Icon(Icons.Filled.Add, contentDescription = null) }
            IconButton(onClick = onRemove) {
                Icon(
                    Icons.Filled.Delete,
                    contentDescription = stringResource(R.string.delete_button_text),
                    tint = MaterialTheme.colorScheme.error
                )
            }
        }
    }

    if (showQuantityDialog) {
        NumericInputDialog(
            orderLine.quantity,
            { showQuantityDialog = false },
            { quantity: Int ->
                showQuantityDialog = false
                // The unit type comes from the stored line, not from the typed value: quantity 2
                // with quantityTotal 24 gives PACKAGE, and equal values, including 0 and 0, give
                // UNIT.
                onProductQuantityChanged(quantity, orderLine.unitType())
            },
            orderLine.quantity
        )
    }
}
