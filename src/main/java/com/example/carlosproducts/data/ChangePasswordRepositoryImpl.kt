/*
 * Passes password changes straight to the injected API service, with one shared instance.
 */
package com.example.carlosproducts.data

import com.example.carlosproducts.api.ApiService

import javax.inject.Inject
import javax.inject.Singleton

import okhttp3.ResponseBody

import retrofit2.Response

@Singleton
class ChangePasswordRepositoryImpl @Inject constructor(
    private val apiService: ApiService
) : ChangePasswordRepository {

    override suspend fun changePassword(changePasswordBody: ChangePasswordBody): Response<ResponseBody> {
        // Exceptions pass up to the caller, while HTTP error codes arrive inside the returned
        // Response.
        return apiService.changePassword(changePasswordBody)
    }
}
