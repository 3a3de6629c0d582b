/*
 * Lays out one customer as a full-width tappable row, with the company name above a smaller muted
 * line that combines the number and NIF, followed by a divider.
 */
package com.example.carlosproducts.ui.customer

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.example.carlosproducts.R
import com.example.carlosproducts.data.customer.Customer

/** One row of the customer list: name, number and NIF; a tap calls onClick. */
@Composable
fun CustomerItem(
    customer: Customer,
    onClick: () -> Unit
) {
    // Clickable comes before padding, so the whole row, padding included, responds to a tap.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 8.dp)
    ) {
        Text(text = customer.companyname, style = MaterialTheme.typography.bodyLarge)
        // The line is the number, a dot, the NIF label and the NIF; number 42 with nif 500 shows
        // 42, the dot, the label and 500.
        Text(
            text = "${customer.number} · ${stringResource(R.string.nif_label)}: ${customer.nif}",
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
    // The divider sits outside the clickable column, so taps on it do not trigger onClick.
    HorizontalDivider()
}
