/*
 * Shows the lines of the active order so they can be reviewed and finalized. OrderLineListScreen
 * collects the state flows of the two view models and passes them, with callbacks, to
 * OrderLineListContent. That composable picks a loading, error or list view and shows view-model
 * messages in a snackbar. OrderLinesList loads the Product records for the lines' product ids into
 * a local map, lists each line through OrderLineItemContent and ends with TotalPriceDisplay. The
 * finalize button starts finalization on OrderViewModel, and FinalizeOrderDialog reads and writes
 * that view model's dialog fields until the user confirms or dismisses.
 */
package com.example.carlosproducts.ui.orderitemslist

import android.icu.math.BigDecimal
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.example.carlosproducts.R
import com.example.carlosproducts.data.ActiveOrderScreenState
import com.example.carlosproducts.data.order.Order
import com.example.carlosproducts.data.orderline.OrderLine
import com.example.carlosproducts.data.product.Product
import com.example.carlosproducts.data.product.ProductRepository
import com.example.carlosproducts.ui.orderlist.FinalizeOrderDialog
import com.example.carlosproducts.ui.orderlist.OrderLinesUiState
import com.example.carlosproducts.ui.orderlist.OrderViewModel
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

/**
 * Both view models default to Hilt instances. The order that is shown comes from the order line
 * view model's active order state, not from id.
 */
@Composable
fun OrderLineListScreen(
    id: Int? = null, // Optional order id, not used by this screen
    orderViewModel: OrderViewModel = hiltViewModel(),
    orderLineViewModel: OrderLineViewModel = hiltViewModel()
) {
    // Each flow is collected only while the lifecycle is at least started, and every new value
    // recomposes this screen and the content below it.
    val orderLineListUiState by orderLineViewModel.orderLineListUiState.collectAsStateWithLifecycle()
    val screenUiState by orderViewModel.uiState.collectAsStateWithLifecycle()
    val activeOrderScreenState by orderLineViewModel.activeOrderScreenState.collectAsStateWithLifecycle()

    OrderLineListContent(
        orderLineViewModel = orderLineViewModel,
        activeOrderScreenState = activeOrderScreenState,
        orderLineListUiState = orderLineListUiState,
        order = activeOrderScreenState.order,
        screenUiState = screenUiState, // Pass the combined ScreenUiState
        onUploadClick = { orderViewModel.uploadOrderAsXml() }, // trigger upload logic
        onUserMessageShown = orderViewModel::userMessageShown, // clear the message after shown
        onDeleteOrderLine = { orderLineViewModel.deleteOrderLine(it) } // When clients remove an order line
    )
}

/**
 * Main display of the current active order and the item list.
 */
@Composable
fun OrderLineListContent(
    activeOrderScreenState: ActiveOrderScreenState,
    orderLineListUiState: OrderLineListUiState,
    order: Order?,
    screenUiState: ScreenUiState,
    onUploadClick: (List<OrderLine>) -> Unit,
    onUserMessageShown: () -> Unit,
    onDeleteOrderLine: (OrderLine) -> Unit,
    orderViewModel: OrderViewModel = hiltViewModel(),
    orderLineViewModel: OrderLineViewModel
) {
    // The snackbar host and the coroutine scope are remembered, so recomposition does not replace
    // them; the scope lasts while this composable stays in composition.
    val snackbarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()

    // The effect is keyed on the message, so it runs again each time a different message value
    // arrives; a null message does nothing.
    LaunchedEffect(key1 = screenUiState.userMessage) {
        screenUiState.userMessage?.let { message ->
            scope.launch {
                showOrderLineMessage(
                    snackbarHostState,
                    message = message,
                    onUserMessageShown = onUserMessageShown
                )
            }
        }
    }

    // The Scaffold's padding values go to the Box, so the content stays clear of the space the
    // Scaffold reserves.
    Scaffold(
        snackbarHost = { SnackbarHost(snackbarHostState) }
    ) { paddingValues -> // This paddingValues comes from the Scaffold
        Box(modifier = Modifier.fillMaxSize().padding(paddingValues)) {

            // The order's own state is checked first: while the order loads or after it fails, the
            // lines state is not read, so loaded lines stay hidden behind an order error.
            if (activeOrderScreenState.isOrderLoading) {
                CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
            } else if (activeOrderScreenState.orderError != null) {
                Text(
                    stringResource(R.string.error_message, activeOrderScreenState.orderError),
                    modifier = Modifier.align(Alignment.Center)
                )
            } else {
                // Display the order lines of the current order
                when (val currentLinesState = activeOrderScreenState.orderLinesState) {
                    is OrderLinesUiState.Success -> {
                        val orderLines = currentLinesState.lines
                        Column(modifier = Modifier.fillMaxSize()) {
                            // The list's weight gives it all the height left after the button or
                            // hint below it, so that control stays pinned at the bottom of the
                            // screen.
                            OrderLinesList(
                                orderViewModel = orderViewModel,
                                orderLineViewModel = orderLineViewModel,
                                orderLines = orderLines,
                                onDeleteOrderLine = onDeleteOrderLine,
                                productRepository = orderLineViewModel.productRepository,
                                modifier = Modifier.weight(1f) // Important: allow list to take available space
                            )

                            // With no lines, a hint text replaces the button, so finalization
                            // cannot start on an empty order.
                            if (orderLines.isNotEmpty()) {
                                // The click handler repeats the enabled check, so a click while
                                // uploading or with no order does nothing; a valid click only asks
                                // OrderViewModel to begin finalizing this order.
                                Button(
                                    onClick = {
                                        if (!screenUiState.isUploading && order != null) {
                                            orderViewModel.initiateOrderFinalization(order)
                                        }
                                              },
                                    enabled = order != null && !screenUiState.isUploading, // Disable if uploading or order is null
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(horizontal = 16.dp, vertical = 8.dp)
                                        .align(Alignment.CenterHorizontally),
                                    content = { UploadButtonContent(screenUiState) }
                                )
                            } else {
                                Text(
                                    stringResource(R.string.no_order_lines_to_upload),
                                    modifier = Modifier.align(Alignment.CenterHorizontally).padding(16.dp)
                                )
                            }

                            // The dialog is composed only in the Success branch. Its visibility,
                            // invoice flag and observations are read directly from OrderViewModel
                            // properties, its change callbacks write back to those properties, and
                            // confirm or dismiss hands control back to the view model.
                            FinalizeOrderDialog(
                                showDialog = orderViewModel.showFinalizeOptionsDialog,
                                invoiceCustomer500 = orderViewModel.setInvoiceCustomerTo500, // Pass current setting
                                observations = orderViewModel.currentObservations,          // Pass current observations
                                onInvoiceCustomerChanged = { isChecked ->
                                    orderViewModel.setInvoiceCustomerTo500 = isChecked
                                },
                                onObservationsChanged = { text ->
                                    orderViewModel.currentObservations = text
                                },
                                onDismiss = {
                                    orderViewModel.dismissFinalizeOptionsDialog()
                                },
                                onConfirm = {
                                    orderViewModel.confirmOrderFinalization()
                                }
                            )

                        }
                    }
                    is OrderLinesUiState.Error -> {
                        // A failed lines load shows its message formatted into the same
                        // error_message resource as an order error.
                        Text(
                            stringResource(R.string.error_message, currentLinesState.message),
                            modifier = Modifier.align(Alignment.Center)
                        )
                    }
                    is OrderLinesUiState.Loading -> {
                        CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                    }
                    is OrderLinesUiState.NotFetched -> {
                        // NotFetched shows the no-lines message rather than a spinner.
                        Text(
                            stringResource(R.string.no_order_lines_message),
                            modifier = Modifier.align(Alignment.Center)
                        )
                    }
                }
            }
        }
    }
}


@Composable
fun OrderLinesList(
    orderViewModel: OrderViewModel,
    orderLineViewModel: OrderLineViewModel,
    orderLines: List<OrderLine>,
    onDeleteOrderLine: (OrderLine) -> Unit,
    productRepository: ProductRepository,
    modifier: Modifier = Modifier
) {
    // The order state is collected again here only to read the gross total for the footer.
    val activeOrderState by orderLineViewModel.activeOrderScreenState.collectAsStateWithLifecycle()

    // The map starts empty, so items are first composed before any products arrive and are
    // recomposed when the map is replaced.
    var productsMap by remember {
        mutableStateOf<Map<Int, Product>>(emptyMap())
    }

    // Load the products referenced by the order lines into a map keyed by product id.
    LaunchedEffect(orderLines) { // Re-fetch if orderLines change
        // Ids are deduplicated before the fetch; for example, lines with product ids 3, 3 and 7
        // request [3, 7], and the map becomes {3 to product 3, 7 to product 7}.
        val productIds = orderLines.map { it.productId }.distinct()
        // With no ids the fetch is skipped, and the map keeps whatever it last held.
        if (productIds.isNotEmpty()) {
            // firstOrNull takes only the first emission and then stops collecting, so later
            // repository changes reach the map only when orderLines changes. If the flow ends
            // without emitting, the map becomes empty.
            val products = productRepository.getProductsByIds(productIds).firstOrNull() // Get the current snapshot of the Flow
            productsMap = products?.associateBy { it.id } ?: emptyMap()
        }
    }
    Column(modifier = modifier) {
        // The LazyColumn's weight makes the list take the height left over after the spacer and
        // the total footer.
        LazyColumn(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(1.dp)
        ) {
            // Keys are the order line ids, so every id in the list must be unique, because
            // LazyColumn throws on duplicate keys. Each item receives its index, the whole list,
            // the product map and the view model.
            items( count = orderLines.size,
                key = { index -> orderLines[index].id } ) { index ->
                            OrderLineItemContent(
                                index,
                                orderLines,
                                productsMap,
                                orderLineViewModel
                            )
            }
        }
        Spacer(modifier = Modifier.height(1.dp))
        // itemCount is the number of lines, not the sum of their quantities. The total is the
        // order's grossTotal, or zero when there is no order, and it is not added up from the
        // lines shown.
        TotalPriceDisplay(
            itemCount = orderLines.size,
            totalPrice = activeOrderState.order?.grossTotal ?: BigDecimal.ZERO
        )
    }
}

@Composable
fun TotalPriceDisplay(
    itemCount: Int,
    totalPrice: BigDecimal,
) {
    // The value is rounded to two decimals only when totalPrice changes; for example, 12.345
    // becomes 12.35 and 7 becomes 7.00.
    val formattedTotalPrice = remember(totalPrice) {
        totalPrice.setScale(2, BigDecimal.ROUND_HALF_UP)
    }

    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 6.dp),
        shape = RoundedCornerShape(12.dp), // Rounded corners
        color = MaterialTheme.colorScheme.primaryContainer, // A distinct background color
        shadowElevation = 2.dp // Optional shadow for depth
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 12.dp), // Inner padding for content
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.label_items_count, itemCount),
                color = MaterialTheme.colorScheme.onPrimaryContainer,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium
            )
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.label_total),
                    color = MaterialTheme.colorScheme.onPrimaryContainer,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleMedium
                )
                Spacer(modifier = Modifier.size(8.dp))
                // The rounded amount is printed with a euro sign appended after a space.
                Text(
                    text = "${formattedTotalPrice} €",
                    color = MaterialTheme.colorScheme.primary, // Use primary color for the amount
                    fontWeight = FontWeight.ExtraBold,
                    style = MaterialTheme.typography.titleLarge
                )
            }
        }
    }
}


@Composable
fun DeleteAllButton(
    onDeleteAllOrderLines: () -> Unit,
    modifier: Modifier = Modifier,) {
    // The click goes straight to the callback, and the label is a fixed string rather than a
    // resource.
    Button(
        onClick = onDeleteAllOrderLines,
        modifier = modifier,
        content = { Text("Delete all items") }
    )
}

@Composable
fun CustomerSearchRow(
    onSearchByName: (String) -> Unit,
    onSearchByLocation: () -> Unit
) {
    // The typed name is held in remember, not rememberSaveable, so it survives recomposition but
    // is lost when the activity is recreated.
    var customerName by remember { mutableStateOf("") }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        OutlinedTextField(
            value = customerName,
            onValueChange = { customerName = it },
            label = { Text("Customer Name") },
            modifier = Modifier.weight(1f)
        )
        // The current text, which may be empty, is passed as it is.
        Button(
            onClick = { onSearchByName(customerName) },
            content = { Text("Client") }
        )
        // The location search ignores the typed name.
        Button(
            onClick = onSearchByLocation,
            content = { Text("Location") }
        )
    }
}
