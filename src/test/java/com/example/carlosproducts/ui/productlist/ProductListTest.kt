/*
 * Covers the product list: the synced catalogue with price and image, text search, family and
 * group filters, the quantity and discount controls on a card, and the favourite heart with the
 * details dialog. start() syncs, launches and waits until all six names show. line() and
 * waitForLine() read one product's draft order line back from Room, so each card action is checked
 * in the database, not just on screen.
 */
package com.example.carlosproducts.ui.productlist

import android.icu.math.BigDecimal
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.example.carlosproducts.AppRule
import com.example.carlosproducts.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
// Wider than 320dp, a dialog with a text field never idles under Robolectric (robolectric#8460).
@Config(qualifiers = "w320dp-h1200dp")
class ProductListTest {
    private val appRule = AppRule()
    private val compose = createEmptyComposeRule()

    @get:Rule val rules: RuleChain = RuleChain.outerRule(appRule).around(compose)

    /**
     * shownNames() keeps this order, so names.take(4) stands for the four drinks (two waters and
     * two juices) only because they are listed first.
     */
    private val names = listOf("Água Mineral 1.5L", "Água com Gás 0.33L", "Sumo de Laranja 1L", "Sumo de Maçã 1L", "Bolachas Maria 200g", "Azeite Virgem Extra 0.75L")

    private fun string(id: Int) = appRule.app.getString(id)
    private fun shown(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    private fun shownNames() = names.filter(::shown)
    /**
     * Each click waits for idle so the next assertion sees the recomposed list.
     */
    private fun click(text: String) = compose.onNodeWithText(text).performClick().also { compose.waitForIdle() }
    private fun inDialog(text: String) = compose.onNode(hasText(text) and hasAnyAncestor(isDialog()))

    private fun start() {
        appRule.synced()
        appRule.launch()
        compose.waitUntil(10_000) { shownNames().size == 6 }
    }

    private fun search(text: String) {
        compose.onNodeWithText(string(R.string.search_products_placeholder)).performTextInput(text)
        compose.waitForIdle()
    }

    private fun line(productId: Int) = runBlocking {
        appRule.db.orderDao().getDraftOrderSuspend("vendedor")?.let { appRule.db.orderLineDao().getOrderLineByOrderIdAndProductId(it.id, productId).first() }
    }

    /**
     * Polls until the line for productId has both the given quantity and the given quantityTotal.
     * A missing draft order or line keeps it waiting.
     */
    private fun waitForLine(productId: Int, quantity: Int, total: Int) =
        appRule.waitFor(10_000) { line(productId)?.takeIf { it.quantity == quantity && it.quantityTotal == total } }

    @Test
    fun listShowsSyncedProductsAndSearchNarrowsIt() {
        start()
        compose.onNodeWithText("0.45€").assertExists()
        compose.onNodeWithContentDescription("Product Image: agua_15l.png").assertExists()
        search("sumo")
        compose.waitUntil(5_000) { shownNames() == listOf("Sumo de Laranja 1L", "Sumo de Maçã 1L") }
    }

    @Test
    fun familyThenGroupNarrowTheListAndTodasTodosClearIt() {
        start()
        compose.onNodeWithContentDescription(string(R.string.filter_family_description)).performClick()
        click("Bebidas")
        assertEquals(names.take(4), shownNames())
        compose.onNodeWithContentDescription(string(R.string.filter_group_description)).performClick()
        click("Sumos")
        assertEquals(listOf("Sumo de Laranja 1L", "Sumo de Maçã 1L"), shownNames())
        compose.onNodeWithContentDescription(string(R.string.filter_group_description)).performClick()
        click("Todos")
        assertEquals(names.take(4), shownNames())
        compose.onNodeWithContentDescription(string(R.string.filter_family_description)).performClick()
        click("Todas")
        assertEquals(names, shownNames())
    }

    @Test
    fun quantityAndDiscountFromTheCardChangeTheOrderLine() {
        start()
        appRule.pickCustomer(compose, "Mercearia Central Lda")
        search("mineral")
        click("+")
        // With a customer chosen, each tap steps the package count by one. One package gives a
        // total of 6, two give 12, and going back to one gives 6 again.
        waitForLine(1, 1, 6)
        click("+")
        waitForLine(1, 2, 12)
        click("-")
        waitForLine(1, 1, 6)
        // Tapping the shown quantity opens an entry dialog. Clearing the field must show the empty
        // error and disable confirm. Typing 5 packages then gives 5 × 6 = 30.
        click("1")
        compose.onNode(hasSetTextAction() and hasAnyAncestor(isDialog())).performTextClearance()
        inDialog(string(R.string.quantity_empty_error)).assertExists()
        inDialog(string(R.string.confirm_button)).assertIsNotEnabled()
        compose.onNode(hasSetTextAction() and hasAnyAncestor(isDialog())).performTextInput("5")
        inDialog(string(R.string.confirm_button)).performClick()
        waitForLine(1, 5, 30)
        compose.onNodeWithContentDescription("Expand").performClick()
        // Switching the card to single units keeps the count at 5 but makes the total 5 as well.
        compose.onNodeWithContentDescription("Unidades individuales").performClick()
        waitForLine(1, 5, 5)
        compose.onNodeWithContentDescription("Select Discount").performClick()
        // The slider is driven through its SetProgress semantics action to 3. compareTo ignores
        // scale, so a stored discount of 3.00 also satisfies the wait.
        compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress) and hasAnyAncestor(isDialog()))
            .performSemanticsAction(SemanticsActions.SetProgress) { it(3f) }
        inDialog(string(R.string.confirm_button)).performClick()
        appRule.waitFor(10_000) { line(1)?.takeIf { it.discount.compareTo(BigDecimal(3)) == 0 } }
    }

    @Test
    fun favouriteHeartPersistsForTheCustomerAndDetailsShowTheProduct() {
        // Product 106's tax rate is changed on the stub before the sync, so the details dialog can
        // be checked for 5.5%. updateProduct also restamps last_update_date.
        appRule.server.updateProduct("106") { it.addProperty("tax_rate", "0.055") }
        start()
        appRule.pickCustomer(compose, "Café da Ribeira")
        search("azeite")
        compose.onNodeWithContentDescription("Favorite").performClick()
        // The heart must be stored for customer number 2 with productCodes exactly "106", the
        // olive oil's code.
        appRule.waitFor(10_000) { runBlocking { appRule.db.favouritesDao().getFavouritesByCustomerNumber(2).first() }?.takeIf { it.productCodes == "106" } }
        compose.onNodeWithContentDescription("Product Image: azeite_075l.png").performClick()
        listOf(string(R.string.product_details_title), "106", "Azeite Virgem Extra 0.75L", "Olival Antigo", "Mercearia", "Óleos e Azeites", "6.49€", "5.5%")
            .forEach { inDialog(it).assertExists() }
        inDialog(string(R.string.close_button)).performClick()
        // After Close, the details title must be gone from the whole screen.
        assertFalse(shown(string(R.string.product_details_title)))
    }
}
