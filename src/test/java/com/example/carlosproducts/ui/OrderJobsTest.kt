/*
 * Covers an order from start to upload through the shell: picking the customer, adding and
 * changing lines with their totals, finalising with an upload that succeeds or fails while the
 * stub is down, and the orders list with expanding and deleting. Each test starts from synced
 * data, launches the app and uses ShopUi for the shared steps. State outside the UI, the draft in
 * the database or the orders the stub received, is read directly and polled with waitUntil. All
 * draft lookups are for the user "vendedor".
 */
package com.example.carlosproducts.ui

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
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
class OrderJobsTest {
    private val appRule = AppRule()
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(appRule).around(compose)
    private val ui = ShopUi(appRule, compose)

    /**
     * Null when there is no draft yet or the draft has no customer.
     */
    private fun draftCustomer() = runBlocking { appRule.db.orderDao().getDraftOrderSuspend("vendedor")?.customerNumber }

    @Test
    fun customerPickedByNameOrNearbyBecomesTheOrdersCustomer() {
        appRule.synced()
        appRule.launch()
        // Picks the customer by name after searching for the given term; the header then shows
        // number and name, and the draft must take customer 2.
        appRule.pickCustomer(compose, "Café da Ribeira", "Ribeira")
        ui.waitText("2 - Café da Ribeira")
        ui.waitUntil { draftCustomer() == 2 }

        // Coarse location is granted and a location fix simulated before the nearby filter is
        // tapped; the test expects that filter to list "Minimercado Belém".
        shadowOf(appRule.app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        val lm = appRule.app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 38.69795; longitude = -9.2063 })
        compose.onNodeWithContentDescription(ui.str(R.string.filter_nearby_description)).performClick()
        compose.onNodeWithText("Minimercado Belém").performClick()
        ui.waitText("3 - Minimercado Belém")
        ui.waitUntil { draftCustomer() == 3 }
    }

    /** The -, quantity, + and delete controls of the Shop tab's line with that description. */
    private fun lineButton(description: String, index: Int) =
        compose.onAllNodes(hasClickAction() and hasAnySibling(hasText(description)))[index]

    @Test
    fun productsAddedShowOnTheShopTabWithCountAndTotals() {
        appRule.synced()
        appRule.launch()
        ui.addProduct("Água Mineral") // packs of 6 at 0.45, 6 % VAT, 0.10 SDR a unit
        ui.addProduct("Bolachas") // 0.99, 23 % VAT, given 5 % off below
        // Opens the first line's details to reach its discount control; the slider is set to
        // exactly 5 through its SetProgress action.
        compose.onAllNodesWithContentDescription("Expand").onFirst().performClick()
        compose.onNodeWithContentDescription("Select Discount").performClick()
        compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))
            .performSemanticsAction(SemanticsActions.SetProgress) { it(5f) }
        compose.onNodeWithText(ui.str(R.string.confirm_button)).performClick()

        compose.onNodeWithText(ui.str(R.string.tab_shop)).performClick()
        ui.waitText(ui.str(R.string.label_items_count, 2))
        ui.waitText("4.62 €") // 2.70 + 0.16 VAT + 0.60 SDR + 0.94 + 0.22 VAT
        // One pack adds 2.70 + 0.16 + 0.60 = 3.46, so 4.62 becomes 8.08.
        lineButton("Água Mineral 1.5L", 2).performClick() // + one pack
        ui.waitText("8.08 €")
        lineButton("Água Mineral 1.5L", 0).performClick() // - one pack
        ui.waitText("4.62 €")
        // Removing the biscuits takes away 0.94 + 0.22 = 1.16, leaving 4.62 - 1.16 = 3.46, the
        // single water pack.
        lineButton("Bolachas Maria 200g", 3).performClick() // remove
        ui.waitText(ui.str(R.string.label_items_count, 1))
        ui.waitText("3.46 €")
    }

    /**
     * The success snackbar text; tests wait for it to know the upload reached the UI.
     */
    private val uploaded = "Encomenda enviada com sucesso!"

    private fun orderState(id: String) = runBlocking { appRule.db.orderDao().getOrderById(id).first()?.state }

    @Test
    fun finalizedOrderIsUploadedWithItsLinesAndANewDraftStarts() {
        appRule.synced()
        appRule.launch()
        appRule.pickCustomer(compose, "Café da Ribeira", "Ribeira")
        ui.addProduct("Bolachas")
        val draftId = runBlocking { appRule.db.orderDao().getDraftOrderSuspend("vendedor")!!.id }
        // With the final-consumer toggle on, the test expects the uploaded order to carry
        // customerNumber 500 while the invoice stays with the picked customer 2.
        ui.finalizeOrder("Entregar de manhã", toggleFinalConsumer = true)
        ui.waitText(uploaded)
        // single() also proves the stub received exactly one order.
        val order = appRule.serverOrders().single().asJsonObject
        assertEquals(draftId, order["id"].asString)
        assertEquals(500, order["customerNumber"].asInt)
        assertEquals(2, order["invoiceCustomerNumber"].asInt)
        assertEquals("Entregar de manhã", order["observations"].asString)
        assertEquals(105, order["orderLines"].asJsonArray.single().asJsonObject["productCode"].asInt)
        assertEquals("UPLOADED", orderState(draftId))
        ui.waitText(ui.str(R.string.no_order_lines_to_upload))
        // After the upload a new draft must appear, with an id other than the uploaded order's.
        ui.waitUntil { runBlocking { appRule.db.orderDao().getDraftOrderSuspend("vendedor") }?.id.let { it != null && it != draftId } }
    }

    @Test
    fun orderFailedWithTheServerDownIsUploadedByTheWorkerLater() {
        appRule.synced()
        appRule.launch()
        ui.addProduct("Bolachas")
        val draftId = runBlocking { appRule.db.orderDao().getDraftOrderSuspend("vendedor")!!.id }
        // With the stub down the upload fails, and the order must stay local in UPLOAD_FAILED
        // until the worker runs after the stub is back.
        appRule.server.setDown(true)
        ui.finalizeOrder("Sem pressa", toggleFinalConsumer = false)
        // Matched as a substring because the offline message goes on after this text.
        ui.waitText("Encomenda guardada offline!", substring = true)
        assertEquals("UPLOAD_FAILED", orderState(draftId))
        appRule.server.setDown(false)
        appRule.runWork(OrderUploadWorker.WORK_NAME)
        assertEquals("UPLOADED", orderState(draftId))
        assertEquals(draftId, appRule.serverOrders().single().asJsonObject["id"].asString)
    }

    @Test
    fun ordersListShowsUploadedOrdersExpandsLinesAndDeletesAfterConfirming() {
        appRule.synced()
        appRule.launch()
        ui.addProduct("Bolachas")
        ui.finalizeOrder("", toggleFinalConsumer = false)
        ui.waitText(uploaded)
        compose.mainClock.advanceTimeBy(5_000) // the snackbar covers the upload button for 4 s
        // Then waits until the snackbar has really left the tree before tapping on.
        compose.waitUntil(10_000) { compose.onAllNodesWithText(uploaded).fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText(ui.str(R.string.tab_produtos)).performClick()
        // Only the second order gets a customer; its row is expected to show customer 2.
        appRule.pickCustomer(compose, "Café da Ribeira", "Ribeira")
        ui.addProduct("Azeite")
        ui.finalizeOrder("", toggleFinalConsumer = false)
        // Waiting until the stub holds both orders ensures the list has two uploaded orders to
        // show.
        ui.waitUntil { appRule.serverOrders().size() == 2 }

        ui.openMenu(R.string.menu_encomendas)
        val year = java.time.LocalDate.now().year
        // The test expects orders numbered per year as FT year/n in upload order, so the biscuit
        // order is 1 and the olive oil order 2.
        val first = "${ui.str(R.string.label_order_id)} FT $year/1"
        val second = "${ui.str(R.string.label_order_id)} FT $year/2"
        ui.waitText(second)
        compose.onNodeWithText(first).assertExists()
        compose.onNodeWithText("${ui.str(R.string.label_order_customer)} 2").assertExists()
        // 1.22 € is the biscuits at 0.99 plus 23 % VAT, 0.2277 rounded to 0.23.
        compose.onNodeWithText("${ui.str(R.string.label_order_total)} 1.22 €").assertExists()
        compose.onNodeWithText("${ui.str(R.string.label_order_total)} 6.88 €").assertExists()
        val today = java.time.LocalDate.now().format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy"))
        // Both rows must carry today's date as dd/MM/yyyy, matched as a substring of the row text.
        assertEquals(2, compose.onAllNodesWithText("${ui.str(R.string.label_order_date)} $today", substring = true).fetchSemanticsNodes().size)

        compose.onNodeWithText(first).performClick()
        // Expanding the first order lists its line as quantity x description: price.
        ui.waitText("1 x Bolachas Maria 200g: 0.99 €")
        // The delete icon is matched through its parent holding the second order's title, so the
        // first order's icon is never hit.
        val deleteSecond = compose.onNode(hasContentDescription("Eliminar encomenda do telemóvel") and hasParent(hasText(second)))
        deleteSecond.performClick()
        // Cancelling the confirmation must keep the order; only the delete button removes it.
        compose.onNodeWithText(ui.str(R.string.cancel_button)).performClick()
        compose.onNodeWithText(second).assertExists()
        deleteSecond.performClick()
        compose.onNodeWithText(ui.str(R.string.delete_button_text)).performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithText(second).fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText(first).assertExists()
    }
}
