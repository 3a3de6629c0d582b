/*
 * Drives a spoken order end to end under Robolectric. After a synced launch, the test taps the
 * microphone and answers the recognizer activity with a fixed transcript. It then checks two
 * things: the draft order lines stored in Room, and the dialog that lists the matched products.
 * speak() feeds a transcript through the activity-result path, and lines() reads the "vendedor"
 * draft order back from the database. A second transcript with no product words checks the
 * no-match message.
 */
package com.example.carlosproducts.ui.components

import android.app.Activity
import android.content.Intent
import android.speech.RecognizerIntent
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import com.example.carlosproducts.AppRule
import com.example.carlosproducts.MainActivity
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
@Config(qualifiers = "w320dp-h1200dp")
class VoiceOrderTest {
    private val appRule = AppRule()
    private val compose = createEmptyComposeRule()

    /**
     * RuleChain puts appRule outside the compose rule, so appRule is set up before it and torn
     * down after it. The empty compose rule launches no activity, so launching is left to
     * appRule.launch().
     */
    @get:Rule val rules: RuleChain = RuleChain.outerRule(appRule).around(compose)

    /**
     * A text counts only when it sits inside a dialog, so the same product name in the list behind
     * the dialog cannot satisfy a wait.
     */
    private fun inDialog(text: String) = compose.onAllNodes(hasText(text) and hasAnyAncestor(isDialog())).fetchSemanticsNodes().isNotEmpty()

    private fun speak(activity: MainActivity, transcript: String) {
        compose.onNodeWithContentDescription("Dicte tu pedido").performClick()
        // The tap must have started the speech recognizer for a result. Robolectric records that
        // start instead of running it, and receiveResult then hands back RESULT_OK with the
        // transcript as the only EXTRA_RESULTS entry.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, started.intent.action)
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf(transcript)))
        // The dialog is expected to echo the transcript in double quotes, which shows the result
        // was taken in.
        compose.waitUntil(10_000) { inDialog("\"$transcript\"") }
    }

    /**
     * Returns (productId, quantity, quantityTotal) triples sorted by product id, or an empty list
     * when there is no draft order. This lets the wait compare against a fixed list whatever the
     * insert order.
     */
    private fun lines() = runBlocking {
        appRule.db.orderDao().getDraftOrderSuspend("vendedor")?.let { appRule.db.orderLineDao().getOrderLinesByOrderId(it.id).first() }.orEmpty()
            .map { Triple(it.productId, it.quantity, it.quantityTotal) }.sortedBy { it.first }
    }

    @Test
    fun spokenOrderShowsTheMatchedProductsAndPutsThemOnTheOrder() {
        appRule.synced()
        lateinit var activity: MainActivity
        appRule.launch().onActivity { activity = it }
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Água Mineral 1.5L")).fetchSemanticsNodes().isNotEmpty() }

        speak(activity, "duas caixas de água mineral e três unidades de sumo de laranja")
        // "duas caixas" must give product 1 with quantity 2 and total 12 (six units a box). "três
        // unidades" must give product 3 with 3 and 3, counted unit by unit.
        appRule.waitFor(10_000) { lines().takeIf { it == listOf(Triple(1, 2, 12), Triple(3, 3, 3)) } }
        compose.waitUntil(5_000) { inDialog("Água Mineral 1.5L") && inDialog("2") }
        // The second match can lie below the visible part of the dialog's scrolling list, so it is
        // scrolled into view before its quantity is checked.
        compose.onNode(hasScrollAction() and hasAnyAncestor(isDialog())).performScrollToNode(hasText("Sumo de Laranja 1L"))
        compose.waitUntil(5_000) { inDialog("3") }
        compose.onNodeWithText("Concluir").performClick()

        // A greeting holds no product words, so it must produce the no-match message rather than
        // new lines.
        speak(activity, "bom dia")
        compose.waitUntil(5_000) { inDialog("Nenhum produto correspondente foi encontrado no catálogo para este comando de voz.") }
    }
}
