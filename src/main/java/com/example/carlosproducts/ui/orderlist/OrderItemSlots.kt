/*
 * Holds the delete icon that OrderItemUI passes as its IconButton content.
 */
package com.example.carlosproducts.ui.orderlist

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The delete icon is held as one shared lambda instance, so every recomposition passes the same
 * reference. The tint is the error colour at 0.8 alpha.
 */
internal object OrderItemSlots {

    /**
     * At 20 dp it is drawn smaller than the usual 24 dp icon. The content description gives screen
     * readers the button's meaning.
     */
    val deleteIcon: @Composable () -> Unit = { 
        Icon(
        imageVector = Icons.Default.Delete,
        contentDescription = "Eliminar encomenda do telemóvel",
        modifier = Modifier.size(20.dp),
        tint = MaterialTheme.colorScheme.error.copy(alpha = 0.8f)
    )
     }
}
