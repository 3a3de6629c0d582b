/*
 * Shows a left-hand drawer over a dimmed scrim that lists customers, narrowed by a typed query,
 * and hands the tapped customer to the caller. Visibility comes entirely from isOpen. The query is
 * local state that resets whenever isOpen changes, and the filtered list is recomputed only when
 * the customer list or the query changes. The drawer closes only through the caller's onClose,
 * which is reached from the scrim or the close button.
 */
package com.example.carlosproducts.ui.customer

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.example.carlosproducts.R
import com.example.carlosproducts.data.customer.Customer

/**
 * Customer panel that slides in from the left: a search field filters the given customers by
 * name, and a tap on one reports it through onCustomerSelected.
 */
@Composable
fun SideSlideWithSearch(
    isOpen: Boolean,
    onClose: () -> Unit,
    customers: List<Customer?>,
    onCustomerSelected: (Customer) -> Unit,
    topPadding: PaddingValues
) {
    // Each opening starts with an empty search, so a nearby filter is not narrowed by an old query.
    var query by remember(isOpen) { mutableStateOf("") }
    // Null entries are dropped first. A blank query keeps everyone; otherwise the trimmed query
    // must appear anywhere in the company name, ignoring case, so "  ana " matches "Mariana Lda".
    // Number and NIF are not searched.
    val shown = remember(customers, query) {
        customers.filterNotNull().filter { query.isBlank() || it.companyname.contains(query.trim(), ignoreCase = true) }
    }
    // An offset of minus the full width slides the content in from, and out to, the left edge; the
    // scrim is inside, so it slides along with the panel.
    AnimatedVisibility(
        visible = isOpen,
        enter = slideInHorizontally(initialOffsetX = { -it }),
        exit = slideOutHorizontally(targetOffsetX = { -it })
    ) {
        // The dimmed area outside the panel closes it; the panel starts below topPadding.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.5f))
                .clickable { onClose() }
                .padding(top = topPadding.calculateTopPadding())
        ) {
            // CenterStart alignment pins the 300 dp panel to the left edge at full height, below
            // the top padding applied to the scrim.
            Column(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .fillMaxHeight()
                    .width(300.dp)
                    .background(MaterialTheme.colorScheme.surface)
                    .clickable(enabled = false) {}
                    .padding(8.dp)
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // weight(1f) lets the search field take whatever row width the close button
                    // leaves.
                    OutlinedTextField(
                        value = query,
                        onValueChange = { query = it },
                        placeholder = { Text(text = stringResource(R.string.search_customer_placeholder)) },
                        leadingIcon = {
                            Icon(
                                imageVector = Icons.Filled.Search,
                                contentDescription = stringResource(R.string.search_description)
                            )
                        },
                        trailingIcon = {
                            if (query.isNotEmpty()) {
                                // Shown only while the query has text; clearing it brings back the
                                // full list at once.
                                IconButton(onClick = { query = "" }) {
                                    Icon(
                                        imageVector = Icons.Filled.Close,
                                        contentDescription = stringResource(R.string.search_description)
                                    )
                                }
                            }
                        },
                        singleLine = true,
                        modifier = Modifier.weight(1f)
                    )
                    // Like tapping the scrim, this only calls onClose; the caller must set isOpen
                    // to false for the panel to slide out.
                    IconButton(onClick = onClose) {
                        Icon(
                            imageVector = Icons.Filled.Close,
                            contentDescription = stringResource(R.string.close_button)
                        )
                    }
                }
                LazyColumn(modifier = Modifier.fillMaxWidth()) {
                    // Items come from the filtered list, so no matches leaves the list empty.
                    // Selecting a customer does not close the panel by itself.
                    items(shown) { customer ->
                        CustomerItem(customer = customer) { onCustomerSelected(customer) }
                    }
                }
            }
        }
    }
}
