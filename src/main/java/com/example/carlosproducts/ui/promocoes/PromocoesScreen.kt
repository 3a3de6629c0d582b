/*
 * Shows the promotions screen in two sections: conditional combo offers and simple promoted
 * products. The lists come from PromocoesViewModel, and quantities, discounts, special prices,
 * combo progress and the active order come from OrderLineViewModel. Products keyed in
 * specialPrices are removed from both sections before display. Each combo card loads its own
 * eligible products and computes progress toward its threshold. Once the threshold is reached, the
 * card lets the user pick free bonus products, which are matched to order lines through the id
 * prefix "BONUS_<comboId>_". Quantity, discount and bonus changes go back to OrderLineViewModel,
 * and favourite toggles go to FavouritesViewModel for the order's customer.
 */
package com.example.carlosproducts.ui.promocoes

import android.icu.math.BigDecimal
import androidx.activity.ComponentActivity
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CardGiftcard
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.compose.runtime.livedata.observeAsState
import com.example.carlosproducts.data.customer.Customer
import com.example.carlosproducts.data.product.Product
import com.example.carlosproducts.data.promotion.PromotionComboWithEligibleIds
import com.example.carlosproducts.ui.components.PromoCountdownTimer
import com.example.carlosproducts.ui.favourites.FavouritesViewModel
import com.example.carlosproducts.ui.orderitemslist.OrderLineViewModel
import com.example.carlosproducts.ui.orderlist.OrderLinesUiState
import com.example.carlosproducts.ui.productlist.ProductItemSmall
import com.example.carlosproducts.ui.productlist.MyImageFromFilesDir
import kotlinx.coroutines.flow.firstOrNull

/**
 * Builds the whole screen from collected state. OrderLineViewModel is requested with the current
 * activity as owner, so this screen reads and edits the same order instance as any other screen
 * asking for it that way. The other two view models are scoped to the navigation destination.
 */
@Composable
fun PromocoesScreen(
    onNavigateUp: () -> Unit,
    promocoesViewModel: PromocoesViewModel = hiltViewModel(),
    orderLineViewModel: OrderLineViewModel = hiltViewModel(LocalContext.current as ComponentActivity)
    ,
    favouritesViewModel: FavouritesViewModel = hiltViewModel()
) {
    val promocoes by promocoesViewModel.promocoes.collectAsStateWithLifecycle()

    val combos by promocoesViewModel.combos.collectAsStateWithLifecycle()

    val productQuantities by orderLineViewModel.productQuantities.collectAsStateWithLifecycle()
    val productQuantityTotals by orderLineViewModel.productQuantityTotals.collectAsStateWithLifecycle()
    val productDiscounts by orderLineViewModel.productDiscounts.collectAsStateWithLifecycle()
    val specialPrices by orderLineViewModel.specialPrices.collectAsStateWithLifecycle()
    val comboProgress by orderLineViewModel.comboProgress.collectAsStateWithLifecycle()

    val orderState by orderLineViewModel.activeOrderScreenState.collectAsStateWithLifecycle()
    // The customer comes from the active order, so favourites follow whichever customer the order
    // currently has, including none.
    val customer: Customer? = orderState.customer
    // Keyed on customer, so the effect reruns every time the order's customer changes, including
    // when it becomes null.
    LaunchedEffect(customer) {favouritesViewModel.onCustomerSelected(customer)}
    val customerFavourites by favouritesViewModel.customerFavourites.observeAsState()
    // Parses the comma-separated favourite codes into a set of ints, trimming spaces and dropping
    // entries that are not integers. For example, "12, 7,x" becomes {12, 7], and null favourites
    // give an empty set. It is recomputed only when customerFavourites changes.
    val favouriteProductCodes = remember(customerFavourites) {
        val codesString = customerFavourites?.productCodes ?: ""
        codesString.split(',')
            .mapNotNull { it.trim().toIntOrNull() }
            .toSet()
    }

    // Filtramos os combos para que produtos com preço especial saiam dos produtos elegíveis
    val visibleCombos = remember(combos, specialPrices) {
        // A combo with no eligible products passes unchanged. Otherwise its eligible list is
        // filtered by productCode against specialPrices. For example, with eligible codes [10, 11]
        // and 10 priced specially, the combo is shown with [11]. If both are priced specially,
        // mapNotNull drops the combo entirely.
        combos.mapNotNull { combo ->
            if (combo.eligibleProducts.isEmpty()) {
                combo
            } else {
                val filteredEligible = combo.eligibleProducts.filter { product ->
                    !specialPrices.containsKey(product.productCode)
                }
                // Se o combo ainda tiver produtos válidos, mostramos ele com a lista filtrada
                if (filteredEligible.isNotEmpty()) {
                    combo.copy(eligibleProducts = filteredEligible)
                } else {
                    null
                }
            }
        }
    }

    // Filtramos as promoções normais que têm preço especial
    val visiblePromocoes = remember(promocoes, specialPrices) {
        // A promoted product is hidden when either its code or its id is a key in specialPrices,
        // so the map can be keyed by either value.
        promocoes.filter { product ->
            !specialPrices.containsKey(product.code) && !specialPrices.containsKey(product.id)
        }
    }

    // The combos section comes first, then the simple promotions section. Each section, including
    // its heading, is emitted only when its list is non-empty.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        if (visibleCombos.isNotEmpty()) {
            item { Text("Ofertas Condicionais", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.headlineSmall) }

            // Items are addressed by index into visibleCombos. When the list changes, an index may
            // point at a different combo, and that item's remembered state stays with the
            // position.
            items (visibleCombos.size){
                ComboItemUI(
                    comboWithIds = visibleCombos[it],
                    orderLineViewModel = orderLineViewModel,
                    specialPrices = specialPrices,
                    favouriteProductCodes = favouriteProductCodes,
                    onFavoriteToggle = { product, newState ->
                        favouritesViewModel.toggleFavorite(customer, product.code)
                    }
                )
            }

            // Adds an extra gap below the last combo, on top of the LazyColumn's 16.dp spacing.
            item { Spacer(modifier = Modifier.height(8.dp)) }
        }

        // PROMOÇÕES SIMPLES
        if (visiblePromocoes.isNotEmpty()) {
            item {
                Text("PRODUTOS EM PROMOÇÃO", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.headlineSmall)
            }
            // Splits the promotions into pairs to form a two-column grid. With 5 products this
            // gives rows of 2, 2 and 1.
            val productRows = visiblePromocoes.chunked(2)
            items(productRows.size)
            { index->
                val rowProducts = productRows[index]
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    rowProducts.forEach { product ->
                        Row(modifier = Modifier.weight(1f)) {
                            // Missing map entries default to quantity 0 and a zero discount. Price
                            // lookup tries the product code first, then the id, matching the
                            // filter above.
                            ProductItemSmall(
                                product = product,
                                productQuantity = productQuantities[product.id] ?: 0,
                                productQuantityTotal = productQuantityTotals[product.id] ?: 0,
                                productDiscount = productDiscounts[product.id] ?: BigDecimal.ZERO,
                                isFavorite = favouriteProductCodes.contains(product.code),
                                unitPrice = specialPrices[product.code] ?: specialPrices[product.id],
                                onFavoriteToggle = { newState ->
                                    favouritesViewModel.toggleFavorite(customer, product.code)
                                },
                                onQuantityChange = { quantity, unitType ->
                                    orderLineViewModel.onProductQuantityChanged(product.id, quantity, unitType)
                                },
                                onDiscountChange = orderLineViewModel::onProductDiscountChange
                            )
                        }
                    }

                    // Preenche o espaço se houver um número ímpar de produtos na última linha
                    if (rowProducts.size == 1) {
                        // A lone product in the last row is paired with a weighted spacer, so it
                        // keeps half the width instead of stretching across the row.
                        Spacer(modifier = Modifier.weight(1f))
                    }
                }
            }
        }
    }
}

/**
 * Draws one combo card. The header shows status, the progress bar and an optional countdown, and
 * tapping it toggles expansion. The expanded body lists the eligible products and, once the
 * threshold is met, a bonus picker. The card collects its own order state from orderLineViewModel
 * instead of receiving it from the caller.
 */
@Composable
fun ComboItemUI(
    comboWithIds: PromotionComboWithEligibleIds,
    orderLineViewModel: OrderLineViewModel,
    specialPrices: Map<Int, BigDecimal> = emptyMap(), // Recebe os preços para filtrar na exibição
    favouriteProductCodes: Set<Int> = emptySet(),
    onFavoriteToggle: ((Product, Boolean) -> Unit)? = null,
) {
    // Held with remember inside a LazyColumn item, so it survives recomposition but resets to
    // collapsed when the item leaves composition, for example when it is scrolled far off screen.
    var isExpanded by remember { mutableStateOf(false) }
    // Filled only by the LaunchedEffect below. It stays empty until the repository load finishes.
    var comboProducts by remember { mutableStateOf<List<Product>>(emptyList()) }

    // Recolhemos os estados necessários do ViewModel
    val comboProgress by orderLineViewModel.comboProgress.collectAsStateWithLifecycle()
    val productQuantities by orderLineViewModel.productQuantities.collectAsStateWithLifecycle()
    val productQuantityTotals by orderLineViewModel.productQuantityTotals.collectAsStateWithLifecycle()
    val productDiscounts by orderLineViewModel.productDiscounts.collectAsStateWithLifecycle()

    // Estado do pedido ativo, usado para contar as ofertas já escolhidas
    val activeOrderState by orderLineViewModel.activeOrderScreenState.collectAsStateWithLifecycle()

    // Lógica de progresso visual
    val currentCount = comboProgress[comboWithIds.combo.id] ?: 0
    // Clamped to at least 1, so the divisions and remainders below never divide by zero when
    // thresholdQuantity is 0 or negative.
    val threshold = comboWithIds.combo.thresholdQuantity.coerceAtLeast(1)
    // Worked example with threshold 5: count 3 gives earned 0, nextTarget 5 and not eligible.
    // Count 7 gives earned 1, nextTarget 10 and eligible. Count 10 is an exact multiple, so earned
    // is 2 and nextTarget stays 10.
    val earnedOffers = currentCount / threshold
    val isExactMultiple = currentCount > 0 && currentCount % threshold == 0
    val nextTarget = if (isExactMultiple) currentCount else (earnedOffers + 1) * threshold
    val isEligible = currentCount >= threshold

    // Restarts when the eligible list or specialPrices changes, cancelling any load still running.
    // Codes with a special price are dropped before the query and dropped again from the loaded
    // products by code. Only the repository's first emission is taken, so later changes in the
    // repository do not update the list until a key changes. A flow that completes empty leaves
    // the list empty.
    LaunchedEffect(comboWithIds.eligibleProducts, specialPrices) { // specialPrices como chave para recalcular se o mapa mudar
        // 1. Coleta códigos dos produtos elegíveis sem preço especial
        val allEligibleCodes = comboWithIds.eligibleProducts
            .map { it.productCode }
            .filter { !specialPrices.containsKey(it) }

        // Se todos foram removidos, a lista de exibição fica vazia
        if (allEligibleCodes.isEmpty()) {
            // Clears the list before returning, so products from an earlier key set are not left
            // on screen.
            comboProducts = emptyList()
            return@LaunchedEffect
        }

        val products = orderLineViewModel.productRepository.getProductsByCodes(allEligibleCodes).firstOrNull() ?: emptyList()
        // 2. Filtra a lista de produtos carregados para remover os que têm preço especial
        comboProducts = products.filter { !specialPrices.containsKey(it.code) }
    }

    // An eligible card gets a green background and a thicker green border. Otherwise it uses a
    // pale tint with a faint primary border.
    Card (
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(
            containerColor = if (isEligible) Color(0xFFE8F5E9) else Color(0xFFF0F4FF)
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
        border = if (isEligible) BorderStroke(2.dp, Color(0xFF2E7D32))
        else BorderStroke(1.5.dp, MaterialTheme.colorScheme.primary.copy(alpha = 0.35f))
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            // HEADER
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { isExpanded = !isExpanded },
            ) {
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    Icon(
                        imageVector = if (isEligible) Icons.Filled.CheckCircle else Icons.Filled.CardGiftcard,
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        tint = if (isEligible) Color(0xFF2E7D32) else MaterialTheme.colorScheme.primary
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        text = comboWithIds.combo.name,
                        modifier = Modifier.weight(1f),
                        fontWeight = FontWeight.Bold,
                        color = if (isEligible) Color(0xFF1B5E20) else Color.Unspecified,
                        style = MaterialTheme.typography.titleMedium
                    )
                    Icon(
                        if (isExpanded) Icons.Filled.ExpandLess else Icons.Filled.ExpandMore,
                        contentDescription = if (isExpanded) "Recolher" else "Expandir",
                        modifier = Modifier.size(28.dp),
                        tint = if (isEligible) Color(0xFF2E7D32) else MaterialTheme.colorScheme.primary
                    )
                }

                Spacer(Modifier.height(8.dp))
                // An exact multiple shows a full bar. Otherwise the bar shows count over the next
                // multiple, so with threshold 5 a count of 7 fills 7/10 = 0.7. The bar does not
                // restart from zero for each offer.
                LinearProgressIndicator(
                    progress = { if (isExactMultiple) 1f else (currentCount.toFloat() / nextTarget).coerceIn(0f, 1f) },
                    modifier = Modifier.fillMaxWidth().height(8.dp),
                    color = if (isEligible) Color(0xFF4CAF50) else MaterialTheme.colorScheme.primary,
                    trackColor = Color.White.copy(alpha = 0.5f)
                )

                // There are three cases with threshold 5. Count 10 reads "2 OFERTAS ATINGIDAS!".
                // Count 7 reads "1 OFERTA ATINGIDA! Progresso: 7 / 10 unidades". Count 3 reads
                // "Progresso: 3 / 5 unidades". A count of 0 falls into the last case.
                val statusText = if (isExactMultiple) {
                    if (earnedOffers == 1) "1 OFERTA ATINGIDA!" else "$earnedOffers OFERTAS ATINGIDAS!"
                } else if (earnedOffers > 0) {
                    val plural = if (earnedOffers == 1) "1 OFERTA ATINGIDA" else "$earnedOffers OFERTAS ATINGIDAS"
                    "$plural! Progresso: $currentCount / $nextTarget unidades"
                } else {
                    "Progresso: $currentCount / $threshold unidades"
                }

                Text(
                    text = statusText,
                    style = MaterialTheme.typography.labelSmall,
                    modifier = Modifier.padding(top = 4.dp),
                    fontWeight = FontWeight.Bold,
                    color = if (isEligible) Color(0xFF2E7D32) else Color.Gray
                )

                // The countdown is shown only when the combo has an end date.
                comboWithIds.combo.endDate?.let { endDate ->
                    Spacer(modifier = Modifier.height(4.dp))
                    PromoCountdownTimer(timeEnd = endDate)
                }
            }

            // CONTEÚDO EXPANDIDO
            if (isExpanded) {
                Spacer(Modifier.height(16.dp))
                Text("Produtos Elegíveis:", style = MaterialTheme.typography.labelMedium, fontWeight = FontWeight.Bold)
                // Uses the same two-column pairing as the screen. While comboProducts is still
                // empty, only the heading appears.
                val productRows = comboProducts.chunked(2)
                productRows.forEach { rowProducts ->
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                        rowProducts.forEach { product ->
                            Box (modifier = Modifier.weight(1f))
                            {
                                ProductItemSmall(
                                    product = product,
                                    productQuantity = productQuantities[product.id] ?: 0,
                                    productQuantityTotal = productQuantityTotals[product.id] ?: 0,
                                    productDiscount = productDiscounts[product.id] ?: BigDecimal.ZERO,
                                    isFavorite = favouriteProductCodes.contains(product.code),
                                    unitPrice = specialPrices[product.code] ?: specialPrices[product.id],
                                    onFavoriteToggle = { newState -> onFavoriteToggle?.invoke(product, newState) },
                                    onQuantityChange = { quantity, unitType ->
                                        orderLineViewModel.onProductQuantityChanged(product.id, quantity, unitType)
                                    },
                                    onDiscountChange = orderLineViewModel::onProductDiscountChange
                                )
                            }
                        }
                        // A single product in a row gets a weighted spacer, so it keeps half the
                        // width.
                        if (rowProducts.size == 1) Spacer(Modifier.weight(1f))
                    }
                    Spacer(Modifier.height(4.dp))
                }

                // The bonus picker appears only when the card is expanded and at least one offer
                // has been earned.
                if (isEligible) {
                    Spacer(modifier = Modifier.height(24.dp))
                    HorizontalDivider(color = Color(0xFF2E7D32).copy(alpha = 0.3f))
                    Spacer(modifier = Modifier.height(16.dp))
                    Text("ESCOLHA A SUA OFERTA (GRÁTIS):", style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.ExtraBold, color = Color(0xFF1B5E20))
                    Spacer(modifier = Modifier.height(8.dp))

                    // When rewardProductId is set, only the displayed eligible product whose code
                    // equals it can be chosen. If that product was filtered out or is not
                    // eligible, nothing is listed. Without a reward id, every displayed eligible
                    // product is offered.
                    val productsToSelect = if (comboWithIds.combo.rewardProductId != null) {
                        comboProducts.filter { it.code == comboWithIds.combo.rewardProductId }
                    } else {
                        comboProducts
                    }

                    // Pega as linhas atuais do pedido no ViewModel (linhas de bônus deste combo)
                    val currentOrderState = activeOrderState.orderLinesState
                    // Any order-lines state other than Success is treated as having no lines, so
                    // no bonus counts as selected yet.
                    val orderLines = (currentOrderState as? OrderLinesUiState.Success)?.lines ?: emptyList()
                    // The trailing underscore keeps combos apart. For example, the prefix
                    // "BONUS_1_" does not match lines of combo 12, which start with "BONUS_12_".
                    val bonusLinesForCombo = orderLines.filter { it.id.startsWith("BONUS_${comboWithIds.combo.id}_") }
                    // This total covers every product of the combo, so the allowance below is
                    // shared across all choices.
                    val currentTotalSelected = bonusLinesForCombo.sumOf { it.quantity }

                    // The allowance is offers earned times the reward quantity per offer. For
                    // example, count 10, threshold 5 and rewardQuantity 2 allow 4 free units.
                    val allowedBonusQuantity = (currentCount / threshold) * comboWithIds.combo.rewardQuantity

                    FlowRow(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // Each product's selected quantity comes from lines whose id is exactly
                        // "BONUS_<comboId>_<productId>". This key uses product.id, while the
                        // reward filter above compares product.code.
                        productsToSelect.forEach { product ->
                            val selectedQuantity = bonusLinesForCombo
                                .filter { it.id == "BONUS_${comboWithIds.combo.id}_${product.id}" }
                                .sumOf { it.quantity }
                            BonusSelectionItem(
                                product = product,
                                quantity = selectedQuantity,
                                isIncreaseEnabled = currentTotalSelected < allowedBonusQuantity,
                                onIncrease = {
                                    orderLineViewModel.onAdjustBonusQuantity(product, comboWithIds.combo.id, 1)
                                },
                                onDecrease = {
                                    orderLineViewModel.onAdjustBonusQuantity(product, comboWithIds.combo.id, -1)
                                }
                            )
                        }
                    }
                }
            }
        }
    }
}



/**
 * Draws a stateless card for one free product. The caller supplies the quantity and whether plus
 * is allowed, and the card only raises onIncrease or onDecrease. A quantity above zero marks the
 * card as selected, which changes its colours, border, elevation and check badge.
 */
@Composable
fun BonusSelectionItem(
    product: Product,
    quantity: Int,
    isIncreaseEnabled: Boolean,
    onIncrease: () -> Unit,
    onDecrease: () -> Unit
) {
    val isSelected = quantity > 0

    Card(
        modifier = Modifier
            .width(130.dp)
            .padding(4.dp),
        colors = CardDefaults.cardColors(
            containerColor = if (isSelected) Color(0xFFC8E6C9) else Color.White
        ),
        border = BorderStroke(
            width = 2.dp,
            color = if (isSelected) Color(0xFF2E7D32) else Color.LightGray
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = if (isSelected) 4.dp else 1.dp)
    ) {
        Column(
            modifier = Modifier.padding(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The fixed 60.dp box lets the check badge sit in the top-end corner over the product
            // image.
            Box(modifier = Modifier.size(60.dp)) {
                MyImageFromFilesDir(product.imageUrl)
                if (isSelected) {
                    Icon(
                        imageVector = Icons.Filled.CheckCircle,
                        contentDescription = null,
                        modifier = Modifier.align(Alignment.TopEnd).background(Color.White, RoundedCornerShape(10.dp)),
                        tint = Color(0xFF2E7D32)
                    )
                }
            }
            // The description is limited to one line and ends with an ellipsis, so every card in
            // the FlowRow keeps the same height.
            Text(
                text = product.description,
                fontSize = 10.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.padding(top = 4.dp),
                style = MaterialTheme.typography.labelSmall
            )

            Spacer(modifier = Modifier.height(4.dp))

            // Controles + / -
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                modifier = Modifier
                ) {
                // Minus is disabled at zero, so this button never requests a step below zero.
                IconButton(onClick = onDecrease, modifier = Modifier.size(24.dp), enabled = quantity > 0) {
                    Text("-")
                }
                Text(
                    text = quantity.toString(),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.ExtraBold,
                    color = if (isSelected) Color(0xFF1B5E20) else Color.Gray
                )
                // Plus availability comes entirely from the caller's shared allowance check, not
                // from this card's own quantity.
                IconButton(
                    onClick = onIncrease,
                    modifier = Modifier.size(24.dp),
                    enabled = isIncreaseEnabled
                ) {
                    Text("+")
                }
            }

            Text(
                text = "GRÁTIS",
                fontSize = 9.sp,
                color = Color(0xFF2E7D32),
                fontWeight = FontWeight.ExtraBold,
                style = MaterialTheme.typography.labelSmall
            )
        }
    }
}
