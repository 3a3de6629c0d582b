/*
 * Checks the monthly compensation screen against orders posted straight to the stub: one row per
 * day with that day's compensations summed, the error text while the stub is down, and the empty
 * text for a user with no orders. reopen goes back to the shell and opens the screen again, so
 * each change to the stub or to the stored user is fetched anew.
 */
package com.example.carlosproducts.ui.compensation

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.example.carlosproducts.AppRule
import com.example.carlosproducts.R
import com.example.carlosproducts.UiSteps
import java.time.YearMonth
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CompensationJobTest {
    private val appRule = AppRule()
    private val compose = createEmptyComposeRule()
    private val ui = UiSteps(appRule, compose)

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(appRule).around(compose)

    /** Setup through the stub: an uploaded order of vendedor with one line per compensation. */
    private fun uploadOrder(id: String, day: String, vararg compensations: String) {
        // Each compensation value becomes its own line with id "$id-$i" under the same order, so
        // the screen has to add them up.
        val lines = compensations.mapIndexed { i, c ->
            "<OrderLine><Id>$id-$i</Id><OrderId>$id</OrderId><ProductId>1</ProductId><ProductCode>101</ProductCode>" +
                "<Quantity>1</Quantity><QuantityTotal>1</QuantityTotal><Price>1</Price><Cost>1</Cost><Discount>0</Discount>" +
                "<Compensation>$c</Compensation></OrderLine>"
        }.joinToString("")
        val xml = "<OrderUpload><Order><Id>$id</Id><User>vendedor</User><CustomerNumber>1</CustomerNumber>" +
            "<InvoiceCustomerNumber>1</InvoiceCustomerNumber><SystemEntryDate>$day 10:00:00</SystemEntryDate>" +
            "<NetTotal>1</NetTotal><TaxPayable>0</TaxPayable><GrossTotal>1</GrossTotal><OrderLines>$lines</OrderLines></Order></OrderUpload>"
        // The first value of the returned pair is the HTTP status; setup fails at once if the stub
        // rejects the XML.
        assertEquals(200, appRule.request("uploadOrderXml.php", xml).first)
    }

    @Test
    fun compensationListsEachDayOrTheEmptyTextOrTheError() {
        val month = YearMonth.now()
        // Day 1 holds 1.50 + 0.75, so its row must show 2,25 €; day 2 holds 2.00 alone.
        uploadOrder("c1", month.atDay(1).toString(), "1.50", "0.75")
        uploadOrder("c2", month.atDay(2).toString(), "2.00")
        appRule.loggedIn()
        val scenario = appRule.launch()
        val reopen = {
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            ui.waitFor(ui.has(R.string.tab_produtos))
            ui.openMenu(R.string.menu_compensacoes)
        }
        ui.waitFor(ui.has(R.string.tab_produtos))
        ui.openMenu(R.string.menu_compensacoes)
        ui.waitFor(hasText(month.atDay(1).toString()))
        // Amounts are shown with a decimal comma.
        ui.waitFor(hasText("2,25 €"))
        ui.waitFor(hasText(month.atDay(2).toString()))
        ui.waitFor(hasText("2,00 €"))

        appRule.server.setDown(true)
        reopen()
        // With the stub down, the screen must show its error text instead of the rows.
        ui.waitFor(hasText("Neste momento não é possivel aceder ao seu pedido"))

        appRule.server.setDown(false)
        // commit writes synchronously, so the new username is stored before the screen reloads; no
        // orders were posted for "outro".
        appRule.prefs.edit().putString("username", "outro").commit()
        reopen()
        ui.waitFor(ui.has(R.string.no_compensation_found))
    }
}
