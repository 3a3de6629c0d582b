/*
 * Implements login by passing the body straight to the injected ApiService. Status codes and
 * thrown exceptions reach the caller unchanged.
 */
package com.example.carlosproducts.data

import com.example.carlosproducts.api.ApiService
import javax.inject.Inject
import okhttp3.ResponseBody
import retrofit2.Response

class LoginRepositoryImpl @Inject constructor(
    private val apiService: ApiService
) : LoginRepository {

    override suspend fun login(loginBody: LoginBody): Response<ResponseBody> {
        return apiService.login(loginBody)
    }

}
