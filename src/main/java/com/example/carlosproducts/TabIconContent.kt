/*
 * Draws a tab icon, using the selected variant when the observed selected index equals this tab's
 * index. The tab's title string serves as its content description.
 */
package com.example.carlosproducts

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource

internal class TabIconContent(
    private val selectedTabIndex: State<Int>,
    private val index: Int,
    private val currentTab: HomeTabs
) {
    @Composable
    operator fun invoke() {
        Icon(
            imageVector = if (selectedTabIndex.value == index) currentTab.selectedIcon else currentTab.unSelectedIcon,
            contentDescription = stringResource(currentTab.titleRes)
        )
    }
}
