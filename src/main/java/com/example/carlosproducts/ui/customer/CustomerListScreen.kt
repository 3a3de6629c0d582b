/*
 * Shows a searchable list of customers and lets a tap on a customer offer to save the device's
 * last known location as that customer's coordinates. The search text and the filtered list come
 * from CustomerViewModel flows, and typing is sent back through onSearchQueryChange. A tap either
 * asks for location permission or reads the fused provider's last location. The customer and
 * location are then held in local state, and that state makes UpdateLocationDialog appear.
 * Confirming sends the coordinates to updateCustomerLocation, whose result messages come back
 * through locationUpdateResult as toasts; a floating button opens AddCustomerDialog.
 */
package com.example.carlosproducts.ui.customer

import android.Manifest
import android.location.Location
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.example.carlosproducts.R
import com.example.carlosproducts.data.customer.Customer
import com.example.carlosproducts.util.hasLocationPermission
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import kotlinx.coroutines.flow.collectLatest

@Composable
fun CustomerListScreen(
    onCustomerClick: (Customer) -> Unit,
    customerViewModel: CustomerViewModel = hiltViewModel()
) {
    // Both flows are collected with lifecycle awareness, so collection pauses while the screen is
    // below STARTED and the last collected value stays on display.
    val filteredCustomers by customerViewModel.filteredCustomers.collectAsStateWithLifecycle()
    val searchQuery by customerViewModel.searchQuery.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val fusedLocationClient: FusedLocationProviderClient =
        LocationServices.getFusedLocationProviderClient(context)

    // Dialog'un gösterilmesi için gerekli state'ler
    var customerForLocationDialog by remember { mutableStateOf<Customer?>(null) }
    // These remember values survive recomposition but are not saved across configuration changes,
    // so a pending location dialog or an open add dialog is lost on rotation.
    var locationForDialog by remember { mutableStateOf<Location?>(null) }
    var showAddCustomerDialog by remember { mutableStateOf(false) }

    // Müşteri ekleme dialog'unu göster
    if (showAddCustomerDialog) {
        AddCustomerDialog(
            onDismiss = { showAddCustomerDialog = false },
        )
    }

    // Keyed on Unit, this collector starts once when the screen enters composition and runs until
    // it leaves. Each message the view model emits becomes a short toast, and collectLatest drops
    // the handling of an older message if a newer one arrives first.
    LaunchedEffect(Unit) {
        customerViewModel.locationUpdateResult.collectLatest { message ->
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }

    // The result map holds one entry per requested permission. A toast appears when either fine or
    // coarse access was granted, and nothing is shown when both are denied. No location is read
    // here, so the user must tap the customer again to get the dialog.
    val permissionResultLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        if (permissions[Manifest.permission.ACCESS_FINE_LOCATION] == true || permissions[Manifest.permission.ACCESS_COARSE_LOCATION] == true) {
            Toast.makeText(
                context,
                context.getString(R.string.permission_granted_toast),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    // customerForLocationDialog ve locationForDialog dolu olduğunda dialog'u gösterir
    if (customerForLocationDialog != null && locationForDialog != null) {
        // onConfirm reads the state again at click time. The view model call has to run before
        // both fields are cleared, because the non-null assertions would throw after the reset.
        UpdateLocationDialog(
            customerName = customerForLocationDialog!!.companyname,
            location = locationForDialog!!,
            onConfirm = {
                customerViewModel.updateCustomerLocation(
                    customerForLocationDialog!!.id,
                    locationForDialog!!.latitude,
                    locationForDialog!!.longitude
                )
                customerForLocationDialog = null
                locationForDialog = null
            },
            onDismiss = {
                customerForLocationDialog = null
                locationForDialog = null
            }
        )
    }

    Scaffold(
        floatingActionButton = {
            FloatingActionButton(
                onClick = { showAddCustomerDialog = true },
                containerColor = Color.Yellow,
                contentColor = Color.Black,
            ) {
                // The add_customer_title string also serves as the accessibility description of
                // the add icon.
                Icon(
                    imageVector = Icons.Default.Add,
                    contentDescription = stringResource(R.string.add_customer_title)
                )
            }
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The field shows the view model's query and sends each edit straight to
            // onSearchQueryChange. The displayed text changes only when the searchQuery flow emits
            // the new value.
            OutlinedTextField(
                value = searchQuery,
                onValueChange = customerViewModel::onSearchQueryChange,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(8.dp),
                label = {
                    Text(text = stringResource(R.string.search_customer_placeholder))
                },
            )
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White)
            ) {
                // One CustomerItem is built per entry of the filtered list, and the trailing
                // lambda passed to it runs the permission and location steps below.
                items(filteredCustomers) { customer ->
                    CustomerItem(
                        customer = customer
                    ) {
                        // With permission granted, lastLocation returns the cached fix
                        // asynchronously. The listener fires later, and it can get null when no
                        // fix is cached. A failed task shows nothing, because only a success
                        // listener is attached.
                        if (hasLocationPermission(context)) {
                            // Konum izni var, koordinatları al ve dialog'u hazırla
                            fusedLocationClient.lastLocation.addOnSuccessListener { location ->
                                if (location != null) {
                                    // Müşteri ve konum bilgilerini state'e ata
                                    customerForLocationDialog = customer
                                    // The dialog appears on the next recomposition only once both
                                    // this and customerForLocationDialog are non-null.
                                    locationForDialog = location
                                } else {
                                    Toast.makeText(
                                        context,
                                        context.getString(R.string.location_not_found_toast),
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        } else {
                            // Konum izni yok, kullanıcıdan izin iste
                            permissionResultLauncher.launch(
                                arrayOf(
                                    Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.ACCESS_COARSE_LOCATION
                                )
                            )
                        }
                        // This runs in both branches right after the lookup or permission request
                        // has only been started. The caller's handler therefore executes before
                        // any location or permission result arrives.
                        onCustomerClick(customer)
                    }
                }
            }

        }
    }
}

/**
 * Konum güncelleme işlemi için onay ve iptal butonlarını içeren dialog penceresi.
 *
 * @param customerName Güncellenecek müşterinin adı.
 * @param location Müşterinin yeni konumu.
 * @param onConfirm Onay butonuna tıklandığında tetiklenir.
 * @param onDismiss İptal butonuna tıklandığında tetiklenir veya dialog dışında bir yere dokunulduğunda.
 */
@Composable
private fun UpdateLocationDialog(
    customerName: String,
    location: Location,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    // Tapping outside the dialog or pressing back calls onDismissRequest. It shares onDismiss with
    // the cancel button, so both paths clear the caller's dialog state the same way.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            Button(onClick = onConfirm) {
                Text(text = stringResource(R.string.confirm_button))
            }
        },
        dismissButton = {
            Button(onClick = onDismiss) {
                Text(text = stringResource(R.string.cancel_button))
            }
        },
        title = {
            Text(text = stringResource(R.string.update_location_dialog_title))
        },
        text = {
            Text(
                text = stringResource(
                    R.string.update_location_dialog_message,
                    customerName,
                    location.latitude,
                    location.longitude
                )
            )
        }
    )
}
