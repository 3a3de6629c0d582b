/*
 * Holds the fixed Portuguese section headers, the section divider and the counter button labels of
 * the promotions screen as composable values.
 */
package com.example.carlosproducts.ui.promocoes

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Each lambda is a top-level value, so it is created once and shared by every caller. The
 * LazyItemScope receiver lets it be passed directly as a lazy-list item's content.
 */
internal val combosHeader: @Composable LazyItemScope.() -> Unit = {
    Text(
        text = "Combos e Ofertas",
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.titleLarge
    )
}

/**
 * 8 dp of vertical padding leaves space above and below the line between sections.
 */
internal val sectionDivider: @Composable LazyItemScope.() -> Unit = {
    HorizontalDivider(
        modifier = Modifier.padding(vertical = 8.dp)
    )
}

/**
 * Uses the same bold titleLarge style as combosHeader, so both section headings match.
 */
internal val promotionsHeader: @Composable LazyItemScope.() -> Unit = {
    Text(
        text = "Produtos em Promoção",
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.titleLarge
    )
}

/**
 * Takes no receiver, so it fits any plain composable content slot, unlike the list-item lambdas
 * above.
 */
internal val minusLabel: @Composable () -> Unit = {
    Text(
        text = "-",
        fontWeight = FontWeight.Bold,
        fontSize = 18.sp
    )
}

/**
 * Has the same bold weight and 18 sp size as minusLabel, so the two counter buttons look alike.
 */
internal val plusLabel: @Composable () -> Unit = {
    Text(
        text = "+",
        fontWeight = FontWeight.Bold,
        fontSize = 18.sp
    )
}
