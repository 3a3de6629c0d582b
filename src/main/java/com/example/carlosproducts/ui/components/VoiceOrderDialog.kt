/*
 * Shows a dialog that repeats a spoken order's transcript and lists every catalogue product the
 * recognised items could match, so the user can set a quantity on each. Quantities and totals come
 * from the flows of OrderLineViewModel, and every change goes back through its
 * onProductQuantityChanged. The dialog therefore keeps no quantity state of its own. When the
 * matched items change, an effect fills the cart with each recognised item's quantity and unit
 * type, but only for products not already in it.
 */
package com.example.carlosproducts.ui.components

import android.icu.math.BigDecimal
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.example.carlosproducts.R
import com.example.carlosproducts.ui.orderitemslist.OrderLineViewModel
import com.example.carlosproducts.ui.productlist.ProductItemSmall
import com.example.carlosproducts.util.VoiceOrderItem

@Composable
fun VoiceOrderDialog(
    rawTranscript: String,
    matchedItems: List<VoiceOrderItem>,
    orderLineViewModel: OrderLineViewModel,
    favouriteProductCodes: Set<Int> = emptySet(),
    onDismissRequest: () -> Unit,
) {
    // Both maps are keyed by product id, and a missing key is read as 0 everywhere in this dialog.
    val productQuantities by orderLineViewModel.productQuantities.collectAsStateWithLifecycle()
    val productQuantityTotals by orderLineViewModel.productQuantityTotals.collectAsStateWithLifecycle()

    // Pre-carregar as quantidades dos produtos reconhecidos no carrinho
    LaunchedEffect(matchedItems) {
        // The effect restarts only when matchedItems changes, not when quantities change, so the
        // user's later edits are not reset on recomposition.
        for (item in matchedItems) {
            val currentQuantity = productQuantities[item.product.id] ?: 0
            // An existing amount is never overwritten. For example, if the voice item asks for 3
            // and the cart already holds 2, the 2 stays; if the product is absent or at 0, it
            // becomes 3.
            if (currentQuantity == 0) {
                orderLineViewModel.onProductQuantityChanged(
                    item.product.id,
                    item.quantity,
                    item.unitType
                )
            }
        }
    }

    val shape = RoundedCornerShape(16.dp)

    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {
            Button(onClick = onDismissRequest) {
                // Confirming only dismisses, because each quantity edit has already reached the
                // view model as it was made.
                Text("Concluir", fontWeight = FontWeight.Bold)
            }
        },
        icon = {
            Icon(
                painter = painterResource(id = R.drawable.mic_48px),
                contentDescription = "Voice Order",
                tint = MaterialTheme.colorScheme.primary
            )
        },
        title = { Text(text = "Lista de Detecção de Voz", fontWeight = FontWeight.ExtraBold, color = MaterialTheme.colorScheme.primary) },
        text = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 0.dp, vertical = 4.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // Exibir o texto transcrito
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(10.dp),
                    color = MaterialTheme.colorScheme.surfaceContainerHigh
                ) {
                    Column(modifier = Modifier.padding(10.dp)) {
                        Text(text = "Comando de voz:", style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
                        Spacer(modifier = Modifier.height(2.dp))
                        Text(text = "\"$rawTranscript\"", style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurface, fontWeight = FontWeight.SemiBold)
                    }
                }

                // With no matched items, the pre-load loop above does nothing and only this
                // message is shown instead of the list.
                if (matchedItems.isEmpty()) {
                    Text(
                        text = "Nenhum produto correspondente foi encontrado no catálogo para este comando de voz.",
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.error,
                        modifier = Modifier.padding(horizontal = 0.dp, vertical = 12.dp)
                    )
                } else {
                    // Candidates from all spoken items are merged, and distinctBy keeps the first
                    // product for each id. For example, if one item matches ids 1 and 2 and
                    // another matches 2 and 3, the list is 1, 2, 3 and the header shows 3. The
                    // result is recomputed only when matchedItems changes.
                    val allCandidates = remember(matchedItems) {
                        matchedItems.flatMap { it.matchingProducts }.distinctBy { it.id }
                    }

                    Text(
                        text = "Opções de produtos encontradas (${allCandidates.size}):",
                        style = MaterialTheme.typography.titleSmall,
                        fontWeight = FontWeight.Bold
                    )

                    // The height cap of 380dp keeps a long candidate list scrolling inside the
                    // dialog instead of pushing the button off screen.
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(max = 380.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        items(allCandidates) { product ->
                            val isFav = favouriteProductCodes.contains(product.code) || favouriteProductCodes.contains(product.id)
                            // The discount is fixed at zero and discount edits are dropped here,
                            // so only quantity changes leave this row. A quantity change updates
                            // productQuantities, which recomposes the row with the new value.
                            ProductItemSmall(
                                product = product,
                                productQuantity = productQuantities[product.id] ?: 0,
                                productQuantityTotal = productQuantityTotals[product.id] ?: 0,
                                productDiscount = BigDecimal.ZERO,
                                onQuantityChange = { qty, type ->
                                    orderLineViewModel.onProductQuantityChanged(product.id, qty, type)
                                },
                                onDiscountChange = { _, _ -> },
                                isFavorite = isFav
                            )
                        }
                    }
                }
            }
        },
        shape = shape
    )
}
