/*
 * Extends UiSteps with the shop steps: resource strings with format arguments, waits for a text or
 * for state outside the UI, adding products from the Products tab and finalising the order on the
 * Shop tab. Each step waits for the UI to settle before its next tap, so steps can be chained
 * without extra waits in the tests.
 */
package com.example.carlosproducts.ui

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.example.carlosproducts.AppRule
import com.example.carlosproducts.R
import com.example.carlosproducts.UiSteps

/** Steps a user takes in the shell, shared by the order and promotion tests. */
class ShopUi(private val appRule: AppRule, private val compose: ComposeTestRule) : UiSteps(appRule, compose) {
    fun str(id: Int, vararg args: Any): String = appRule.app.getString(id, *args)

    /**
     * Waits up to 20 s for a node with exactly that text, or one containing it when substring is
     * true.
     */
    fun waitText(text: String, substring: Boolean = false) =
        compose.waitUntil(20_000) { compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

    /** Waits for app state outside the UI (database, stub), idling the main looper the app's coroutines resume on. */
    fun waitUntil(check: () -> Boolean) = appRule.waitFor { true.takeIf { check() } }

    /** Products tab: narrows the list to one product and taps its "+" until the count shows [count]. */
    fun addProduct(search: String, count: Int = 1) {
        compose.onNode(hasSetTextAction() and hasText(str(R.string.search_products_placeholder))).performTextReplacement(search)
        // Exactly one + means the search has narrowed the list to a single product, so the taps
        // below hit that product.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("+").fetchSemanticsNodes().size == 1 }
        for (n in 1..count) {
            compose.onNodeWithText("+").performClick()
            // Waits for the quantity n after each tap, so no tap lands before the previous one
            // shows; count 3 waits for 1, 2, then 3.
            compose.waitUntil(10_000) { compose.onAllNodesWithText("$n").fetchSemanticsNodes().isNotEmpty() }
        }
    }

    /** Shop tab: finalize the order with observations, as final consumer if toggled. */
    fun finalizeOrder(observations: String, toggleFinalConsumer: Boolean) {
        compose.onNodeWithText(str(R.string.tab_shop)).performClick()
        compose.onNodeWithText(str(R.string.upload_order_xml)).performClick()
        // The dialog must hold a single toggleable node, since onNode fails when more than one
        // matches.
        if (toggleFinalConsumer) compose.onNode(isToggleable()).performClick()
        // performTextInput appends; an empty string leaves the field as it is.
        compose.onNode(hasSetTextAction() and hasText(str(R.string.observations_label))).performTextInput(observations)
        compose.onNodeWithText(str(R.string.continue_button)).performClick()
    }
}
