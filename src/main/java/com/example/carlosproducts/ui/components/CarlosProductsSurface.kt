/*
 * Wraps content in a Box styled as a surface: the modifier chain draws a shadow, an optional
 * border and a background in the given shape, then clips the content to that shape. The background
 * is lightened by a white overlay that grows with elevation, and contentColor reaches descendants
 * through LocalContentColor.
 */
package com.example.carlosproducts.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import kotlin.math.ln

/**
 * Copia simplificada del Surface de Material3.
 */
@Composable
fun CarlosProductsSurface(
    modifier: Modifier = Modifier,
    shape: Shape = RectangleShape,
    backgroundColor: Color = MaterialTheme.colorScheme.background,
    contentColor: Color = MaterialTheme.colorScheme.primary,
    border: BorderStroke? = null,
    elevation: Dp = 0.dp,
    content: @Composable () -> Unit
) {
    // The shadow comes first with clip false, so it is drawn outside the shape, and clipping last
    // limits only the content. zIndex reuses the elevation in dp, so higher surfaces draw above
    // lower siblings in the same parent.
    val finalModifier = modifier
        .shadow(shape = shape, elevation = elevation, clip = false)
        .zIndex(elevation.value)
        .then(if (border != null) Modifier.border(border, shape) else Modifier)
        .background(getBackgroundColorForElevation(backgroundColor, elevation), shape)
        .clip(shape)

    Box(modifier = finalModifier) {
        // Children read contentColor through LocalContentColor instead of taking it as a
        // parameter.
        CompositionLocalProvider(LocalContentColor provides contentColor, content = content)
    }
}

// Utilidad para el tono de fondo según elevación (como Material3 internamente)
@Composable
private fun getBackgroundColorForElevation(
    backgroundColor: Color,
    elevation: Dp
): Color {
    // At zero or negative elevation the color is returned unchanged, so the logarithm below only
    // sees values above zero.
    return if (elevation > 0.dp) withElevation(backgroundColor, elevation) else backgroundColor
}

private fun withElevation(color: Color, elevation: Dp): Color {
    // The translucent white is blended over the base color, giving a lighter color.
    return calculateForeground(elevation).compositeOver(color)
}

/**
 * Alpha grows logarithmically with elevation: 1dp gives (4.5·ln 2 + 2)/100 ≈ 0.051, and 8dp gives
 * (4.5·ln 9 + 2)/100 ≈ 0.119.
 */
private fun calculateForeground(elevation: Dp): Color {
    // Esta lógica replica la sobreposición de tono de M3
    val alpha = (4.5f * ln(elevation.value + 1) + 2f) / 100f
    return Color.White.copy(alpha = alpha)
}
