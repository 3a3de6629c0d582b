package com.example.carlosproducts.ui

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.onRoot
import com.example.carlosproducts.AppRule
import com.example.carlosproducts.R
import com.example.carlosproducts.schedule.OrderUploadWorker
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h891dp") // taller, not wider: a wider screen freezes dialogs with text fields (robolectric#8460)
class ActiveOrderTest {
    private val appRule = AppRule()
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(appRule).around(compose)

    private fun str(id: Int, vararg args: Any) = appRule.app.getString(id, *args)
    private fun waitText(text: String, substring: Boolean = false) =
        compose.waitUntil(20_000) { compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }
    private fun draftCustomer() = runBlocking { appRule.db.orderDao().getDraftOrderSuspend("vendedor")?.customerNumber }

    /** Products/Favourites header: search a customer by name and pick it. */
    private fun pickCustomer(query: String, name: String) {
        compose.onNodeWithContentDescription(str(R.string.search_by_name_description)).performClick()
        compose.onNode(hasSetTextAction() and hasText(str(R.string.search_customer_placeholder))).performTextInput(query)
        compose.onNodeWithText(name).performClick()
    }

    @Test
    fun customerPickedByNameOrNearbyBecomesTheOrdersCustomer() {
        appRule.synced()
        appRule.launch()
        pickCustomer("Ribeira", "Café da Ribeira")
        waitText("2 - Café da Ribeira")
        compose.waitUntil(10_000) { draftCustomer() == 2 }

        shadowOf(appRule.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val lm = appRule.app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 38.69795; longitude = -9.2063 })
        compose.onNodeWithContentDescription(str(R.string.filter_nearby_description)).performClick()
        compose.onNodeWithText("Minimercado Belém").performClick()
        waitText("3 - Minimercado Belém")
        compose.waitUntil(10_000) { draftCustomer() == 3 }
    }

    /** On the Products tab: narrows the list to one product and taps its "+" (times taps). */
    private fun addProduct(search: String) {
        compose.onNode(hasSetTextAction() and hasText(str(R.string.search_products_placeholder))).performTextReplacement(search)
        compose.waitUntil(10_000) { compose.onAllNodesWithText("+").fetchSemanticsNodes().size == 1 }
        compose.onNodeWithText("+").performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("1").fetchSemanticsNodes().isNotEmpty() }
    }

    /** The -, quantity, + and delete controls of the Shop tab's line with that description. */
    private fun lineButton(description: String, index: Int) =
        compose.onAllNodes(hasClickAction() and hasAnySibling(hasText(description)))[index]

    @Test
    fun productsAddedShowOnTheShopTabWithCountAndTotals() {
        appRule.synced()
        appRule.launch()
        addProduct("Água Mineral") // packs of 6 at 0.45, 6 % VAT, 0.10 SDR a unit
        addProduct("Bolachas") // 0.99, 23 % VAT, given 5 % off below
        compose.onAllNodesWithContentDescription("Expand").onFirst().performClick()
        compose.onNodeWithContentDescription("Select Discount").performClick()
        compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))
            .performSemanticsAction(SemanticsActions.SetProgress) { it(5f) }
        compose.onNodeWithText(str(R.string.confirm_button)).performClick()

        compose.onNodeWithText(str(R.string.tab_shop)).performClick()
        waitText(str(R.string.label_items_count, 2))
        waitText("4.62 €") // 2.70 + 0.16 VAT + 0.60 SDR + 0.94 + 0.22 VAT
        lineButton("Água Mineral 1.5L", 2).performClick() // + one pack
        waitText("8.08 €")
        lineButton("Água Mineral 1.5L", 0).performClick() // - one pack
        waitText("4.62 €")
        lineButton("Bolachas Maria 200g", 3).performClick() // remove
        waitText(str(R.string.label_items_count, 1))
        waitText("3.46 €")
    }

    /** Shop tab: finalize the order as final consumer with observations. */
    private fun finalizeOrder(observations: String, toggleFinalConsumer: Boolean) {
        compose.onNodeWithText(str(R.string.tab_shop)).performClick()
        compose.onNodeWithText(str(R.string.upload_order_xml)).performClick()
        if (toggleFinalConsumer) compose.onNode(isToggleable()).performClick()
        compose.onNode(hasSetTextAction() and hasText(str(R.string.observations_label))).performTextInput(observations)
        compose.onNodeWithText(str(R.string.continue_button)).performClick()
    }

    private fun orderState(id: String) = runBlocking { appRule.db.orderDao().getOrderById(id).first()?.state }

    @Test
    fun finalizedOrderIsUploadedWithItsLinesAndANewDraftStarts() {
        appRule.synced()
        appRule.launch()
        pickCustomer("Ribeira", "Café da Ribeira")
        addProduct("Bolachas")
        val draftId = runBlocking { appRule.db.orderDao().getDraftOrderSuspend("vendedor")!!.id }
        finalizeOrder("Entregar de manhã", toggleFinalConsumer = true)
        waitText("Encomenda enviada com sucesso!")
        val order = appRule.serverOrders().single().asJsonObject
        assertEquals(draftId, order["id"].asString)
        assertEquals(500, order["customerNumber"].asInt)
        assertEquals(2, order["invoiceCustomerNumber"].asInt)
        assertEquals("Entregar de manhã", order["observations"].asString)
        assertEquals(105, order["orderLines"].asJsonArray.single().asJsonObject["productCode"].asInt)
        assertEquals("UPLOADED", orderState(draftId))
        waitText(str(R.string.no_order_lines_to_upload))
        compose.waitUntil(10_000) { runBlocking { appRule.db.orderDao().getDraftOrderSuspend("vendedor") }?.id.let { it != null && it != draftId } }
    }

    @Test
    fun orderFailedWithTheServerDownIsUploadedByTheWorkerLater() {
        appRule.synced()
        appRule.launch()
        addProduct("Bolachas")
        val draftId = runBlocking { appRule.db.orderDao().getDraftOrderSuspend("vendedor")!!.id }
        appRule.server.setDown(true)
        finalizeOrder("Sem pressa", toggleFinalConsumer = false)
        waitText("Encomenda guardada offline!", substring = true)
        assertEquals("UPLOAD_FAILED", orderState(draftId))
        appRule.server.setDown(false)
        appRule.runWork(OrderUploadWorker.WORK_NAME)
        assertEquals("UPLOADED", orderState(draftId))
        assertEquals(draftId, appRule.serverOrders().single().asJsonObject["id"].asString)
    }
}
