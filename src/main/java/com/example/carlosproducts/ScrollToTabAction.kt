/*
 * Suspends while animating the pager to the page whose index is the given tab's enum ordinal.
 */
package com.example.carlosproducts

import androidx.compose.foundation.pager.PagerState

internal class ScrollToTabAction(
    private val pagerState: PagerState,
    private val currentTab: HomeTabs
) {
    suspend operator fun invoke() {
        pagerState.animateScrollToPage(currentTab.ordinal)
    }
}
