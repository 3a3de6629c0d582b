/*
 * JUnit rule behind the Robolectric app tests. before() starts the stub backend, gives its URLs to
 * the app through system properties and installs a synchronous test WorkManager. after() stops the
 * server and drops the database singleton. Between the two, tests set login state, launch
 * MainActivity, release and await work, call the stub over HTTP and pick customers through the UI.
 */
package com.example.carlosproducts

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import androidx.compose.ui.test.getBoundsInRoot
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.example.carlosproducts.data.ProductDatabase
import com.example.carlosproducts.schedule.MasterSyncWorker
import com.example.carlosproducts.stub.StubServer
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.rules.ExternalResource
import org.robolectric.shadows.ShadowLooper

/**
 * Test support: the stub backend on a free port with the app pointed at it, a test WorkManager that runs the
 * app's own workers through its Hilt worker factory, and a fresh database for every test.
 */
class AppRule : ExternalResource() {
    lateinit var server: StubServer
    val app: CarlosProductsApp get() = ApplicationProvider.getApplicationContext()
    val prefs: SharedPreferences get() = app.getSharedPreferences("user_prefs", Context.MODE_PRIVATE)
    /**
     * The !! fails the test at once if getDatabase returns null. GlobalScope is the scope handed
     * to the database.
     */
    val db: ProductDatabase get() = ProductDatabase.getDatabase(app, kotlinx.coroutines.GlobalScope)!!

    override fun before() {
        server = StubServer.start(0)
        System.setProperty("carlosproducts.baseUrl", server.baseUrl())
        System.setProperty("carlosproducts.imageBaseUrl", server.imageBaseUrl())
        WorkManagerTestInitHelper.initializeTestWorkManager(
            app, Configuration.Builder().setWorkerFactory(app.workerFactory).setExecutor(SynchronousExecutor()).build()
        )
    }

    override fun after() {
        server.stop()
        // Dropped, not closed: a view model's query still under way would fail on a closed connection.
        ProductDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
    }

    /** A user as the login screen leaves it: logged in, first sync done or not. */
    fun loggedIn(firstSyncDone: Boolean = true) {
        // commit() writes synchronously, so the values are stored before the activity starts.
        prefs.edit().putString("username", "vendedor").putBoolean("is_first_sync_done", firstSyncDone).commit()
    }

    fun launch(): ActivityScenario<MainActivity> = ActivityScenario.launch(MainActivity::class.java)

    /** Runs every enqueued unique work of that name whose constraints are the only thing holding it. */
    fun runWork(name: String): List<WorkInfo> {
        val wm = WorkManager.getInstance(app)
        val driver = WorkManagerTestInitHelper.getTestDriver(app)!!
        // The test WorkManager holds constrained work until told otherwise, and marking the
        // constraints met releases each unfinished request.
        wm.getWorkInfosForUniqueWork(name).get().filter { !it.state.isFinished }.forEach { driver.setAllConstraintsMet(it.id) }
        // Returns once every request of the name has finished, whether it succeeded or not. With
        // no request at all, it returns an empty list at once.
        return waitFor { wm.getWorkInfosForUniqueWork(name).get().takeIf { infos -> infos.all { it.state.isFinished } } }
    }

    /** Idles the main looper until the check gives a value (work and syncs run on other threads). */
    fun <T : Any> waitFor(timeoutMs: Long = 30_000, check: () -> T?): T {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            ShadowLooper.idleMainLooper()
            // Any non-null result ends the wait, so a check returning false stops it as surely as
            // true. Return null to keep waiting.
            check()?.let { return it }
            // The check runs at least once, even with a zero timeout. After the deadline this
            // throws IllegalStateException.
            check(System.currentTimeMillis() < end) { "timed out waiting" }
            Thread.sleep(50)
        }
    }

    fun idle(times: Int = 20) = repeat(times) { ShadowLooper.idleMainLooper(); Thread.sleep(25) }

    fun screenshot(view: View, name: String): File {
        // The view must already be laid out, since a zero width or height makes createBitmap
        // throw.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The path is relative to the working directory, and the target folder must already exist
        // for the stream to open.
        return File("target/$name").also { f -> f.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
    }

    /** A logged-in user whose master sync (products, customers, prices, combos) has run. */
    fun synced() {
        loggedIn()
        MasterSyncWorker.enqueueImmediateSync(app)
        runWork(MasterSyncWorker.IMMEDIATE_WORK_NAME)
    }

    /** The orders the stub holds for the test user. */
    fun serverOrders(): com.google.gson.JsonArray = com.google.gson.JsonParser.parseString(
        java.net.URL(server.baseUrl() + "get_orders.php?since_timestamp=0&username=vendedor").readText()
    ).asJsonObject.getAsJsonArray("orders")

    /** Calls the stub directly (test setup and checks): POST when a body is given, else GET; gives status and body. */
    fun request(path: String, body: String? = null): Pair<Int, String> =
        (java.net.URL(server.baseUrl() + path).openConnection() as java.net.HttpURLConnection).run {
            if (body != null) { requestMethod = "POST"; doOutput = true; outputStream.use { it.write(body.toByteArray()) } }
            // Statuses of 400 and above are read from errorStream. If that stream is null, the
            // body is empty.
            responseCode to ((if (responseCode < 400) inputStream else errorStream)?.bufferedReader()?.readText() ?: "")
        }

    /** Picks a customer in the side panel that the shell's customer header opens, searching [query] first if given. */
    fun pickCustomer(compose: ComposeTestRule, name: String, query: String? = null) {
        compose.onNodeWithContentDescription(app.getString(R.string.search_by_name_description)).performClick()
        val field = compose.onNode(hasSetTextAction() and hasText(app.getString(R.string.search_customer_placeholder)))
        // The search field has to sit below the top bar's menu button, which is checked by
        // comparing root bounds.
        val topBarBottom = compose.onNodeWithContentDescription(app.getString(R.string.menu_description)).getBoundsInRoot().bottom
        assertTrue("search field under the top bar", field.getBoundsInRoot().top >= topBarBottom)
        query?.let { field.performTextInput(it) }
        compose.onNodeWithText(name).performClick()
        // Waits up to ten seconds for some text that contains " - " and the name, the sign that
        // the pick took effect.
        compose.waitUntil(10_000) { compose.onAllNodesWithText(" - $name", substring = true).fetchSemanticsNodes().isNotEmpty() }
    }
}
