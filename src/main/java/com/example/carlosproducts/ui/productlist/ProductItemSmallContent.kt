/*
 * Renders the body of a compact product card inside the caller's column. It shows an optional
 * promo countdown, an image box with corner overlays, the description, the price, a unit count, a
 * combo progress hint, a quantity selector and a collapsible section. None of the UI state lives
 * here: expansion, favourite, tax display, unit type and dialog flags are all MutableState holders
 * supplied by the caller, so every write here is seen by the caller. Count changes leave only
 * through onCountChange, always paired with a unit type. Dialogs are not drawn here; taps only
 * raise their flags.
 */
package com.example.carlosproducts.ui.productlist

import android.icu.math.BigDecimal
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.carlosproducts.R
import com.example.carlosproducts.data.product.Product
import com.example.carlosproducts.data.product.isPromoActive
import com.example.carlosproducts.data.promotion.PromotionComboWithEligibleIds
import com.example.carlosproducts.types.UnitType
import com.example.carlosproducts.ui.components.PromoCountdownTimer
import com.example.carlosproducts.ui.components.QuantitySelector
import com.example.carlosproducts.ui.components.UnitTypeSelector

/**
 * Pricing reads effectiveProduct, while every other field on the card (image, description, codes,
 * package size, promo date) comes from product. The discount value feeds both the price display
 * and the discount button in the expanded section.
 */
@Composable
internal fun ColumnScope.ProductItemSmallContent(
    product: Product,
    effectiveProduct: Product,
    discount: BigDecimal,
    isSpecialPrice: Boolean,
    showPriceWithTax: MutableState<Boolean>,
    activeCombos: List<PromotionComboWithEligibleIds>,
    isExpanded: MutableState<Boolean>,
    showProductDetails: MutableState<Boolean>,
    isSelected: Boolean,
    isFavoriteState: MutableState<Boolean>,
    onFavoriteToggle: ((Boolean) -> Unit)?,
    selectedUnitType: MutableState<UnitType>,
    comboProgress: Map<String, Int>,
    quantity: Int,
    onCountChange: (count: Int, unitType: UnitType) -> Unit,
    dialogTriggerKey: MutableState<Int>,
    showNumericInputDialog: MutableState<Boolean>,
    showDiscountDialog: MutableState<Boolean>
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 2.dp, top = 5.dp, end = 2.dp, bottom = 5.dp),
        verticalArrangement = Arrangement.spacedBy(0.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // The countdown appears only when promoEndDate is non-null and isPromoActive() returns
        // true; let binds the non-null date for the timer.
        product.promoEndDate?.let { endDate ->
            if (product.isPromoActive()) {
                // The spacer sits inside the same check, so a card without an active promo gets no
                // extra gap at the top.
                Spacer(modifier = Modifier.height(2.dp))
                PromoCountdownTimer(timeEnd = endDate)
            }
        }
        // Tapping anywhere on the bordered image area sets showProductDetails to true; nothing in
        // this file sets it back to false.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .border(2.dp, Color.Black, RoundedCornerShape(15.dp))
                .clickable {
                    showProductDetails.value = true
                },
            contentAlignment = Alignment.Center
        ) {
            // The Box draws later children above earlier ones, so the badge, check mark and
            // favourite button are emitted after the image to overlay it in their aligned corners.
            MyImageFromFilesDir(fileName = product.imageUrl)
            // The badge is drawn only when isSDR equals exactly 1; any other value shows nothing.
            if (product.isSDR == 1) {
                Image(
                    painter = painterResource(id = R.drawable.ic_volta_sdr),
                    contentDescription = "SDR Volta Logo",
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(4.dp)
                        .size(28.dp)
                        .clip(RoundedCornerShape(6.dp))
                )
            }
            // When the card is selected, a green check on a white circle marks its top-left
            // corner.
            if (isSelected) {
                Icon(
                    imageVector = Icons.Default.CheckCircle,
                    contentDescription = "Selected",
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .padding(6.dp)
                        .size(28.dp)
                        .background(color = Color.White, shape = CircleShape),
                    tint = Color(0xFF4CAF50)
                )
            }
            // The shared state is flipped first, then the new value is reported. A null callback
            // still toggles the heart locally.
            IconButton(
                onClick = {
                    isFavoriteState.value = !isFavoriteState.value
                    onFavoriteToggle?.invoke(isFavoriteState.value)
                },
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(4.dp)
                    .size(32.dp)
            ) {
                FavoriteIcon(isFavoriteState)
            }
        }

        // Long descriptions are cut to two centred lines with an ellipsis, which keeps compact
        // cards at an even height.
        Text(
            text = product.description,
            style = MaterialTheme.typography.bodySmall,
            fontWeight = FontWeight.Bold,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
            textAlign = TextAlign.Center
        )

        // Tapping the price flips the shared tax flag, so the caller and any other reader of
        // showPriceWithTax switch together.
        PriceDisplay(
            product = effectiveProduct,
            discountPercent = discount,
            showPriceWithTax = showPriceWithTax.value,
            isHighlighted = isSpecialPrice,
            onToggleShowPriceWithTax = { showPriceWithTax.value = !showPriceWithTax.value }
        )

        // PACKAGE shows the package size and any other unit type shows 1. For example, with
        // unitsInPackage 12 the label reads "(12 " plus the unit symbol and ")" while PACKAGE is
        // selected, and "(1 …)" otherwise.
        val unitsCount = if (selectedUnitType.value == UnitType.PACKAGE) (product.unitsInPackage) else 1
        Text(
            text = "($unitsCount ${stringResource(id = R.string.unit_symbol)})",
            color = Color.Gray,
            fontSize = 12.sp,
            style = MaterialTheme.typography.bodySmall
        )

        // The combo hint is hidden entirely for special-price items.
        if (!isSpecialPrice) {
            // First active combo that lists this product as eligible
            val relevantCombo = remember(product.code, activeCombos) {
                // The lookup is remembered, keyed on the product code and the combo list, so it
                // reruns only when either key changes. find returns the first match in list order.
                activeCombos.find { combo -> combo.eligibleProducts.any { it.productCode == product.code } }
            }
            if (relevantCombo != null) {
                // Progress is looked up by combo id; a combo with no entry counts as 0.
                val currentQty = comboProgress[relevantCombo.combo.id] ?: 0
                val threshold = relevantCombo.combo.thresholdQuantity
                // With threshold 5 and currentQty 3 the text reads "Faltam 2 para oferta!". Once
                // currentQty reaches or passes the threshold it switches to the reached message.
                val text = if (currentQty < threshold) "Faltam ${threshold - currentQty} para oferta!" else "Oferta atingida!"
                // The same comparison picks the colour: the theme secondary colour while short of
                // the threshold, and dark green once it is reached.
                val color = if (currentQty < threshold) MaterialTheme.colorScheme.secondary else Color(0xFF2E7D32)

                Text(
                    text = text,
                    modifier = Modifier.padding(top = 2.dp),
                    color = color,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.labelSmall,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }

        Spacer(Modifier.height(8.dp))

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The selector reports only a number; this lambda attaches the unit type read at tap
            // time. A text tap bumps dialogTriggerKey before raising the flag, so anything keyed
            // on it sees a change on every tap, even while showNumericInputDialog is already true.
            QuantitySelector(
                currentQuantity = quantity,
                onCountChange = { newQty -> onCountChange(newQty, selectedUnitType.value) },
                onTextClick = {
                    dialogTriggerKey.value++
                    showNumericInputDialog.value = true
                }
            )
        }

        // The icon follows the same state, showing ExpandLess while open and ExpandMore while
        // closed.
        IconButton(onClick = { isExpanded.value = !isExpanded.value }, modifier = Modifier.size(24.dp)) {
            ExpandIcon(isExpanded)
        }

        // The details are added to and removed from the layout with an animation rather than an
        // instant jump.
        AnimatedVisibility(visible = isExpanded.value) {
            ExpandedDetails(selectedUnitType, quantity, onCountChange, product, discount, showDiscountDialog)
        }
    }
}

/**
 * Reads the shared favourite state: a filled red heart when true, a grey outline when false.
 */
@Composable
private fun FavoriteIcon(isFavoriteState: MutableState<Boolean>) {
    Icon(
        imageVector = if (isFavoriteState.value) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
        contentDescription = "Favorite",
        tint = if (isFavoriteState.value) Color.Red else Color.Gray
    )
}

/**
 * The content description switches between "Collapse" and "Expand" together with the icon.
 */
@Composable
private fun ExpandIcon(isExpanded: MutableState<Boolean>) {
    Icon(
        imageVector = if (isExpanded.value) Icons.Filled.ExpandLess else Icons.Filled.ExpandMore,
        contentDescription = if (isExpanded.value) "Collapse" else "Expand"
    )
}

// Unit/package choice and discount button. Switching the unit type re-sends the current count
// with the new type, so the order line follows the selector.
@Composable
private fun ExpandedDetails(
    selectedUnitType: MutableState<UnitType>,
    quantity: Int,
    onCountChange: (count: Int, unitType: UnitType) -> Unit,
    product: Product,
    discount: BigDecimal,
    showDiscountDialog: MutableState<Boolean>
) {
    // Stacked: on a narrow card the unit selector takes the whole width of a row.
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // quantity is the value captured at the last composition. When it is 0 the callback is
        // skipped, so switching units then changes only the selector.
        UnitTypeSelector(
            unitType = selectedUnitType.value,
            onUnitTypeChange = { newType ->
                selectedUnitType.value = newType
                if (quantity > 0) onCountChange(quantity, newType)
            },
            packageSize = product.unitsInPackage
        )
        // The button only raises showDiscountDialog; showing and dismissing the dialog are left to
        // whoever reads that flag.
        DiscountButton(product = product, discount = discount, onClick = { showDiscountDialog.value = true })
    }
}
