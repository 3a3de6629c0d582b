/*
 * Drives the login and registration screen. User edits are copied into an immutable LoginUiState
 * held in a StateFlow, and the click handlers read that snapshot, validate it, call the login or
 * registration repository in viewModelScope and write errors or the loading flag back. Successful
 * login and logout send a route string on a channel that the UI collects to navigate.
 * SharedPreferences is the shared state across sessions: it holds the remembered username, the
 * current session keys and a salted hash of the last successful online credentials, which is what
 * lets a login proceed offline after a network IOException.
 */
package com.example.carlosproducts.ui.login

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import android.util.Log
import android.util.Patterns
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.work.WorkManager
import com.example.carlosproducts.data.LoginBody
import com.example.carlosproducts.data.LoginRepository
import com.example.carlosproducts.data.RegistrationBody
import com.example.carlosproducts.data.RegistrationRepository
import com.example.carlosproducts.data.customer.CustomerRepository
import com.example.carlosproducts.schedule.MasterSyncWorker
import com.example.carlosproducts.ui.orderlist.ActiveOrderService
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.IOException
import java.security.SecureRandom
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.json.JSONObject

@HiltViewModel
class LoginViewModel @Inject constructor(
    private val loginRepository: LoginRepository,
    private val registrationRepository: RegistrationRepository,
    private val customerRepository: CustomerRepository,
    private val activeOrderService: ActiveOrderService,
    private val userPrefs: SharedPreferences,
    @ApplicationContext private val context: Context
) : ViewModel() {

    /**
     * Keys into userPrefs. KEY_USERNAME and KEY_CUSTOMER_NUMBER mark the current session and are
     * always removed on logout, while the remember-me keys survive logout only when remember-me
     * was stored as true.
     */
    companion object {
        const val KEY_USERNAME = "username"
        const val KEY_REMEMBER_ME = "remember_me"
        const val KEY_REMEMBERED_USERNAME = "remembered_username"
        const val KEY_CUSTOMER_NUMBER = "customer_number"
        const val KEY_OFFLINE_SALT = "offline_salt"
        const val KEY_OFFLINE_CREDENTIAL = "offline_credential"
    }

    /**
     * Every change goes through update with copy, so a handler that sets one field keeps the
     * others as they are.
     */
    private val _uiState = MutableStateFlow(LoginUiState())
    val uiState: StateFlow<LoginUiState> = _uiState.asStateFlow()

    /**
     * A default Channel has no buffer, so send suspends until the UI receives it, and each route
     * is delivered once rather than replayed to a new collector as a StateFlow would be.
     */
    private val _navigationEvent = Channel<String>()
    val navigationEvent: Flow<String> = _navigationEvent.receiveAsFlow()

    init {
        loadSavedPreferences()
    }

    /**
     * Only the username and the checkbox are restored; the password is never stored in plain form,
     * so it always starts empty.
     */
    private fun loadSavedPreferences() {
        val rememberMe = userPrefs.getBoolean(KEY_REMEMBER_ME, false)
        val savedUsername = userPrefs.getString(KEY_REMEMBERED_USERNAME, "") ?: ""
        _uiState.update { it.copy(username = savedUsername, rememberMe = rememberMe) }
    }

    /**
     * Each field edit clears errorMessage, so a stale error disappears as soon as the user types
     * again.
     */
    fun onUsernameChange(username: String) {
        _uiState.update { it.copy(username = username, errorMessage = null) }
    }

    fun onPasswordChange(password: String) {
        _uiState.update { it.copy(password = password, errorMessage = null) }
    }

    fun onEmailChange(email: String) {
        _uiState.update { it.copy(email = email, errorMessage = null) }
    }

    fun togglePasswordVisibility() {
        _uiState.update { it.copy(isPasswordVisible = !it.isPasswordVisible) }
    }

    fun onRememberMeChange(rememberMe: Boolean) {
        _uiState.update { it.copy(rememberMe = rememberMe) }
    }

    /**
     * Only the mode and the error change, so the typed username and password carry over between
     * the two forms.
     */
    fun toggleForm() {
        _uiState.update { it.copy(isLogin = !it.isLogin, errorMessage = null) }
    }

    fun onShowLogoutDialog() {
        _uiState.update { it.copy(showLogoutDialog = true) }
    }

    fun onDismissLogoutDialog() {
        _uiState.update { it.copy(showLogoutDialog = false) }
    }

    fun onLogoutConfirm() {
         activeOrderService.setActiveOrderId(null)
         // Read from prefs rather than uiState, because it is the value persisted by
         // handleRememberMe at the last login.
         val rememberMe = userPrefs.getBoolean(KEY_REMEMBER_ME, false)
         val savedUsername = if (rememberMe) {
             userPrefs.getString(KEY_REMEMBERED_USERNAME, "") ?: ""
         } else {
             ""
         }
         
         userPrefs.edit().apply {
             remove(KEY_USERNAME)
             if (!rememberMe) {
                 remove(KEY_REMEMBERED_USERNAME)
                 remove(KEY_REMEMBER_ME)
             }
             remove(KEY_CUSTOMER_NUMBER)
             apply()
         }
         
         // Replaces the whole state, so password, email, loading and dialog flags reset. For
         // example, with remember-me stored as true and "user1" remembered, the new state is
         // LoginUiState(username = "user1", rememberMe = true).
         _uiState.value = LoginUiState(username = savedUsername, rememberMe = rememberMe)
         // Cancels every job in WorkManager, including the immediate and periodic syncs enqueued
         // at login.
         WorkManager.getInstance(context).cancelAllWork()
         // send is a suspending call, so it needs a coroutine even though the rest of logout runs
         // synchronously.
         viewModelScope.launch {
            _navigationEvent.send("login")
         }
    }

    fun onLoginClick() {
        viewModelScope.launch {
            // The username is trimmed but the password is not, so spaces in the password are sent
            // as typed.
            val username = _uiState.value.username.trim()
            val password = _uiState.value.password
            
            if (username.isBlank()) {
                _uiState.update { it.copy(errorMessage = "Por favor insira o nome de utilizador.") }
                return@launch
            }
            if (password.isBlank()) {
                _uiState.update { it.copy(errorMessage = "Por favor insira a palavra-passe.") }
                return@launch
            }

            // isLoading is set only after validation, so the early returns above never leave it
            // true.
            _uiState.update { it.copy(isLoading = true, errorMessage = null) }
            try {
                val response = loginRepository.login(LoginBody(username, password))
                // On a non-2xx reply, a JSON "message" is preferred, then "error", then the raw
                // body text. A body that is not JSON is shown raw, and an empty body falls back to
                // the generic text with the HTTP code. For example, {"error":"x"} shows "x".
                if (!response.isSuccessful) {
                    val rawErrorMsg = response.errorBody()?.string()
                    var userErrorMsg: String? = rawErrorMsg
                    try {
                        if (!rawErrorMsg.isNullOrBlank()) {
                            val json = JSONObject(rawErrorMsg)
                            val msg = json.optString("message", "")
                            if (msg.isNotBlank()) userErrorMsg = msg else {
                                userErrorMsg = json.optString("error", rawErrorMsg)
                            }
                        }
                    } catch (e: Exception) {}
                    
                    val finalMsg = if (!userErrorMsg.isNullOrBlank()) userErrorMsg else "Falha no login (Código ${response.code()}). Verifique os seus dados."
                    _uiState.update { it.copy(errorMessage = finalMsg) }
                    return@launch
                }

                val rawBodyString = response.body()?.string() ?: ""
                Log.d("LoginVM", "Raw response from login endpoint: $rawBodyString")

                // A 2xx reply can still report failure, so the body text is parsed below instead
                // of trusting the status code.
                if (rawBodyString.isBlank()) {
                    _uiState.update { it.copy(errorMessage = "Resposta vazia do servidor.") }
                    return@launch
                }

                var isSuccess = false
                var errorMsg: String? = null

                try {
                    // A leading byte-order mark and any text around the outermost braces are
                    // dropped, so "Notice ... {"status":"success"}" parses as
                    // {"status":"success"}. If no such pair of braces exists, the trimmed text is
                    // parsed as it is.
                    var jsonString = rawBodyString.trim().removePrefix("\ufeff")
                    val startIndex = jsonString.indexOf('{')
                    val endIndex = jsonString.lastIndexOf('}')
                    if (startIndex >= 0 && endIndex > startIndex) {
                        jsonString = jsonString.substring(startIndex, endIndex + 1)
                    }
                    
                    val json = JSONObject(jsonString)
                    // Failure flags count only when their key is present, and they are checked
                    // before the success flags, so a body with both "user" and "success": false is
                    // rejected.
                    val isStatusError = json.optString("status") == "error"
                    val isUnsuccessful = json.has("success") && !json.optBoolean("success")
                    val isNotAuthenticated = json.has("authenticated") && !json.optBoolean("authenticated")

                    if (isStatusError || isUnsuccessful || isNotAuthenticated) {
                        val msg = json.optString("message", "")
                        errorMsg = if (msg.isNotBlank()) msg else json.optString("error", "Utilizador ou palavra-passe incorretos.")
                    } else if (json.has("user") || json.optString("status") == "success" || json.optBoolean("success")) {
                        isSuccess = true
                    } else {
                        errorMsg = "Resposta inesperada do servidor."
                    }
                } catch (e: Exception) {
                    Log.e("LoginVM", "Failed to parse JSON response: $rawBodyString", e)
                    errorMsg = "Resposta do servidor em formato inválido."
                }

                // The offline hash and the prefs are written before the sync is enqueued and
                // before navigation, so the shell and the sync worker see the new session keys.
                if (isSuccess) {
                    // Clear any previous order ID before starting a new session
                    activeOrderService.setActiveOrderId(null)
                    saveOfflineCredential(username, password)
                    handleRememberMe()
                    // Start an immediate sync and schedule the periodic one
                    MasterSyncWorker.enqueueImmediateSync(context)
                    MasterSyncWorker.schedulePeriodic(context)
                    _navigationEvent.send("shell")
                } else {
                    _uiState.update { it.copy(errorMessage = errorMsg ?: "Falha no login. Verifique os seus dados.") }
                }
            } catch (e: Exception) {
                // On a network failure the user continues in offline mode, if the name and password
                // are those of the last successful online login on this device
                if (e is IOException && username.isNotBlank() && isOfflineCredential(username, password)) {
                    Log.i("LoginVM", "Network error on login. Entering Offline Mode for user: $username")
                    // Still remember the user if they wanted to
                    handleRememberMe()
                    _navigationEvent.send("shell")
                } else {
                    // An exception whose message mentions too many follow-up requests, meaning a
                    // redirect loop, gets a fixed message naming the server scripts. Any other
                    // exception shows its own message, or a generic one if it has none.
                    val msg = if (e.message?.contains("Too many follow-up requests") == true) {
                        "Erro no servidor: Loop de redirecionamento em db.php/login.php."
                    } else {
                        e.message ?: "Erro de ligação ao servidor."
                    }
                    _uiState.update { it.copy(errorMessage = msg) }
                }
            } finally {
                // Runs on every exit after isLoading was set, including the early returns inside
                // try, and after the navigation event has been received.
                _uiState.update { it.copy(isLoading = false) }
            }
        }
    }

    /**
     * Always records the current user under KEY_USERNAME. The remembered username is kept only
     * when the checkbox is on, and is removed otherwise.
     */
    private fun handleRememberMe() {
        userPrefs.edit().apply {
            // The logged-in user stays readable by every part; logout removes it.
            putString(KEY_USERNAME, _uiState.value.username)
            putBoolean(KEY_REMEMBER_ME, _uiState.value.rememberMe)
            if (_uiState.value.rememberMe) {
                putString(KEY_REMEMBERED_USERNAME, _uiState.value.username)
            } else {
                remove(KEY_REMEMBERED_USERNAME)
            }
            apply()
        }
    }

    /**
     * PBKDF2 with 10,000 iterations produces 256 bits, which is 32 bytes or 44 Base64 characters
     * without line breaks. The username is appended to the salt, so the same password under
     * another username gives a different hash.
     */
    private fun offlineCredentialHash(username: String, password: String, salt: String): String {
        val spec = PBEKeySpec(password.toCharArray(), (salt + username).toByteArray(), 10_000, 256)
        return Base64.encodeToString(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).encoded, Base64.NO_WRAP)
    }

    private fun saveOfflineCredential(username: String, password: String) {
        // A fresh 16-byte random salt is drawn on every successful online login, replacing the
        // stored pair, so only the last account that logged in online can log in offline.
        val salt = Base64.encodeToString(ByteArray(16).also { SecureRandom().nextBytes(it) }, Base64.NO_WRAP)
        userPrefs.edit().putString(KEY_OFFLINE_SALT, salt)
            .putString(KEY_OFFLINE_CREDENTIAL, offlineCredentialHash(username, password, salt)).apply()
    }

    private fun isOfflineCredential(username: String, password: String): Boolean {
        // With no salt, no online login has ever succeeded on this device, so offline entry is
        // refused.
        val salt = userPrefs.getString(KEY_OFFLINE_SALT, null) ?: return false
        // Recomputes the hash with the stored salt and compares the Base64 strings for equality.
        return userPrefs.getString(KEY_OFFLINE_CREDENTIAL, null) == offlineCredentialHash(username, password, salt)
    }

    fun onRegisterClick() {
        viewModelScope.launch {
            val username = _uiState.value.username.trim()
            val password = _uiState.value.password
            val email = _uiState.value.email.trim()
            
            if (username.isBlank()) {
                _uiState.update { it.copy(errorMessage = "Por favor insira o nome de utilizador.") }
                return@launch
            }
            if (password.isBlank()) {
                _uiState.update { it.copy(errorMessage = "Por favor insira a palavra-passe.") }
                return@launch
            }
            // Applies only to registration; for example, "abc" is rejected while "abcd" passes.
            if (password.length < 4) {
                _uiState.update { it.copy(errorMessage = "A palavra-passe deve ter pelo menos 4 caracteres.") }
                return@launch
            }
            // The email is optional. A blank email skips the format check and is sent as null.
            if (email.isNotBlank() && !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                _uiState.update { it.copy(errorMessage = "O formato do email é inválido.") }
                return@launch
            }

            _uiState.update { it.copy(isLoading = true, errorMessage = null) }
            try {
                val response = registrationRepository.register(RegistrationBody(username, email.takeIf { it.isNotBlank() }, password))
                
                if (response.isSuccessful) {
                    // A successful registration switches to the login form with the username and
                    // password still filled in, and sets no message.
                    toggleForm()
                } else {
                    val rawErrorMsg = response.errorBody()?.string()
                    var userErrorMsg: String? = rawErrorMsg
                    try {
                        if (!rawErrorMsg.isNullOrBlank()) {
                            val json = JSONObject(rawErrorMsg)
                            val msg = json.optString("message", "")
                            if (msg.isNotBlank()) userErrorMsg = msg
                            else {
                                userErrorMsg = json.optString("error", rawErrorMsg)
                            }
                        }
                    } catch (e: Exception) {}
                    
                    val finalMsg = if (!userErrorMsg.isNullOrBlank()) userErrorMsg else "Erro no registo (Código ${response.code()}). Tente novamente."
                    _uiState.update { it.copy(errorMessage = finalMsg) }
                }
            } catch (e: Exception) {
                // Unlike login, registration has no offline fallback, so every exception shows its
                // message or the generic connection error.
                _uiState.update { it.copy(errorMessage = e.message ?: "Erro de ligação ao servidor.") }
            } finally {
                _uiState.update { it.copy(isLoading = false) }
            }
        }
    }

}
