package com.example.carlosproducts.schedule

import android.content.Context
import android.util.Log
import androidx.hilt.work.HiltWorker
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.example.carlosproducts.data.order.OrderRepository
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Worker responsible for uploading pending orders.
 * This worker is scheduled to run only when network connectivity is available.
 */
@HiltWorker
class OrderUploadWorker @AssistedInject constructor(
    @Assisted appContext: Context,
    @Assisted workerParams: WorkerParameters,
    private val orderRepository: OrderRepository // Injected repository
) : CoroutineWorker(appContext, workerParams) {

    companion object {
        private const val TAG = "OrderUploadWorker"
        const val WORK_NAME = "OrderUploadWork"

        /**
         * Enqueues a one-time work request to synchronize pending orders.
         */
        fun enqueue(context: Context) {
            // The work stays queued until a network is connected, and each retry waits for a
            // connection again.
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED) // IMPORTANT: Requires network connection
                .build()

            val uploadWorkRequest = OneTimeWorkRequestBuilder<OrderUploadWorker>()
                .setConstraints(constraints)
                .setBackoffCriteria(
                    BackoffPolicy.EXPONENTIAL,
                    1,
                    TimeUnit.MINUTES
                )
                .build()

            // REPLACE cancels any pending or running upload and starts this request fresh, so each
            // call restarts the backoff sequence.
            WorkManager.getInstance(context).enqueueUniqueWork(
                WORK_NAME,
                // REPLACE cancels any existing work with this name and enqueues this request instead.
                ExistingWorkPolicy.REPLACE,
                uploadWorkRequest
            )
            Log.d(TAG, "OrderUploadWorker enqueued (waiting for NetworkType.CONNECTED).")
        }
    }

    override suspend fun doWork(): Result {
        return withContext(Dispatchers.IO) {
            try {
                Log.d(TAG, "OrderUploadWorker started...")

                // Delegate the entire upload and status update logic to the repository
                orderRepository.retryFailedUploads()

                Log.i(TAG, "OrderUploadWorker successfully processed pending uploads.")
                // Success is reported only when retryFailedUploads returns without throwing.
                Result.success()
            } catch (e: Exception) {
                // If any error occurs during repository execution, retry later
                Log.e(TAG, "Error during OrderUploadWorker execution: ${e.message}", e)
                // Every exception, not just network errors, is retried with exponential backoff
                // starting at 1 minute, so this worker never reports failure.
                Result.retry()
            }
        }
    }
}
