package com.example.carlosproducts.ui

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import androidx.compose.ui.test.hasSetTextAction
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
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ActiveOrderTest {
    private val appRule = AppRule()
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(appRule).around(compose)

    private fun str(id: Int, vararg args: Any) = appRule.app.getString(id, *args)
    private fun waitText(text: String) = compose.waitUntil(20_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
    private fun draftCustomer() = runBlocking { appRule.db.orderDao().getDraftOrderSuspend("vendedor")?.customerNumber }

    @Test
    fun customerPickedByNameOrNearbyBecomesTheOrdersCustomer() {
        appRule.synced()
        appRule.launch()
        compose.onNodeWithContentDescription(str(R.string.search_by_name_description)).performClick()
        compose.onNode(hasSetTextAction() and hasText(str(R.string.search_customer_placeholder))).performTextInput("Ribeira")
        compose.onNodeWithText("Café da Ribeira").performClick()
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
}
