/*
 * Draws one product as a selectable card, plus the dialogs that edit it. ProductItemSmall keeps
 * the dialog flags, the expansion flag, the favourite and tax toggles and the chosen unit type in
 * MutableState holders, and hands those holders to ProductItemSmallContent. When a dialog flag
 * turns true, the matching dialog is composed after the card. A quantity or discount dialog
 * reports its result through onQuantityChange or onDiscountChange and then clears its own flag.
 * PriceDisplay works out the discounted price, with or without VAT, and MyImageFromFilesDir loads
 * a product picture from the app's files directory, falling back to a bundled drawable.
 */
package com.example.carlosproducts.ui.productlist

import android.content.Context
import android.icu.math.BigDecimal
import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.example.carlosproducts.R
import com.example.carlosproducts.data.product.Product
import com.example.carlosproducts.data.product.isPromoActive
import com.example.carlosproducts.data.promotion.PromotionComboWithEligibleIds
import com.example.carlosproducts.types.UnitType
import com.example.carlosproducts.ui.components.NumericInputDialog
import com.example.carlosproducts.ui.theme.CarlosProductsTheme
import java.io.File
import java.text.DecimalFormat
import java.time.LocalDateTime

/**
 * The card is highlighted only when productQuantity is above zero. Quantity changes go out tagged
 * with the current selectedUnitType, and discount changes go out tagged with product.id.
 */
@Composable
fun ProductItemSmall(
    product: Product,
    productQuantity: Int,
    productQuantityTotal: Int,
    productDiscount: BigDecimal,
    modifier: Modifier = Modifier.padding(3.dp),
    activeCombos: List<PromotionComboWithEligibleIds> = emptyList(),
    productQuantities: Map<Int, Int> = emptyMap(),
    comboProgress: Map<String, Int> = emptyMap(),
    showPriceWithTax: Boolean = false,
    unitPrice: BigDecimal? = null,
    isFavorite: Boolean = false,
    onFavoriteToggle: ((Boolean) -> Unit)? = null,
    onQuantityChange: (Int, UnitType) -> Unit,
    onDiscountChange: (Int, BigDecimal) -> Unit,
) {
    // Compute display price from the customer's special price (unitPrice), if any
    val isSpecialPrice = unitPrice != null
    // The line price is replaced by unitPrice for display only; product itself still goes to
    // the details and discount dialogs.
    val effectiveProduct = remember(product, unitPrice) {
        // With a special price, a copy of product carries unitPrice as its price. Because the copy
        // is remembered with product and unitPrice as keys, it is rebuilt only when one of them
        // changes.
        if (unitPrice != null) {
            product.copy(price = unitPrice)
        } else {
            product
        }
    }
    // These flags use plain remember, so an open dialog is closed again if the activity is
    // recreated. The expanded flag below uses rememberSaveable and survives recreation.
    val showNumericInputDialog = remember { mutableStateOf(false) }
    val showDiscountDialog = remember { mutableStateOf(false) }
    val showProductDetails = remember { mutableStateOf(false) }

    val expanded = rememberSaveable { mutableStateOf(false) }
    // Its current value is handed to NumericInputDialog as key; nothing in this function changes
    // it.
    val dialogTriggerKey = remember { mutableStateOf(0) }
    // Keyed on isFavorite, so the local toggle resets to the caller's value whenever that argument
    // changes, and may differ from it in between.
    val isFavoriteState = remember(isFavorite) { mutableStateOf(isFavorite) }
    // Same pattern as the favourite flag: a new showPriceWithTax argument resets the local toggle.
    val priceWithTax = remember(showPriceWithTax) { mutableStateOf(showPriceWithTax) }
    // Chosen once and saved across recreation; later changes to productQuantity or productQuantityTotal do
    // not change it.
    val selectedUnitType = rememberSaveable {
        mutableStateOf(
            when {
                // Example with unitsInPackage 24. If productQuantity is 2 and productQuantityTotal
                // is 2, the choice is UNIT; if productQuantityTotal is 48, it is PACKAGE. If
                // productQuantity is 0, it is PACKAGE. If unitsInPackage is 1 or less, it is
                // always UNIT.
                productQuantity > 0 && product.unitsInPackage > 1 -> {
                    // If both selected simultaneously, default to UNIT
                    if (productQuantityTotal == productQuantity) UnitType.UNIT
                    else UnitType.PACKAGE
                }
                product.unitsInPackage > 1 -> UnitType.PACKAGE
                else -> UnitType.UNIT
            }
        )
    }

    // A selected card gets a primary-colour 1.5dp border and 8dp elevation. An unselected card
    // gets a faded 1dp outline and 2dp elevation.
    val isPackageSelected = productQuantity > 0
    
    val cardBackgroundColor = MaterialTheme.colorScheme.surface
    
    // Use border instead of container color for highlighted state
    val borderColor = if (isPackageSelected) {
        MaterialTheme.colorScheme.primary
    } else {
        MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.6f)
    }
    
    val cardBorder = BorderStroke(
        width = if (isPackageSelected) 1.5.dp else 1.dp,
        color = borderColor
    )
    
    val cardElevation = if (isPackageSelected) {
        8.dp
    } else {
        2.dp
    }

    Card(
        colors = CardDefaults.cardColors(
            containerColor = cardBackgroundColor
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = cardElevation),
        border = cardBorder,
        modifier = modifier
            .fillMaxWidth()
            .padding(start = 2.dp, top = 5.dp, end = 2.dp, bottom = 5.dp)
    ) {
        // Both the original and the price-adjusted product are passed. The state holders are
        // passed rather than their values, so writes made from the content update this function's
        // dialogs and toggles.
        ProductItemSmallContent(
            product = product,
            effectiveProduct = effectiveProduct,
            discount = productDiscount,
            isSpecialPrice = isSpecialPrice,
            showPriceWithTax = priceWithTax,
            activeCombos = activeCombos,
            isExpanded = expanded,
            showProductDetails = showProductDetails,
            isSelected = isPackageSelected,
            isFavoriteState = isFavoriteState,
            onFavoriteToggle = onFavoriteToggle,
            selectedUnitType = selectedUnitType,
            comboProgress = comboProgress,
            quantity = productQuantity,
            onCountChange = onQuantityChange,
            dialogTriggerKey = dialogTriggerKey,
            showNumericInputDialog = showNumericInputDialog,
            showDiscountDialog = showDiscountDialog
        )
    }

    if (showNumericInputDialog.value) {
        
        // Entered counts are clamped to 0..999 before they reach onQuantityChange, tagged with the
        // unit type chosen at the time.
        NumericInputDialog(
            onDismissRequest = {
                showNumericInputDialog.value = false
            },
            onConfirm = { newCount ->
                val validatedCount = newCount.coerceIn(0, 999)
                onQuantityChange(validatedCount, selectedUnitType.value)
                showNumericInputDialog.value = false
            },
            initialValue = productQuantity,
            key = dialogTriggerKey.value,
        )
    }
    // The slider starts from the current discount. The confirmed value is sent with the original
    // product's id, and the flag is cleared only after the callback returns.
    if (showDiscountDialog.value) {
        DiscountDialog(
            initialDiscount = productDiscount,
            onDismissRequest = { showDiscountDialog.value = false },
            onConfirm = { newDiscount ->
                onDiscountChange(product.id, newDiscount)
                showDiscountDialog.value = false
            }
        )
    }
    // This receives the original product, not effectiveProduct, so the details show the catalogue
    // price even when a special price is on display.
    if (showProductDetails.value) {
        ProductDetailsDialog(
            product = product,
            onDismissRequest = {
                showProductDetails.value = false
            },

            )
    }
}


/**
 * Read-only dialog. Tapping outside and the Close button both call onDismissRequest, so the caller
 * must clear its flag there or the dialog stays open.
 */
@Composable
fun ProductDetailsDialog(
    product: Product,
    onDismissRequest: () -> Unit
) {
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {
            Button(
                onClick = onDismissRequest
            ) {
                Text(text = stringResource(id = R.string.close_button))
            }
        },
        title = {
            Text(text = stringResource(id = R.string.product_details_title),
                style = MaterialTheme.typography.headlineSmall,
                fontWeight = FontWeight.Bold
            )
        },
        text = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    // Centres the product image above the label/value rows.
                    MyImageFromFilesDir(product.imageUrl)
                }

                DetailItem(
                    label = stringResource(R.string.label_code),
                    value = product.code.toString()
                )
                DetailItem(
                    label = stringResource(R.string.label_description),
                    value = product.description
                )
                DetailItem(
                    label = stringResource(R.string.label_brand),
                    value = product.brand
                )
                DetailItem(
                    label = stringResource(R.string.label_family),
                    value = product.family
                )
                DetailItem(
                    label = stringResource(R.string.label_group),
                    value = product.grupo
                )
                DetailItem(
                    label = stringResource(R.string.label_units_per_package),
                    value = product.unitsInPackage.toString()
                )
                // Rounds half up to two decimals, so 10.025 shows as "10.03€".
                DetailItem(
                    label = stringResource(R.string.label_price),
                    value = product.price.setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "€"
                )

                // taxRate is held as a fraction. 0.20 × 100 gives 20.00; stripTrailingZeros turns
                // that into 2E+1, and toPlainString brings it back to "20", giving "20%".
                DetailItem(
                    label = stringResource(R.string.label_tax_rate),
                    value = product.taxRate.multiply(BigDecimal(100))
                        .toBigDecimal().stripTrailingZeros().toPlainString() + "%"
                )
            }
        }
    )
}

@Composable
fun DetailItem(label: String, value: String) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = "$label:",
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.bodyMedium
        )
        Text(
            text = value,
            modifier = Modifier.padding(start = 8.dp),
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

/**
 * Worked example with price 10.00, discount 5 and taxRate 0.23. 5/100 gives 0.050, so the net
 * price is 10.00 × 0.950 = 9.50. With tax it is 9.50 × 1.23 = 11.685, which rounds to 11.69.
 */
@Composable
internal fun PriceDisplay(
    product: Product,
    discountPercent: BigDecimal,
    showPriceWithTax: Boolean,
    isHighlighted: Boolean = false,
    onToggleShowPriceWithTax: () -> Unit
) {
    // 1) get the unit price (always assume Product.price is excl. IVA)
    val basePrice = product.price

    // 2) apply discount: price × (1 − discount/100)
    val priceWithoutTax = remember(discountPercent, basePrice) {
        // The discount fraction is rounded to three decimals before it is applied, so a 2.345%
        // discount is used as 0.023.
        basePrice
            .multiply(BigDecimal.ONE.subtract(discountPercent.divide(BigDecimal(100), 3, BigDecimal.ROUND_HALF_UP)))
            .setScale(2, BigDecimal.ROUND_HALF_UP)
    }

    // 3) compute price with VAT = price_without_tax × (1 + taxRate)
    val taxRate = product.taxRate
    // With a zero or negative rate, both prices are the same, the text cannot be tapped, and the
    // red and blue colours never appear.
    val hasTax = taxRate > BigDecimal.ZERO
    // priceWithoutTax is itself remembered on discountPercent and basePrice, so these two keys are
    // enough to follow every input.
    val priceWithTax = remember(priceWithoutTax, taxRate) {
        if (hasTax) {
            priceWithoutTax.multiply(BigDecimal.ONE.add(taxRate)).setScale(2, BigDecimal.ROUND_HALF_UP)
        } else {
            priceWithoutTax
        }
    }

    // 4) choose which to render based on the user's toggle
    val displayText = if (showPriceWithTax && hasTax) {
        "${priceWithTax}€"
    } else {
        "${priceWithoutTax}€"
    }
    
    // Determine text color based on state
    val textColor = when {
        // Branch order matters. A highlighted price with tax shown is blue; any other highlighted
        // price is purple, even when the toggle is on but there is no tax.
        isHighlighted && showPriceWithTax && hasTax -> Color(0xFF1565C0) // Dark blue for highlighted + with tax
        isHighlighted -> Color(0xFF6A1B9A) // Purple for highlighted
        showPriceWithTax && hasTax -> Color.Red // Red for with tax
        else -> Color(0xFF2E7D32) // Green for normal
    }

    Text(
        text = displayText,
        color = textColor,
        fontSize = 20.sp,
        fontWeight = FontWeight.Bold,
        // only allow toggling if there's an actual tax rate
        modifier = Modifier.clickable(enabled = hasTax, onClick = onToggleShowPriceWithTax)
    )
}


/**
 * While a promotion is active, the button is disabled and shows "Promo" in the red/white disabled
 * colours. Otherwise it shows the discount and calls onClick.
 */
@Composable
internal fun DiscountButton(
    product: Product,
    discount: BigDecimal,
    onClick: () -> Unit
) {
    val isPromocao = product.isPromoActive()
    // Created once per composition; "#.##" drops trailing zeros, so 3.00 shows as "3%" and 2.5 as
    // "2.5%".
    val discountFormatter = remember { DecimalFormat("#.##") }
    val buttonColors = ButtonDefaults.buttonColors(
        disabledContainerColor = Color.Red,
        disabledContentColor = Color.White
    )
    val buttonElevation = ButtonDefaults.buttonElevation(
        defaultElevation = 4.dp
    )
    Button(
        onClick = onClick,
        modifier = Modifier.padding(2.dp),
        enabled = !isPromocao,
        shape = RoundedCornerShape(15.dp),
        colors = buttonColors,
        elevation = buttonElevation,
        contentPadding = PaddingValues(8.dp)
    ) {
        if (isPromocao) {
            Text("Promo")
        } else {
            Text(
                text = discountFormatter.format(discount) + "%",
                fontSize = 14.sp,
                modifier = Modifier.height(IntrinsicSize.Min),

            )
            Icon(
                imageVector = Icons.Filled.ArrowDropDown,
                contentDescription = "Select Discount"
            )
        }
    }
}

/**
 * Discount selection dialog.
 */
@Composable
fun DiscountDialog(
    initialDiscount: BigDecimal,
    onDismissRequest: () -> Unit,
    onConfirm: (BigDecimal) -> Unit
) {
    // Seeded once per dialog instance. A changed initialDiscount is not picked up while the dialog
    // stays open.
    var sliderPosition by remember { mutableStateOf(initialDiscount.toFloat()) }
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {
            Button(
                onClick = {
                    val finalDiscount = BigDecimal(sliderPosition.toDouble()).setScale(2, BigDecimal.ROUND_HALF_UP)
                    onConfirm(finalDiscount)
                }
            ) {
                Text(text = stringResource(id = R.string.confirm_button))
            }
        },
        dismissButton = {
            Button(
                onClick = onDismissRequest
            ) {
                Text(text = stringResource(id = R.string.cancel_button))
            }
        },
        title = {
            Text(text = stringResource(id = R.string.select_discount_title))
        },
        text = {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier
            ) {
                // Shows whole percents only, so a starting value of 2.5 is labelled "3 %" until
                // the slider moves.
                val discountText = "${String.format("%1.0f", sliderPosition)} %"
                Text(
                    text = discountText,
                    fontWeight = FontWeight.Bold,
                    fontSize = 20.sp,
                    modifier = Modifier.padding(bottom = 16.dp)
                )
                // Four steps inside 0..5 give six stops, so dragging snaps to 0, 1, 2, 3, 4 or 5.
                Slider(
                    value = sliderPosition,
                    onValueChange = {
                        sliderPosition = it
                    },
                    valueRange = 0f..5f,
                    steps = 4
                )
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(text = "0%")
                    Text(text = "5%")
                }
            }
        }
    )
}


/**
 * fileName is resolved against context.filesDir. If no such file exists, Coil is given the
 * noavailable drawable instead, and the same drawable serves as the placeholder while loading and
 * as the error image.
 */
@Composable
fun MyImageFromFilesDir(fileName: String) {
    val context = LocalContext.current
    val file = File(context.filesDir, fileName)  // Check filesDir first
    val imageRequest = ImageRequest.Builder(context)
        .data(if (file.exists()) file else R.drawable.noavailable) // Fallback
        .crossfade(true)
        .build()

    AsyncImage(
        model = imageRequest,
        contentDescription = "Product Image: $fileName",
        modifier = Modifier
            .size(100.dp)
            .clip(RoundedCornerShape(15.dp))
            .background(Color.White),
        placeholder = painterResource(id = R.drawable.noavailable),
        error = painterResource(id = R.drawable.noavailable),
        contentScale = ContentScale.Fit
    )
}


/**
 * Looks up a drawable by name in this app's package. getIdentifier returns 0 when no drawable has
 * that name.
 */
fun Context.getDrawableResourceId(imageFileName: String): Int {
    return resources.getIdentifier(imageFileName, "drawable", packageName)
}

// Pré-visualização de um produto de exemplo
@Preview(showBackground = true)
@Composable
fun ProductItemPreview() {
    // Sample data for the preview; quantity 0 leaves the card in its unselected look.
    CarlosProductsTheme {
        val sampleProduct = Product(
            id = 2,
            code = 102,
            description = "Carvalhelhos S/Gas 0.33L Pet cx 24",
            imageUrl = "sumollata",
            price = BigDecimal(10.02),
            taxRate = BigDecimal(0.23),
            brand = "Olqd Brand",
            packageType = "LATA",
            unitsInPackage = 24,
            lastUpdateDate = LocalDateTime.now(),
            state = "ACTIVE",
        )
        // The arguments are positional: product, productQuantity 0, productQuantityTotal 0 and a
        // zero discount. The bare Modifier replaces the default 3dp padding, and the trailing
        // lambda fills onDiscountChange.
        ProductItemSmall(
            sampleProduct,
            0,
            0,
            BigDecimal(0),
            Modifier,
            onQuantityChange = { _, _ -> },
        ) { _, _ -> }
    }
}
