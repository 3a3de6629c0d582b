/*
 * Tests the customer screen against the stub backend: listing and searching synced customers,
 * adding a customer, and updating a customer's location from the device's last coarse fix.
 * openCustomers() logs in, runs the master sync, launches, and opens the customer menu; every test
 * starts with it. The location tests call coarseLocationAt() first, so the fix exists before the
 * screen asks for it. Results are read back both from Room through localCustomers() and from the
 * stub's customer.php answer through stubCustomers().
 */
package com.example.carlosproducts.ui.customer

import android.Manifest
import android.location.Location
import android.location.LocationManager
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.example.carlosproducts.AppRule
import com.example.carlosproducts.R
import com.example.carlosproducts.UiSteps
import com.example.carlosproducts.schedule.MasterSyncWorker
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CustomerJobsTest {
    private val appRule = AppRule()
    private val compose = createEmptyComposeRule()
    private val ui = UiSteps(appRule, compose)

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(appRule).around(compose)

    private fun sync() {
        MasterSyncWorker.enqueueImmediateSync(appRule.app)
        appRule.runWork(MasterSyncWorker.IMMEDIATE_WORK_NAME)
    }

    private fun openCustomers() {
        appRule.loggedIn()
        sync()
        appRule.launch()
        ui.waitFor(ui.has(R.string.tab_produtos))
        ui.openMenu(R.string.menu_cliente)
        ui.waitFor(hasText("Mercearia Central Lda"))
    }

    /** An approximate-location grant only, with a last known fix at that place. */
    private fun coarseLocationAt(latitude: Double, longitude: Double) {
        // Only the approximate-location permission is granted, so these tests run the path that
        // has no precise-location grant.
        shadowOf(appRule.app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        val locationManager = appRule.app.getSystemService(LocationManager::class.java)
        // The fix is stamped with the current time because the FusedLocationProviderClient stub
        // returns the newest last known location across all providers. A fresh timestamp makes
        // this fix the one chosen.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude; this.longitude = longitude; time = System.currentTimeMillis()
        })
    }

    private fun localCustomers() = runBlocking { appRule.db.customerDao().getAllCustomers().first() }
    /**
     * since_timestamp=0 asks for every customer row, whenever it last changed.
     */
    private fun stubCustomers() = appRule.request("customer.php?since_timestamp=0").second

    @Test
    fun listShowsSyncedCustomersAndSearchNarrowsByName() {
        openCustomers()
        compose.onNodeWithText("Café da Ribeira").assertExists()
        compose.onNodeWithText("Minimercado Belém").assertExists()
        ui.type(R.string.search_customer_placeholder, "ribeira")
        // Waiting for a non-matching name to disappear confirms the filter has been applied before
        // the positive checks run.
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("Mercearia Central Lda")).fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("Café da Ribeira").assertExists()
        compose.onNodeWithText("Minimercado Belém").assertDoesNotExist()
    }

    @Test
    fun addedCustomerIsStoredLocallyAndOnTheStubAndAnEmptyNameIsRefused() {
        coarseLocationAt(38.7, -9.1)
        openCustomers()
        compose.onNodeWithContentDescription(ui.text(R.string.add_customer_title)).performClick()
        // Save starts disabled while the company name is empty; this is the refused empty name
        // named in the test.
        compose.onNode(ui.has(R.string.save_button) and hasClickAction()).assertIsNotEnabled()
        ui.type(R.string.company_name_label, "Padaria Nova")
        ui.type(R.string.nif_label, "509999990")
        ui.click(R.string.save_button)
        assertEquals(ui.text(R.string.customer_saved_success), appRule.waitFor { ShadowToast.getTextOfLatestToast() })
        ui.waitFor(hasText("Padaria Nova") and hasText("509999990", substring = true)) // the new row of the list
        // The stub stores the posted object as it is, so the server row must carry the name, the
        // NIF and the 38.7/-9.1 fix set by coarseLocationAt().
        assertTrue(stubCustomers().contains("\"companyname\":\"Padaria Nova\",\"nif\":\"509999990\",\"latitude\":38.7,\"longitude\":-9.1"))
        sync()
        // After another sync, Room must hold exactly one customer with this name, and that row
        // must have the entered NIF.
        assertEquals(listOf("509999990"), localCustomers().filter { it.companyname == "Padaria Nova" }.map { it.nif })
    }

    @Test
    fun tappingACustomerAndConfirmingUpdatesItsLocation() {
        coarseLocationAt(38.75, -9.15)
        openCustomers()
        compose.onNodeWithText("Café da Ribeira").performClick()
        ui.waitFor(ui.has(R.string.update_location_dialog_title))
        ui.click(R.string.confirm_button)
        assertEquals("Localização de Café da Ribeira atualizada na App e no Servidor!", appRule.waitFor { ShadowToast.getTextOfLatestToast() })
        val local = localCustomers().single { it.companyname == "Café da Ribeira" }
        // Both the local row and the stub must now hold the 38.75/-9.15 fix set at the start of
        // this test.
        assertEquals(38.75 to -9.15, local.latitude to local.longitude)
        assertTrue(stubCustomers().contains("\"latitude\":38.75,\"longitude\":-9.15"))
    }
}
