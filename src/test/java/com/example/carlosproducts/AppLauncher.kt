/*
 * Starts the app under Robolectric and saves its first screen as an image.
 */
package com.example.carlosproducts

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command: the stub backend, then the app and MainActivity under Robolectric, and a
 * screenshot of the first screen in target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp-xhdpi")
class AppLauncher {
    private val appRule = AppRule()
    private val compose = createEmptyComposeRule()

    /**
     * appRule is the outer rule, so the stub backend and the test WorkManager exist before the
     * compose rule starts and outlive it.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(appRule).around(compose)

    @Test
    fun start() {
        appRule.launch().onActivity { activity ->
            compose.waitForIdle()
            // Drawn only after waitForIdle, so the image holds the first fully composed frame.
            val file = appRule.screenshot(activity.window.decorView, "start-screen.png")
            println("Stub backend at ${appRule.server.baseUrl()}; first screen saved to ${file.absolutePath}")
        }
    }
}
