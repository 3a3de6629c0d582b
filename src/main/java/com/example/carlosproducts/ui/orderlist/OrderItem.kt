/*
 * Renders one saved order as a card with its header fields and, when expanded, its lines. The card
 * keeps no state: expansion and the lines' loading state come from the caller, and taps go back
 * through onToggleLines and onDeleteOrder. The lines section switches on OrderLinesUiState. It
 * shows a prompt, a spinner, an error or the lines, according to what the caller has fetched.
 */
package com.example.carlosproducts.ui.orderlist

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.carlosproducts.R
import com.example.carlosproducts.data.order.Order
import java.time.format.DateTimeFormatter

/**
 * Built once rather than on each recomposition, and prints day/month/year with 24-hour time.
 */
private val orderDateFormat = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm")

/**
 * One order of the list. A tap toggles its lines; the lines section shows whatever state the
 * caller holds for them.
 */
@Composable
fun OrderItemUI(
    order: Order,
    isExpanded: Boolean,
    orderLinesState: OrderLinesUiState,
    onToggleLines: () -> Unit,
    onDeleteOrder: () -> Unit
) {
    // The whole card is the toggle target. The delete IconButton takes its own clicks, so deleting
    // does not also toggle the lines.
    Card(modifier = Modifier.fillMaxWidth().clickable(onClick = onToggleLines)) {
        Column(modifier = Modifier.padding(12.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Until the server numbers the order, serverAssignedNumber is blank or empty and
                // the order's state is shown in its place.
                Text(
                    text = "${stringResource(R.string.label_order_id)} ${order.serverAssignedNumber.ifBlank { order.state }}",
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.weight(1f)
                )
                IconButton(onClick = onDeleteOrder, content = OrderItemSlots.deleteIcon)
            }
            // The pattern has hour and minute fields, so systemEntryDate must carry a time of day
            // for format to succeed.
            Text("${stringResource(R.string.label_order_date)} ${order.systemEntryDate.format(orderDateFormat)}")
            Text("${stringResource(R.string.label_order_customer)} ${order.customerNumber}")
            Text("${stringResource(R.string.label_order_invoice_customer)} ${order.invoiceCustomerNumber}")
            // Left out when observations are null, empty or whitespace.
            if (!order.observations.isNullOrBlank()) {
                Text("${stringResource(R.string.label_order_observations)} ${order.observations}")
            }
            // grossTotal is printed as it comes, with no rounding here.
            Text(
                text = "${stringResource(R.string.label_order_total)} ${order.grossTotal} €",
                fontWeight = FontWeight.Bold
            )

            if (isExpanded) {
                HorizontalDivider(modifier = Modifier.padding(vertical = 6.dp))
                Text(stringResource(R.string.label_order_lines), fontWeight = FontWeight.Bold)
                Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
                    when (orderLinesState) {
                        is OrderLinesUiState.NotFetched -> Text(stringResource(R.string.click_to_load_lines))
                        is OrderLinesUiState.Loading -> CircularProgressIndicator(modifier = Modifier.padding(4.dp))
                        is OrderLinesUiState.Error -> Text(
                            stringResource(R.string.error_loading_lines),
                            color = MaterialTheme.colorScheme.error
                        )
                        is OrderLinesUiState.Success ->
                            if (orderLinesState.lines.isEmpty()) {
                                // A successful fetch with no lines gets its own message, apart
                                // from the error case.
                                Text(stringResource(R.string.no_lines_message))
                            } else {
                                // quantityTotal is the count shown, so a line of 2 packages of 12
                                // reads 24.
                                orderLinesState.lines.forEach { line ->
                                    Text(
                                        stringResource(
                                            R.string.order_line_summary,
                                            line.quantityTotal,
                                            line.productDescription,
                                            line.price.toDouble()
                                        ),
                                        style = MaterialTheme.typography.bodySmall
                                    )
                                }
                            }
                    }
                }
            }
        }
    }
}
