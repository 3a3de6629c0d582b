/*
 * Abstraction for sending a registration request and returning Retrofit's raw response.
 */
package com.example.carlosproducts.data

import okhttp3.ResponseBody
import retrofit2.Response

interface RegistrationRepository {
    suspend fun register(registrationBody: RegistrationBody): Response<ResponseBody>
}
