/*
 * Declares the login call, which returns the raw HTTP response for callers to inspect.
 */
package com.example.carlosproducts.data

import okhttp3.ResponseBody
import retrofit2.Response

interface LoginRepository {

    suspend fun login(loginBody: LoginBody): Response<ResponseBody>

}
