/*
 * Exercises registration, login errors, offline login, password change and logout against the stub
 * server. toShell() gives a logged-in start for the tests that begin in the shell; the others
 * launch onto the login form. The stored "username" preference marks a live session: it must stay
 * null after a failed login and after logout. stubLogin() posts straight to the stub, so a
 * password change can be checked on the server side as well as in the app.
 */
package com.example.carlosproducts.ui.login

import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import com.example.carlosproducts.AppRule
import com.example.carlosproducts.R
import com.example.carlosproducts.UiSteps
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginJobsTest {
    private val appRule = AppRule()
    private val compose = createEmptyComposeRule()
    private val ui = UiSteps(appRule, compose)

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(appRule).around(compose)

    private fun stubLogin(password: String) =
        appRule.request("login.php", """{"username":"vendedor","password":"$password"}""").first

    private fun toShell() {
        appRule.loggedIn()
        appRule.launch()
        ui.waitFor(ui.has(R.string.tab_produtos))
    }

    @Test
    fun registeredUserLogsInAndReachesTheShell() {
        val httpLog = mutableListOf<String>() // what OkHttp logs on the JVM goes through java.util.logging
        val handler = object : Handler() {
            override fun publish(record: LogRecord) { httpLog += record.message }
            override fun flush() {}
            override fun close() {}
        }
        // The handler goes on the root logger, so records from every named logger reach it,
        // including OkHttp's.
        Logger.getLogger("").addHandler(handler)
        appRule.launch()
        ui.click(R.string.dont_have_account_register)
        ui.type(R.string.username_label, "nova")
        ui.type(R.string.password_label, "abcd")
        ui.click(R.string.register_title)
        ui.waitFor(ui.has(R.string.dont_have_account_register)) // back on the login form
        ui.logIn("nova", "abcd")
        ui.waitFor(ui.has(R.string.tab_produtos)) // through the first sync
        assertEquals("nova", appRule.prefs.getString("username", null))
        Logger.getLogger("").removeHandler(handler)
        // The registered password must not appear in any message logged during registration, login
        // and the first sync.
        assertFalse("password logged", httpLog.any { "abcd" in it })
    }

    @Test
    fun loginShowsItsOwnAndTheServersErrors() {
        appRule.launch()
        // An empty name is refused by the app with its own message. The wrong password then gets
        // the stub's 401 message, and neither attempt may store a username.
        ui.logIn("", "1234")
        ui.waitFor(hasText("Por favor insira o nome de utilizador."))
        ui.logIn("vendedor", "errada")
        ui.waitFor(hasText("Utilizador ou palavra-passe inválidos"))
        assertNull(appRule.prefs.getString("username", null))
    }

    @Test
    fun offlineLoginTakesOnlyThePasswordOfTheLastOnlineLogin() {
        appRule.launch()
        ui.logIn("vendedor", "1234")
        ui.waitFor(ui.has(R.string.tab_produtos))
        ui.openMenu(R.string.logout_dialog_title)
        ui.click(R.string.logout_confirm)
        ui.waitFor(ui.has(R.string.login_title) and hasClickAction())
        // With the stub stopped, every request fails to connect. A wrong password must then fail
        // with the connection error, while the password of the earlier online login must still get
        // into the shell.
        appRule.server.stop()
        ui.logIn("vendedor", "errada")
        ui.waitFor(hasText("Failed to connect", substring = true))
        assertNull(appRule.prefs.getString("username", null))
        ui.logIn("vendedor", "1234")
        ui.waitFor(ui.has(R.string.tab_produtos))
    }

    @Test
    fun changePasswordNeedsTheOldOneAndThenLoginNeedsTheNewOne() {
        toShell()
        ui.openMenu(R.string.menu_mudar_palavra_passe)
        ui.type(R.string.old_password_label, "0000")
        ui.type(R.string.new_password_label, "5678")
        ui.type(R.string.confirm_password_label, "5678")
        ui.click(R.string.change_password_title)
        // "0000" is not the current password, so the stub answers 401 and the app shows its
        // failure text. Only a retry with "1234" succeeds.
        ui.waitFor(hasText("Failed to change password. Check old password."))
        ui.type(R.string.old_password_label, "1234")
        ui.click(R.string.change_password_title)
        ui.waitFor(ui.has(R.string.password_changed_successfully))
        // After the change, the stub must refuse the old password with 401 and accept the new one
        // with 200.
        assertEquals(401, stubLogin("1234"))
        assertEquals(200, stubLogin("5678"))
    }

    @Test
    fun logoutAfterConfirmingReturnsToLogin() {
        toShell()
        ui.openMenu(R.string.logout_dialog_title)
        ui.click(R.string.logout_confirm)
        ui.waitFor(ui.has(R.string.login_title) and hasClickAction())
        assertNull(appRule.prefs.getString("username", null))
    }

    @Test
    fun logoutWithRememberMeLogsOutButTheFormKeepsTheName() {
        // use closes what the first launch returned when the block ends, so the second launch
        // starts from persisted state alone.
        appRule.launch().use {
            compose.onNode(isToggleable()).performClick()
            ui.logIn("vendedor", "1234")
            ui.waitFor(ui.has(R.string.tab_produtos))
            ui.openMenu(R.string.logout_dialog_title)
            ui.click(R.string.logout_confirm)
            ui.waitFor(ui.has(R.string.login_title) and hasClickAction())
        }
        appRule.launch()
        ui.waitFor(ui.has(R.string.login_title) and hasClickAction())
        // Remember-me must keep the name and the switch on the login form, while the session
        // itself stays cleared.
        compose.onNode(hasSetTextAction() and hasText("vendedor")).assertExists()
        compose.onNode(isToggleable()).assertIsOn()
        assertNull(appRule.prefs.getString("username", null))
    }
}
