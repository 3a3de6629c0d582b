/*
 * Draws one Material tab for each HomeTabs entry, in declaration order, and marks a tab as
 * selected when its position equals the observed selected index. Clicking a tab launches a
 * coroutine in the given scope that moves the pager to that tab. The class is itself a composable
 * function value, so callers invoke the instance.
 */
package com.example.carlosproducts

import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Tab
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MainScreenTabsContent(
    private val selectedTabIndex: State<Int>,
    private val scope: CoroutineScope,
    private val pagerState: PagerState
) : @Composable () -> Unit {

    @Composable
    override operator fun invoke() {
        HomeTabs.entries.forEachIndexed { index, tab ->
            Tab(
                selected = selectedTabIndex.value == index,
                onClick = {
                    scope.launch {
                        // The click callback is not a coroutine, so the pager action runs inside a
                        // coroutine started from the given scope.
                        ScrollToTabAction(pagerState, tab)()
                    }
                },
                text = { TabLabelContent(tab)() },
                icon = { TabIconContent(selectedTabIndex, index, tab)() },
                selectedContentColor = MaterialTheme.colorScheme.primary,
                unselectedContentColor = MaterialTheme.colorScheme.outline
            )
        }
    }
}
