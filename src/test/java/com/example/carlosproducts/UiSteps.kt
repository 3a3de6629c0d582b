/*
 * Finds nodes by texts resolved from the app's string resources, so the steps follow whatever the
 * app's strings say; subclasses add job-specific steps on top.
 */
package com.example.carlosproducts

import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement

/** UI steps the job tests share: texts by id, waiting for a node, the login form and the shell's menu. */
open class UiSteps(private val appRule: AppRule, private val compose: ComposeTestRule) {
    fun text(id: Int): String = appRule.app.getString(id)
    fun has(id: Int) = hasText(text(id))
    /**
     * Polls for up to 30 s until at least one node matches; it checks that the node exists, not
     * that it is displayed.
     */
    fun waitFor(matcher: SemanticsMatcher) =
        compose.waitUntil(30_000) { compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }
    /**
     * hasClickAction narrows a text to its button, because a label and a button can share a text,
     * as the login title does.
     */
    fun click(id: Int) = compose.onNode(has(id) and hasClickAction()).performClick()
    /**
     * Matches the text field whose label has that text; replacement drops whatever the field held
     * before.
     */
    fun type(labelId: Int, value: String) = compose.onNode(has(labelId) and hasSetTextAction()).performTextReplacement(value)

    fun logIn(user: String, password: String) {
        type(R.string.username_label, user)
        type(R.string.password_label, password)
        click(R.string.login_title)
    }

    fun openMenu(entry: Int) {
        compose.onNodeWithContentDescription(text(R.string.menu_description)).performClick()
        click(entry)
    }
}
