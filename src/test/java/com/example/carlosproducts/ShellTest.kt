/*
 * Drives one new session through the whole shell: login and the first sync, the tabs by tap and by
 * swipe, the screen behind each menu entry, the cart entry and the logout dialog. Screens are
 * recognised by texts resolved from the app's resources. Every step waits for its screen before
 * the next one, so the shared UI state moves in a fixed order.
 */
package com.example.carlosproducts

import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShellTest {
    private val appRule = AppRule()
    private val compose = createEmptyComposeRule()
    private val ui = UiSteps(appRule, compose)

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(appRule).around(compose)

    /**
     * A tab is matched as a selectable node with that text, which keeps other nodes showing the
     * same text out of the match.
     */
    private fun tab(id: Int) = compose.onNode(ui.has(id) and isSelectable())

    @Test
    fun newUserLogsInSyncsAndReachesEveryScreenFromTheShell() {
        val scenario = appRule.launch()
        ui.logIn("vendedor", "1234")
        ui.waitFor(ui.has(R.string.tab_produtos)) // through the first sync to the shell
        tab(R.string.tab_produtos).assertIsSelected()

        tab(R.string.tab_favoritos).performClick()
        ui.waitFor(ui.has(R.string.please_select_a_customer_to_see_favourites))
        tab(R.string.tab_favoritos).assertIsSelected()
        // Swiping left from the favourites page is expected to land on the shop tab, the next
        // page.
        compose.onRoot().performTouchInput { swipeLeft() }
        compose.waitForIdle()
        tab(R.string.tab_shop).assertIsSelected()

        tab(R.string.tab_produtos).performClick()
        val title = { id: Int -> ui.has(id) and !hasClickAction() } // the screen's title, not the menu entry
        // Each menu entry maps to a matcher found only on the screen it opens. After each back
        // press the loop waits for the products tab again, so the next entry is always opened from
        // the shell.
        mapOf(
            R.string.menu_cliente to ui.has(R.string.search_customer_placeholder),
            R.string.menu_encomendas to title(R.string.menu_encomendas),
            R.string.menu_promocoes to title(R.string.menu_promocoes),
            R.string.menu_compensacoes to ui.has(R.string.monthly_performance_title),
            R.string.menu_mudar_palavra_passe to ui.has(R.string.old_password_label),
        ).forEach { (entry, screen) ->
            ui.openMenu(entry)
            ui.waitFor(screen)
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            ui.waitFor(ui.has(R.string.tab_produtos))
        }
        // The cart entry opens no new screen; it only switches the shell to the shop tab.
        ui.openMenu(R.string.menu_carrinho)
        compose.waitForIdle()
        tab(R.string.tab_shop).assertIsSelected()
        // The logout entry only opens its confirmation dialog; the test stops at the message and
        // never confirms.
        ui.openMenu(R.string.logout_dialog_title)
        ui.waitFor(ui.has(R.string.logout_dialog_message))
    }
}
