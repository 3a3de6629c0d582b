package com.example.carlosproducts.data

/**
 * Repository interface for fetching compensation data.
 */
interface CompensationRepository {
    /**
     * Fetches compensation data for a specific user, grouped by day.
     * @param username The username to fetch compensation for.
     * @return A Result containing a list of CompensationDayDto objects, or an error.
     */
    suspend fun getCompensationByDay(username: String): Result<List<CompensationDayDto>>
}
