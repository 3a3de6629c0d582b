/*
 * Implements registration by delegating to the injected ApiService without changing the request or
 * the response.
 */
package com.example.carlosproducts.data

import com.example.carlosproducts.api.ApiService
import javax.inject.Inject
import okhttp3.ResponseBody
import retrofit2.Response

class RegistrationRepositoryImpl @Inject constructor(
    private val apiService: ApiService
) : RegistrationRepository {
    override suspend fun register(registrationBody: RegistrationBody): Response<ResponseBody> {
        // Callers must check the HTTP status on the returned Response themselves.
        return apiService.register(registrationBody)
    }
}
