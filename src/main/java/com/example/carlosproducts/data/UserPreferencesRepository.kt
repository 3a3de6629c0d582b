/*
 * Stores the login "remember me" flag and username in the injected SharedPreferences. Each getter
 * reads its key with a default of false or empty text.
 */
package com.example.carlosproducts.data

import android.content.SharedPreferences
import javax.inject.Inject

class UserPreferencesRepository @Inject constructor(
    private val sharedPreferences: SharedPreferences
) {

    fun getRememberMe(): Boolean {
        return sharedPreferences.getBoolean("remember_me", false)
    }

    fun setRememberMe(remember: Boolean) {
        // apply() writes to disk asynchronously, while the in-memory value is visible to the next
        // read straight away.
        sharedPreferences.edit().putBoolean("remember_me", remember).apply()
    }

    fun getUsername(): String {
        // getString may return null, so the elvis operator guarantees a non-null result.
        return sharedPreferences.getString("username", "") ?: ""
    }

    fun setUsername(username: String) {
        sharedPreferences.edit().putString("username", username).apply()
    }
}
