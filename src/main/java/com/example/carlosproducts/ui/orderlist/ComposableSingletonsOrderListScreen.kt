package com.example.carlosproducts.ui.orderlist

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * These dialog texts are shared single instances. The RowScope receivers on lambda-1 and lambda-2
 * fit button content, and the other two fit plain title and body slots.
 */
internal object ComposableSingletonsOrderListScreen {

    //#region globals
    val `lambda-1`: @Composable RowScope.() -> Unit = { 
            Text("Eliminar", color = MaterialTheme.colorScheme.error)
     }
    val `lambda-2`: @Composable RowScope.() -> Unit = { 
            Text("Cancelar")
     }
    val `lambda-3`: @Composable () -> Unit = { 
                Text("Eliminar Encomenda")
     }
    val `lambda-4`: @Composable () -> Unit = { 
                Text("Tem a certeza de que deseja eliminar esta encomenda do telemóvel?")
     }
    //#endregion
}
