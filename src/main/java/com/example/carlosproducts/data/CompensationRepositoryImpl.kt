/*
 * Fetches a user's daily compensation from the API and wraps the outcome in a Kotlin Result.
 */
package com.example.carlosproducts.data

import com.example.carlosproducts.api.ApiService

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CompensationRepositoryImpl @Inject constructor(
    private val apiService: ApiService
) : CompensationRepository {

    override suspend fun getCompensationByDay(username: String): Result<List<CompensationDayDto>> {
        return try {
            val response = apiService.getCompensationByDay(username)
            Result.success(response.compensationDays)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
