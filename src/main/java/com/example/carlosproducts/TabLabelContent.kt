/*
 * Shows the tab's title, resolved from its string resource, as text in the theme's small label
 * style, so it follows locale and theme.
 */
package com.example.carlosproducts

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

internal class TabLabelContent(private val currentTab: HomeTabs) {
    @Composable
    operator fun invoke() {
        Text(
            text = stringResource(currentTab.titleRes),
            style = MaterialTheme.typography.labelSmall
        )
    }
}
