/*
 * Runs a backend call and turns its failures into NetworkResponse.Error values.
 */
package com.example.carlosproducts.util

import kotlinx.coroutines.CancellationException
import retrofit2.HttpException

/**
 * Result of a call to the backend: the data, or the error message with the HTTP code when there was one.
 */
sealed class NetworkResponse<out T> {
    data class Success<T>(val data: T) : NetworkResponse<T>()
    data class Error(val message: String, val code: Int? = null) : NetworkResponse<Nothing>()
}

suspend fun <T> safeApiCall(block: suspend () -> T): NetworkResponse<T> = try {
    NetworkResponse.Success(block())
} catch (e: CancellationException) {
    // Rethrown so that coroutine cancellation still propagates instead of becoming an Error
    // result.
    throw e
} catch (e: HttpException) {
    NetworkResponse.Error(e.message(), e.code())
} catch (e: Exception) {
    // Non-HTTP failures carry no code. When there is no message, the exception's own string is
    // used.
    NetworkResponse.Error(e.message ?: e.toString())
}
