/*
 * Checks the favourites tab. With no customer chosen, the tab shows a prompt. After choosing
 * Mercearia Central Lda, it lists that customer's three favourites, and tapping the first heart
 * removes one. Choosing a customer with no favourites shows the empty message with that customer's
 * name. shownNames() reports which of four known products are present, so each wait can compare an
 * exact list.
 */
package com.example.carlosproducts.ui.favourites

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.example.carlosproducts.AppRule
import com.example.carlosproducts.R
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w320dp-h1200dp")
class FavouritesTabTest {
    private val appRule = AppRule()
    private val compose = createEmptyComposeRule()

    @get:Rule val rules: RuleChain = RuleChain.outerRule(appRule).around(compose)

    /**
     * The result follows the order of this fixed list, not the order on screen, so the expected
     * lists are written in this order.
     */
    private fun shownNames() = listOf("Água Mineral 1.5L", "Sumo de Laranja 1L", "Bolachas Maria 200g", "Azeite Virgem Extra 0.75L")
        .filter { compose.onAllNodes(hasText(it)).fetchSemanticsNodes().isNotEmpty() }

    private fun waitForText(text: String) = compose.waitUntil(10_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun favouritesTabShowsTheSelectedCustomersFavourites() {
        appRule.synced()
        appRule.launch()
        compose.onNodeWithText(appRule.app.getString(R.string.tab_favoritos)).performClick()
        waitForText(appRule.app.getString(R.string.please_select_a_customer_to_see_favourites))

        appRule.pickCustomer(compose, "Mercearia Central Lda")
        compose.waitUntil(10_000) { shownNames() == listOf("Água Mineral 1.5L", "Sumo de Laranja 1L", "Bolachas Maria 200g") }
        // The first heart belongs to Água Mineral 1.5L, so unfavouriting it leaves only the juice
        // and the biscuits.
        compose.onAllNodesWithContentDescription("Favorite").onFirst().performClick()
        compose.waitUntil(10_000) { shownNames() == listOf("Sumo de Laranja 1L", "Bolachas Maria 200g") }

        appRule.pickCustomer(compose, "Café da Ribeira")
        waitForText(appRule.app.getString(R.string.no_favourite_products_found_for_customer, "Café da Ribeira"))
    }
}
