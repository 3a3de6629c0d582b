/*
 * Checks that an app launched with no session opens on the login screen, finding the login title
 * by the app's own string resource.
 */
package com.example.carlosproducts

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val appRule = AppRule()
    private val compose = createEmptyComposeRule()

    /**
     * appRule wraps the compose rule, so its setup runs first and its teardown last; the empty
     * compose rule starts no activity, so the test launches one through appRule.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(appRule).around(compose)

    @Test
    fun newUserStartsAtLogin() {
        appRule.launch()
        val title = appRule.app.getString(R.string.login_title)
        // onFirst because the login title text can sit on more than one node.
        compose.onAllNodesWithText(title).onFirst().assertIsDisplayed()
    }
}
