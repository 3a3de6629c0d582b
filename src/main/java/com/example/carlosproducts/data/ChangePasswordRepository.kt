/*
 * Contract for sending a password change request and getting back the raw HTTP response.
 */
package com.example.carlosproducts.data

import okhttp3.ResponseBody

import retrofit2.Response

interface ChangePasswordRepository {
    suspend fun changePassword(changePasswordBody: ChangePasswordBody): Response<ResponseBody>
}
