/*
 * Shows a modal card where the user types a company name and NIF and saves them as a new customer
 * through AddCustomerViewModel. The device's last known location is fetched once when the dialog
 * opens, if permission is granted, and is passed on as latitude and longitude, or as nulls. The
 * dialog listens to the view model's save result and shows a toast for success or failure. It
 * closes itself only on success, so a failed save keeps the typed values for another try.
 */
package com.example.carlosproducts.ui.customer

import android.location.Location
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.hilt.navigation.compose.hiltViewModel
import com.example.carlosproducts.R
import com.example.carlosproducts.util.hasLocationPermission
import com.google.android.gms.location.LocationServices

/**
 * Form for a new customer: company name (required), NIF and the current location when the
 * location permission is granted.
 */
@Composable
fun AddCustomerDialog(
    onDismiss: () -> Unit,
    viewModel: AddCustomerViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    // Form fields live in remembered state, so they survive recomposition but start empty each
    // time the dialog enters composition.
    var companyName by remember { mutableStateOf("") }
    var nif by remember { mutableStateOf("") }
    // Stays null until a location arrives, and stays null for good without permission; the status
    // text and the saved coordinates both follow it.
    var location by remember { mutableStateOf<Location?>(null) }

    // Keyed on Unit, so it runs once per opening. The fused provider can report no last location,
    // and then this state remains null.
    LaunchedEffect(Unit) {
        if (hasLocationPermission(context)) {
            LocationServices.getFusedLocationProviderClient(context).lastLocation
                .addOnSuccessListener { location = it }
        }
    }

    // Collects only while the dialog is composed. The view model's shared flow has no replay, so a
    // result emitted with no collector active is not delivered later.
    LaunchedEffect(Unit) {
        viewModel.saveResult.collect { saved ->
            val message = if (saved) R.string.customer_saved_success else R.string.customer_saved_error
            Toast.makeText(context, context.getString(message), Toast.LENGTH_SHORT).show()
            // On failure only the error toast appears and the dialog stays open with its fields
            // intact.
            if (saved) onDismiss()
        }
    }

    Dialog(onDismissRequest = onDismiss) {
        Card {
            Column(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = stringResource(R.string.add_customer_title),
                        style = MaterialTheme.typography.titleLarge,
                        modifier = Modifier.weight(1f)
                    )
                    IconButton(onClick = onDismiss) {
                        Icon(imageVector = Icons.Default.Close, "Close")
                    }
                }
                OutlinedTextField(
                    value = companyName,
                    onValueChange = { companyName = it },
                    label = { Text(text = stringResource(R.string.company_name_label)) },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth()
                )
                OutlinedTextField(
                    value = nif,
                    onValueChange = { nif = it },
                    label = { Text(text = stringResource(R.string.nif_label)) },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth()
                )
                // Reflects whether a location has arrived yet, so the user can wait for a fix
                // before saving.
                Text(
                    text = stringResource(
                        if (location != null) R.string.location_acquired else R.string.location_not_acquired
                    ),
                    style = MaterialTheme.typography.bodySmall
                )
                // The view model trims the name and NIF, so surrounding spaces are never stored; a
                // name of only spaces keeps the button disabled.
                Button(
                    onClick = {
                        viewModel.saveCustomer(companyName, nif, location?.latitude, location?.longitude)
                    },
                    enabled = companyName.isNotBlank(),
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Text(text = stringResource(R.string.save_button))
                }
            }
        }
    }
}
