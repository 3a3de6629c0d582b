/*
 * Draws a compact stepper inside a rounded, tinted Surface: a minus button, the current count and
 * a plus button. It keeps no quantity of its own. Both buttons report currentQuantity minus or
 * plus one through onCountChange, and nothing changes on screen until the caller passes the new
 * value back in. Tapping the count calls onTextClick, where the caller can offer other input. The
 * enabled flag gates all three controls. The plus button is also gated by isIncreaseEnabled, and
 * the minus button also requires a count above zero.
 */
package com.example.carlosproducts.ui.components

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.carlosproducts.ui.theme.CarlosProductsTheme

/**
 * QuantitySelector is a stepper (-, N, +) for selecting quantities.
 * The decrement button is disabled at 0 and the count is shown through a Crossfade.
 *
 * @param currentQuantity Current number of items for this specific product.
 * @param onCountChange Callback providing the new quantity.
 * @param onTextClick Callback when the count text is clicked.
 * @param modifier Modifier for styling from the caller.
 * @param enabled Whether the component is interactive.
 * @param isIncreaseEnabled Whether the increase button is interactive.
 */
@Composable
fun QuantitySelector(
    currentQuantity: Int,
    onCountChange: (Int) -> Unit,
    onTextClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    isIncreaseEnabled: Boolean = true
) {
    // wrapContentWidth keeps the stepper only as wide as its three parts, even when the caller's
    // modifier would stretch it.
    Surface(
        modifier = modifier.wrapContentWidth(),
        shape = RoundedCornerShape(8.dp),
        color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.35f),
        border = BorderStroke(
            width = 1.dp,
            color = MaterialTheme.colorScheme.outline.copy(alpha = 0.15f)
        )
    ) {
        Row(
            modifier = Modifier
                .wrapContentWidth()
                .padding(horizontal = 2.dp, vertical = 2.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(2.dp)
        ) {
            // Decrement button, disabled at 0
            val isDecreaseEnabled = enabled && currentQuantity > 0
            // With currentQuantity 1 a tap reports 0. At 0 the button is disabled, and the clamp
            // also keeps any tap from reporting -1.
            Surface(
                onClick = { onCountChange((currentQuantity - 1).coerceAtLeast(0)) },
                modifier = Modifier.size(25.dp),
                enabled = isDecreaseEnabled,
                shape = RoundedCornerShape(6.dp),
                color = if (isDecreaseEnabled) 
                    MaterialTheme.colorScheme.primaryContainer 
                else 
                    Color.Transparent,
                shadowElevation = if (isDecreaseEnabled) 1.dp else 0.dp
            ) {
                // The Box centres the symbol inside the fixed 25 dp square.
                Box(contentAlignment = Alignment.Center) {
                    Text(
                        text = "-", 
                        color = if (isDecreaseEnabled) 
                            MaterialTheme.colorScheme.onPrimaryContainer 
                        else 
                            MaterialTheme.colorScheme.onSurface.copy(alpha = 0.25f), 
                        fontSize = 17.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.titleMedium
                    )
                }
            }

            // Crossfade animates from the old number to the new one each time the caller supplies
            // a different currentQuantity. The background is transparent at 0 so an empty count
            // blends into the frame. The click target sits before the padding, so the padded area
            // is tappable too.
            Crossfade(
                targetState = currentQuantity,
                modifier = Modifier
                    .clip(RoundedCornerShape(6.dp))
                    .background(
                        color = if (currentQuantity > 0) 
                            MaterialTheme.colorScheme.surface 
                        else 
                            Color.Transparent
                    )
                    .clickable(enabled = enabled, onClick = onTextClick)
                    .padding(horizontal = 4.dp, vertical = 2.dp),
                label = "CountDisplay"
            ) { count ->
                Box(modifier = Modifier.widthIn(min = 24.dp), contentAlignment = Alignment.Center) {
                    // Uses the animated count, not currentQuantity, so each frame of the fade is
                    // coloured by the number it shows. Zero or a disabled stepper uses faded
                    // onSurface.
                    Text(
                        text = count.toString(),
                        color = if (enabled && count > 0)
                            MaterialTheme.colorScheme.primary
                        else
                            MaterialTheme.colorScheme.onSurface.copy(alpha = 0.4f),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.ExtraBold,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.titleMedium
                    )
                }
            }

            // Increment Button with clear state indication
            val isIncreaseButtonEnabled = enabled && isIncreaseEnabled
            // Unlike the minus button there is no upper clamp here. The caller sets a ceiling by
            // passing isIncreaseEnabled = false.
            Surface(
                onClick = { onCountChange(currentQuantity + 1) },
                modifier = Modifier.size(25.dp),
                enabled = isIncreaseButtonEnabled,
                shape = RoundedCornerShape(6.dp),
                color = if (isIncreaseButtonEnabled) 
                    MaterialTheme.colorScheme.primary 
                else 
                    MaterialTheme.colorScheme.surfaceVariant,
                shadowElevation = if (isIncreaseButtonEnabled) 2.dp else 0.dp
            ) {
                // Disabled styling swaps the primary fill for surfaceVariant and fades the symbol
                // to 25% alpha.
                Box(contentAlignment = Alignment.Center) {
                    Text(
                        text = "+", 
                        color = if (isIncreaseButtonEnabled) 
                            MaterialTheme.colorScheme.onPrimary 
                        else 
                            MaterialTheme.colorScheme.onSurface.copy(alpha = 0.25f), 
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.titleMedium
                    )
                }
            }
        }
    }
}

/**
 * Shows the zero, single and several-item states, so both the disabled minus button and the
 * coloured count can be checked.
 */
@Preview(showBackground = true)
@Composable
fun QuantitySelectorPreview() {
    CarlosProductsTheme {
        Column(modifier = Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
            // Zero quantity
            QuantitySelector(currentQuantity = 0, onCountChange = {}, onTextClick = {})
            // One item
            QuantitySelector(currentQuantity = 1, onCountChange = {}, onTextClick = {})
            // Several items
            QuantitySelector(currentQuantity = 4, onCountChange = {}, onTextClick = {})
        }
    }
}

/**
 * Holds the quantity locally and writes each reported value back, closing the loop the stateless
 * selector needs. The empty third argument fills onTextClick by position.
 */
private val quantitySelectorDemo: @Composable () -> Unit = {
    var quantity by remember { mutableIntStateOf(5) }
    QuantitySelector(
        currentQuantity = quantity,
        onCountChange = { quantity = it },
        {}
    )
}
