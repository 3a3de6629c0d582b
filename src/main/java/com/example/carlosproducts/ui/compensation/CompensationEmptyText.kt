/*
 * Shows a centred, padded, full-width placeholder message read from the no_records_this_month
 * string resource, in the surface-variant text colour. It needs a ColumnScope receiver, so it is
 * called from within a Column's content.
 */
package com.example.carlosproducts.ui.compensation

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.example.carlosproducts.R

@Composable
fun ColumnScope.CompensationEmptyText() {
    // Padding comes before fillMaxWidth, so the 24dp inset sits inside the full width and the
    // centred text wraps within the narrower inner area.
    Text(
        stringResource(id = R.string.no_records_this_month),
        modifier = Modifier
            .padding(24.dp)
            .fillMaxWidth(),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.bodyMedium
    )
}
