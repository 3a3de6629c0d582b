/*
 * Checks the buy-five-juices combo from the promotions screen to the upload: the progress shown,
 * the reward dialog that adds a free line when the threshold is reached, the removal of that line
 * when the count falls below it, taking every gift earned, and skipping the reward. Bonus lines
 * are read from the draft order in the database and told apart by state BONUS. The reward dialog
 * counts as closed once its title has left the tree.
 */
package com.example.carlosproducts.ui

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.example.carlosproducts.AppRule
import com.example.carlosproducts.R
import java.math.BigDecimal
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h891dp") // taller, not wider: a wider screen freezes dialogs with text fields (robolectric#8460)
class PromotionsTest {
    private val appRule = AppRule()
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(appRule).around(compose)
    private val ui = ShopUi(appRule, compose)

    private val comboName = "Compre 5 sumos, leve 1 Sumo de Maçã grátis"
    private val rewardTitle = "Oferta Atingida!"

    /**
     * Empty when there is no draft yet, so a test can poll before the first line exists.
     */
    private fun bonusLines() = runBlocking {
        val draft = appRule.db.orderDao().getDraftOrderSuspend("vendedor") ?: return@runBlocking emptyList()
        appRule.db.orderLineDao().getOrderLinesByOrderId(draft.id).first().filter { it.state == "BONUS" }
    }

    @Test
    fun promotionsScreenListsTheComboWithItsProgress() {
        appRule.synced()
        appRule.launch()
        ui.addProduct("Sumo de Laranja", 3)
        ui.openMenu(R.string.menu_promocoes)
        ui.waitText(comboName)
        // Three of the five needed units have been added, so progress shows 3 / 5.
        ui.waitText("Progresso: 3 / 5 unidades")
    }

    @Test
    fun reachingTheThresholdOffersBonusLinesThatFollowTheEligibleProducts() {
        appRule.synced()
        appRule.launch()
        ui.addProduct("Sumo de Laranja", 3)
        // 3 orange plus 2 apple juices make the 5 eligible units that bring up the reward dialog.
        ui.addProduct("Sumo de Maçã", 2)
        ui.waitText(rewardTitle)
        // Restricting the match to the dialog keeps the product list's + buttons out; this + takes
        // the gift.
        compose.onNode(hasText("+") and hasAnyAncestor(isDialog())).performClick()
        ui.waitUntil { bonusLines().isNotEmpty() }
        val bonus = bonusLines().single()
        assertEquals("BONUS_1_4", bonus.id)
        // compareTo ignores scale, so 100 and 100.0 both pass where equals would not; the gift
        // must be fully discounted.
        assertEquals(0, BigDecimal("100").compareTo(BigDecimal(bonus.discount.toString())))
        compose.waitUntil(10_000) { compose.onAllNodesWithText(rewardTitle).fetchSemanticsNodes().isEmpty() }

        // The search still holds the last product, so only one - button is on screen.
        compose.onNodeWithText("-").performClick() // 4 eligible left: below the threshold
        ui.waitUntil { bonusLines().isEmpty() }
    }

    @Test
    fun everyEarnedGiftCanBeTakenAndIsUploadedAtTheProductsCost() {
        appRule.synced()
        appRule.launch()
        appRule.pickCustomer(compose, "Minimercado Belém", "Belém")
        ui.addProduct("Sumo de Laranja")
        // Tapping the quantity 1 opens a dialog where the quantity is typed.
        compose.onNodeWithText("1").performClick()
        compose.onNode(hasSetTextAction() and hasAnyAncestor(isDialog())).performTextReplacement("10")
        compose.onNode(hasText(ui.str(R.string.confirm_button)) and hasAnyAncestor(isDialog())).performClick()
        // 10 units earn two rewards of 5 units each, so the dialog asks twice and counts picks as
        // 0/2, then 1/2.
        for (picked in 1..2) {
            ui.waitText("Selecione 1 (${picked - 1}/2)")
            compose.onNode(hasText("+") and hasAnyAncestor(isDialog())).performClick()
        }
        compose.waitUntil(10_000) { compose.onAllNodesWithText(rewardTitle).fetchSemanticsNodes().isEmpty() }
        // Both gifts must land on a single bonus line with quantity 2.
        assertEquals(2, bonusLines().single().quantity)

        ui.finalizeOrder("", toggleFinalConsumer = false)
        ui.waitText("Encomenda enviada com sucesso!")
        // The gift is found among the uploaded order's lines by its bonus id.
        val gift = appRule.serverOrders().single().asJsonObject["orderLines"].asJsonArray
            .map { it.asJsonObject }.single { it["id"].asString == "BONUS_1_4" }
        assertEquals(0, BigDecimal("1.10").compareTo(gift["cost"].asBigDecimal)) // the cost, not the price 1.79
        assertEquals(0, BigDecimal("100").compareTo(gift["discount"].asBigDecimal))
    }

    @Test
    fun skippedRewardIsNotOfferedAgain() {
        appRule.synced()
        appRule.launch()
        ui.addProduct("Sumo de Maçã", 5)
        ui.waitText(rewardTitle)
        // After skipping, the test checks that the dialog closes and that no bonus line was
        // written.
        compose.onNodeWithText("SALTAR").performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithText(rewardTitle).fetchSemanticsNodes().isEmpty() }
        assertEquals(emptyList<Any>(), bonusLines())
    }
}
