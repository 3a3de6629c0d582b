/*
 * Holds the fixed Portuguese title, message and button labels of the order deletion dialog as
 * composable lambdas that the dialog passes to its slots.
 */
package com.example.carlosproducts.ui.orderlist

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * These dialog texts are shared single instances. The RowScope receivers on confirmLabel and
 * cancelLabel fit button content, and the other two fit plain title and body slots.
 */
internal object DeleteOrderDialogSlots {

    /**
     * Only the confirm label takes the theme's error colour, which marks deletion as the
     * destructive choice.
     */
    val confirmLabel: @Composable RowScope.() -> Unit = { 
            Text("Eliminar", color = MaterialTheme.colorScheme.error)
     }
    val cancelLabel: @Composable RowScope.() -> Unit = { 
            Text("Cancelar")
     }
    val title: @Composable () -> Unit = { 
                Text("Eliminar Encomenda")
     }
    val message: @Composable () -> Unit = { 
                Text("Tem a certeza de que deseja eliminar esta encomenda do telemóvel?")
     }
}
