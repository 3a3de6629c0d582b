/*
 * Renders the body of a bonus reward dialog: a header naming the reached combo, a scrollable
 * two-column grid of reward products with +/- counters, and a footer with skip and proceed
 * buttons. No quantities are stored here. Selected amounts are read back from the active order's
 * lines whose ids begin with "BONUS_<combo id>_". Each counter change goes to
 * OrderLineViewModel.onAdjustBonusQuantity as a change in quantity. The number of free items
 * allowed comes from the combo progress map, and the grid and footer each recompute it from the
 * same state on every recomposition.
 */
package com.example.carlosproducts

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CardGiftcard
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.example.carlosproducts.data.ActiveOrderScreenState
import com.example.carlosproducts.data.product.Product
import com.example.carlosproducts.data.promotion.PromotionComboWithEligibleIds
import com.example.carlosproducts.ui.orderitemslist.OrderLineViewModel
import com.example.carlosproducts.ui.orderlist.OrderLinesUiState
import com.example.carlosproducts.ui.productlist.MyImageFromFilesDir

/* Conteúdo do cartão do diálogo de recompensa bónus */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun ColumnScope.BonusRewardCardContent(
    comboWithIds: PromotionComboWithEligibleIds,
    comboProducts: MutableState<List<Product>>,
    activeOrderState: State<ActiveOrderScreenState>,
    comboProgress: State<Map<String, Int>>,
    orderLineViewModel: OrderLineViewModel
) {
    Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
        Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
            Icon(
                Icons.Default.CardGiftcard,
                contentDescription = null,
                modifier = Modifier.size(48.dp),
                tint = Color(0xFF2E7D32)
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                "Oferta Atingida!",
                style = MaterialTheme.typography.headlineSmall,
                fontWeight = FontWeight.ExtraBold,
                color = Color(0xFF1B5E20)
            )
            Text(
                comboWithIds.combo.name,
                style = MaterialTheme.typography.bodyMedium,
                color = Color.Gray,
                textAlign = TextAlign.Center
            )
        }
        Spacer(modifier = Modifier.height(16.dp))
        // weight(1f) gives this scrolling list the height left over after the header and footer,
        // so the footer buttons stay on screen however many products are listed.
        Column(modifier = Modifier.weight(1f).verticalScroll(rememberScrollState())) {
            Text(
                "Escolha o seu bónus grátis:",
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth()
            )
            Spacer(modifier = Modifier.height(12.dp))
            // When the combo names a single reward product, only products whose code matches it
            // are offered; otherwise every product in comboProducts is offered.
            val productsForCombo = if (comboWithIds.combo.rewardProductId != null) {
                comboProducts.value.filter { it.code == comboWithIds.combo.rewardProductId }
            } else {
                comboProducts.value
            }
            // Lines are only read when the order state is Success; any other state counts as no
            // lines, so every counter shows 0.
            val activeOrderLinesForCard = (activeOrderState.value.orderLinesState as? OrderLinesUiState.Success)?.lines ?: emptyList()
            // Bonus lines for this combo are recognised by their id prefix alone; lines of other
            // combos carry a different combo id in the prefix and are left out.
            val bonusLinesForCard = activeOrderLinesForCard
                .filter { it.id.startsWith("BONUS_${comboWithIds.combo.id}_") }
            val totalBonusItemsSelectedForCard = bonusLinesForCard
                .sumOf { it.quantity }
            // A combo missing from the progress map counts as zero progress, which yields a reward
            // of zero.
            val progressForCard = comboProgress.value[comboWithIds.combo.id] ?: 0
            // Integer division counts only full thresholds reached: with progress 7, threshold 3
            // and reward quantity 1 this gives (7 / 3) * 1 = 2 free items, while progress 2 gives
            // 0.
            val rewardQuantityForCard = (progressForCard / comboWithIds.combo.thresholdQuantity) * comboWithIds.combo.rewardQuantity
            // maxItemsInEachRow = 2 lays the fixed-width cards out in centred pairs.
            FlowRow(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                maxItemsInEachRow = 2
            ) {
                productsForCombo.forEach { bonusProduct ->
                    val bonusLineForCard = bonusLinesForCard.find { it.id == "BONUS_${comboWithIds.combo.id}_${bonusProduct.id}" }
                    // A product with no bonus line yet shows quantity 0.
                    val qtyForCard = bonusLineForCard?.quantity ?: 0
                    // maxQuantity is the whole reward, so one card alone could reach it; the
                    // shared total across cards is enforced in the callback. Any increase that
                    // would push the combo total past the reward is dropped: with a reward of 2
                    // and 2 items already picked, pressing + on a card at 1 gives 2 + 1 > 2 and
                    // nothing happens. Decreases always pass. Reaching 0 sends -1, which only
                    // happens from 1 because the minus button steps by one, and only when a line
                    // exists.
                    BonusItemCardForSelection(
                        product = bonusProduct,
                        defaultShowImage = false,
                        currentQuantity = qtyForCard,
                        maxQuantity = rewardQuantityForCard,
                        onQuantityChange = { newQty ->
                            if (newQty > qtyForCard && totalBonusItemsSelectedForCard + (newQty - qtyForCard) > rewardQuantityForCard) return@BonusItemCardForSelection
                            if (newQty == 0) bonusLineForCard?.let { orderLineViewModel.onAdjustBonusQuantity(bonusProduct, comboWithIds.combo.id, -1) }
                            else {
                                // The first pick creates a line tagged with the combo id and
                                // product id. Later changes update that same line.
                                if (bonusLineForCard == null) {
                                    // With no line yet the current quantity is 0, so the new
                                    // quantity is itself the change.
                                    orderLineViewModel.onAdjustBonusQuantity(bonusProduct, comboWithIds.combo.id, newQty)
                                } else {
                                    // For an existing line the change is the difference from its
                                    // stored quantity, so going from 1 to 2 sends +1.
                                    orderLineViewModel.onAdjustBonusQuantity(bonusProduct, comboWithIds.combo.id, newQty - bonusLineForCard.quantity)
                                }
                            }
                        }
                    )
                }
            }
        }
        Spacer(modifier = Modifier.height(16.dp))
        // The footer recomputes the selected total and the reward from the same state as the grid,
        // because the grid's values are local to the scrolling column.
        val activeOrderLines = (activeOrderState.value.orderLinesState as? OrderLinesUiState.Success)?.lines ?: emptyList()
        val totalBonusItemsSelected = activeOrderLines
            .filter { it.id.startsWith("BONUS_${comboWithIds.combo.id}_") }
            .sumOf { it.quantity }
        val progress = comboProgress.value[comboWithIds.combo.id] ?: 0
        // The footer uses the same formula as the grid, so the footer count and the per-card
        // limits agree.
        val rewardQuantity = (progress / comboWithIds.combo.thresholdQuantity) * comboWithIds.combo.rewardQuantity
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Skipping is always enabled and passes only the combo id.
            TextButton(onClick = { orderLineViewModel.onSkipReward(comboWithIds.combo.id) }, modifier = Modifier.weight(1f)) { Text("SALTAR") }
            // Proceed stays disabled until the selected total reaches the reward count; with a
            // reward of 0 it is enabled at once. It also calls onSkipReward with the combo id.
            Button(onClick = { orderLineViewModel.onSkipReward(comboWithIds.combo.id) }, modifier = Modifier.weight(1f), enabled = (totalBonusItemsSelected >= rewardQuantity), colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF2E7D32))) {
                // Below the reward count the label shows progress as selected/allowed, for example
                // "(1/2)".
                Text(if (totalBonusItemsSelected < rewardQuantity) "Selecione 1 ($totalBonusItemsSelected/$rewardQuantity)" else "PROSSEGUIR")
            }
        }
    }
}

/* Cartão de um produto bónus: tocar no nome mostra/esconde a imagem; +/- até maxQuantity */
@Composable
private fun BonusItemCardForSelection(
    product: Product,
    defaultShowImage: Boolean,
    currentQuantity: Int,
    maxQuantity: Int,
    onQuantityChange: (Int) -> Unit
) {
    // Image visibility belongs to each card and survives recomposition through remember. It starts
    // from defaultShowImage, which the grid passes as false.
    var showImage by remember { mutableStateOf(defaultShowImage) }
    // The card background turns green once the product has at least one item picked.
    Card(
        modifier = Modifier.width(150.dp).padding(4.dp),
        colors = CardDefaults.cardColors(containerColor = if (currentQuantity > 0) Color(0xFFC8E6C9) else Color.White)
    ) {
        Column(modifier = Modifier.padding(8.dp).fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
            // The image area is only composed while showImage is true.
            if (showImage) Box(modifier = Modifier.size(60.dp)) { MyImageFromFilesDir(product.imageUrl) }
            // Tapping the description toggles the image on and off.
            Text(
                product.description,
                style = MaterialTheme.typography.labelMedium,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                modifier = Modifier.clickable { showImage = !showImage }
            )
            // The buttons only report currentQuantity ± 1 and never change the shown count
            // themselves; the count moves only when the parent's order state changes.
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Minus is disabled at 0, so the callback never receives a negative value.
                IconButton(onClick = { onQuantityChange(currentQuantity - 1) }, enabled = currentQuantity > 0) { Text("-") }
                Text(currentQuantity.toString(), fontWeight = FontWeight.ExtraBold)
                // Plus is disabled at maxQuantity, but the parent may still reject a press when
                // other cards already use up the reward.
                IconButton(onClick = { onQuantityChange(currentQuantity + 1) }, enabled = currentQuantity < maxQuantity) { Text("+") }
            }
        }
    }
}
