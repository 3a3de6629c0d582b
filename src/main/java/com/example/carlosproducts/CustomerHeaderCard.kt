/*
 * Shows a full-width card with a small label over one line of customer text, followed by two icon
 * buttons. The text is the customer's number and company name, or the search placeholder when the
 * customer is null. The card keeps no state of its own: the caller owns the selected customer and
 * decides what each button does through the two callbacks.
 */
package com.example.carlosproducts

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MyLocation
import androidx.compose.material.icons.filled.PersonSearch
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.example.carlosproducts.data.customer.Customer

/**
 * The order's customer (number and name), or a prompt to pick one; one button opens the search by
 * name, the other looks for customers near the current location.
 */
@Composable
fun CustomerHeaderCard(
    customer: Customer?,
    onSearchByNameClick: () -> Unit,
    onNearbyCustomersClick: () -> Unit
) {
    // The outer padding spaces this card from its neighbours, and fillMaxWidth makes it span the
    // parent.
    Card(modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 4.dp)) {
        // The end padding is smaller than the start padding because the icon buttons already carry
        // their own touch area on that side.
        Row(
            modifier = Modifier.padding(start = 12.dp, end = 4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The weight gives the text column all the width left over after the two fixed-size
            // buttons, so a long name is cut short instead of pushing the buttons off the card.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = stringResource(R.string.label_cliente),
                    style = MaterialTheme.typography.labelSmall
                )
                // A customer with number 120 and company name "X" reads "120 - X". Because
                // maxLines is 1, a line wider than the space ends in an ellipsis.
                Text(
                    text = customer?.let { "${it.number} - ${it.companyname}" }
                        ?: stringResource(R.string.search_customer_placeholder),
                    style = MaterialTheme.typography.titleMedium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
            // Both buttons only forward the click; the search itself happens in whatever the
            // caller passes.
            IconButton(onClick = onSearchByNameClick) {
                Icon(Icons.Default.PersonSearch, contentDescription = stringResource(R.string.search_by_name_description))
            }
            IconButton(onClick = onNearbyCustomersClick) {
                Icon(Icons.Default.MyLocation, contentDescription = stringResource(R.string.filter_nearby_description))
            }
        }
    }
}
