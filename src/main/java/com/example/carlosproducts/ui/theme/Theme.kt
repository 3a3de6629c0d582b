/*
 * Defines the app theme: two bundled font families applied over the default Material 3 type scale,
 * and a light colour scheme. CarlosProductsTheme wraps both around the given content.
 */
package com.example.carlosproducts.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import com.example.carlosproducts.R

val Karla = FontFamily(
    Font(R.font.karla_regular, FontWeight.Normal),
    Font(R.font.karla_bold, FontWeight.Bold)
)

val Montserrat = FontFamily(
    Font(R.font.montserrat_light, FontWeight.Light),
    Font(R.font.montserrat_regular, FontWeight.Normal),
    Font(R.font.montserrat_medium, FontWeight.Medium),
    Font(R.font.montserrat_semibold, FontWeight.SemiBold)
)

/**
 * Starting from the default Typography and swapping only the font families keeps the Material
 * sizes and weights. Titles and labels use Montserrat, and body text uses Karla.
 */
private val AppTypography = Typography().run {
    copy(
        titleLarge = titleLarge.copy(fontFamily = Montserrat),
        titleMedium = titleMedium.copy(fontFamily = Montserrat),
        titleSmall = titleSmall.copy(fontFamily = Montserrat),
        bodyLarge = bodyLarge.copy(fontFamily = Karla),
        bodyMedium = bodyMedium.copy(fontFamily = Karla),
        bodySmall = bodySmall.copy(fontFamily = Karla),
        labelLarge = labelLarge.copy(fontFamily = Montserrat),
        labelMedium = labelMedium.copy(fontFamily = Montserrat),
        labelSmall = labelSmall.copy(fontFamily = Montserrat)
    )
}

/**
 * Only three colour roles are set, and every other colour keeps lightColorScheme's default. No
 * dark scheme is given, so the app shows these colours in any system mode.
 */
private val AppColors = lightColorScheme(
    primary = Color(0xFF6200EE),
    secondary = Color(0xFF03DAC5),
    tertiary = Color(0xFF018786)
)

@Composable
fun CarlosProductsTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = AppColors, typography = AppTypography, content = content)
}
