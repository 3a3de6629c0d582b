/*
 * Runs the sync workers against the stub server and checks what they leave in the database, the
 * preferences and the files directory. The cases are the first sync after login, a server change
 * picked up by a later master sync, the image sync, image downloads cut off part way, and a user
 * the server refuses. Workers are enqueued under their unique work names and driven through
 * appRule. Flows from the DAOs are read with first() inside runBlocking.
 */
package com.example.carlosproducts.schedule

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.example.carlosproducts.AppRule
import com.example.carlosproducts.R
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SyncJobsTest {
    private val appRule = AppRule()
    private val compose = createEmptyComposeRule()

    @get:Rule val rules: RuleChain = RuleChain.outerRule(appRule).around(compose)

    /**
     * Image files the stub serves; each test checks them by name in the app's files directory.
     */
    private val images = listOf("agua_15l.png", "agua_gas_033l.png", "sumo_laranja_1l.png", "sumo_maca_1l.png", "bolachas_maria.png", "azeite_075l.png")

    /**
     * Enqueues the immediate master sync and returns the state of the last WorkInfo reported for
     * that unique work, so a caller can tell SUCCEEDED from FAILED.
     */
    private fun masterSync(): WorkInfo.State {
        MasterSyncWorker.enqueueImmediateSync(appRule.app)
        return appRule.runWork(MasterSyncWorker.IMMEDIATE_WORK_NAME).last().state
    }

    @Test
    fun firstLoginRunsTheInitialSyncThenOpensTheShell() = runBlocking {
        appRule.launch()
        compose.onNodeWithText(appRule.app.getString(R.string.username_label)).performTextInput("vendedor")
        compose.onNodeWithText(appRule.app.getString(R.string.password_label)).performTextInput("1234")
        compose.onNode(hasText(appRule.app.getString(R.string.login_title)) and hasClickAction()).performClick()
        appRule.waitFor { compose.onAllNodes(hasText(appRule.app.getString(R.string.tab_produtos))).fetchSemanticsNodes().firstOrNull() }
        // Once the shell shows, the first-sync flag, all six active products and every image file
        // must already be stored.
        assertTrue(appRule.prefs.getBoolean("is_first_sync_done", false))
        assertEquals(6, appRule.db.productDao().getActiveProducts().first().size)
        images.forEach { assertTrue(it, File(appRule.app.filesDir, it).length() > 0) }
    }

    @Test
    fun masterSyncPicksUpAProductChangedOnTheServer() = runBlocking {
        appRule.loggedIn()
        assertEquals(WorkInfo.State.SUCCEEDED, masterSync())
        assertEquals(3, appRule.db.customerDao().getAllCustomers().first().size)
        // Changes the description the stub serves for product 101; the assertion below expects the
        // change under local product id 1.
        appRule.server.updateProduct("101") { it.addProperty("description", "Água Mineral 1.5L Nova") }
        assertEquals(WorkInfo.State.SUCCEEDED, masterSync())
        assertEquals("Água Mineral 1.5L Nova", appRule.db.productDao().getProductById(1).first()!!.description)
    }

    @Test
    fun imageSyncAfterTheMasterSyncDownloadsTheImages() {
        appRule.loggedIn()
        masterSync()
        assertEquals(WorkInfo.State.SUCCEEDED, appRule.runWork("ImageSyncWork").last().state)
        images.forEach { assertTrue(it, File(appRule.app.filesDir, it).length() > 0) }
    }

    @Test
    fun imagesCutOffPartWayAreNotKeptByTheInitialSyncNorByTheImageSync() {
        // Cut images are switched on before launch, so the initial sync that runs with
        // firstSyncDone false already receives cut copies.
        appRule.server.setCutImages(true)
        appRule.loggedIn(firstSyncDone = false)
        appRule.launch()
        appRule.waitFor { compose.onAllNodes(hasText(appRule.app.getString(R.string.tab_produtos))).fetchSemanticsNodes().firstOrNull() }
        images.forEach { assertFalse(it, File(appRule.app.filesDir, it).exists()) }
        masterSync()
        val wm = WorkManager.getInstance(appRule.app)
        // The master sync has enqueued the image work under its unique name; single() fails if
        // there is none or more than one.
        val id = wm.getWorkInfosForUniqueWork("ImageSyncWork").get().single().id
        val driver = WorkManagerTestInitHelper.getTestDriver(appRule.app)!!
        driver.setAllConstraintsMet(id)
        // && binds tighter than ||, so this waits either for a retry scheduled after at least one
        // attempt or for a finished run.
        appRule.waitFor { wm.getWorkInfoById(id).get()?.takeIf { it.state == WorkInfo.State.ENQUEUED && it.runAttemptCount > 0 || it.state.isFinished } }
        appRule.server.setCutImages(false) // the retry after a cut copy gets whole images
        // Constraints are marked met again on every poll so the retried attempt is let through;
        // the value returned is the state once it is finished.
        assertEquals(WorkInfo.State.SUCCEEDED, appRule.waitFor { driver.setAllConstraintsMet(id); wm.getWorkInfoById(id).get()?.state?.takeIf { it.isFinished } })
        // Each stored file must match the stub's copy in size, so only whole images count.
        images.forEach { assertEquals(it, File("stubs/images", it).length(), File(appRule.app.filesDir, it).length()) }
    }

    @Test
    fun masterSyncLogsOutWhenTheServerRefusesTheUser() {
        appRule.loggedIn()
        // The customers request now answers HTTP 401; the worker must end FAILED and clear the
        // stored username.
        appRule.server.failPath("customer.php", 401)
        assertEquals(WorkInfo.State.FAILED, masterSync())
        assertNull(appRule.prefs.getString("username", null))
    }
}
