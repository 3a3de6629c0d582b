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
import com.example.carlosproducts.data.product.ProductRepository
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Worker responsible for checking the local database for product images and ensuring that all
 * necessary images have been downloaded from the remote server and saved to internal storage.
 *
 * This worker relies on the ProductRepository to provide the list of image filenames.
 */
@HiltWorker
class ImageSyncWorker @AssistedInject constructor(
    @Assisted appContext: Context,
    @Assisted workerParams: WorkerParameters,
    private val productRepository: ProductRepository
) : CoroutineWorker(appContext, workerParams) {

    companion object {
        private const val TAG = "ImageSyncWorker"
        private const val WORK_NAME = "ImageSyncWork"
        // Base URL for all image assets
        private const val BASE_IMAGE_URL = "https://media.example/images/"

        /**
         * Enqueues a one-time work request to synchronize product images.
         */
        fun enqueue(context: Context) {
            val constraints = Constraints.Builder()
                // Requires a stable network connection to download files
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            val imageSyncRequest = OneTimeWorkRequestBuilder<ImageSyncWorker>()
                .setConstraints(constraints)
                // Exponential backoff in case of network failure
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 1, TimeUnit.MINUTES)
                .build()

            // KEEP drops this request while earlier work with the same name is pending or running;
            // once that work has finished, a new call enqueues again.
            WorkManager.getInstance(context).enqueueUniqueWork(
                WORK_NAME,
                // KEEP prevents queuing multiple workers if one is already running
                ExistingWorkPolicy.KEEP,
                imageSyncRequest
            )
            Log.d(TAG, "ImageSyncWorker enqueued.")
        }
    }

    override suspend fun doWork(): Result {
        // Execute all file I/O operations on the IO dispatcher
        return withContext(Dispatchers.IO) {
            try {
                Log.d(TAG, "ImageSyncWorker started...")

                val allImageFilenames = productRepository.getAllProductImages()
                if (allImageFilenames.isEmpty()){
                    Log.d(TAG, "No product images found in database.")
                    // Nothing to fetch counts as success, so an empty list never triggers a retry.
                    return@withContext Result.success()
                }

                Log.d(TAG, "Checking ${allImageFilenames.size} unique product images.")

                var downloadedCount = 0
                var failedCount = 0
                var skippedCount = 0

                // Process images sequentially for stability
                for (filename in allImageFilenames) {
                    val destinationFile = File(applicationContext.filesDir, filename)

                    // Canonical paths resolve ".." segments and symlinks, so a stored name that
                    // leads out of filesDir is dropped without counting as skipped or failed. If
                    // resolving throws, the outer catch ends the run with failure.
                    if (!isInsideDirectory(destinationFile, applicationContext.filesDir)) {
                        Log.w(TAG, "Ignoring image outside of files directory: $filename")
                        continue
                    }

                    // An existing file counts as done, which is what lets a retried run fetch only
                    // the images that failed before.
                    if (destinationFile.exists()) {
                        skippedCount++
                        continue // File already exists, skip download
                    }

                    // The filename is appended as it is, with no URL encoding.
                    val imageUrl = System.getProperty("carlosproducts.imageBaseUrl", BASE_IMAGE_URL) + filename

                    try {
                        // Perform the actual file download
                        downloadAndSaveImage(imageUrl, destinationFile)
                        downloadedCount++
                        Log.d(TAG, "Downloaded image: $filename")
                    } catch (e: IOException) {
                        // Only IOException is counted here; any other exception escapes to the
                        // outer catch and fails the whole run without a retry.
                        failedCount++
                        Log.e(TAG, "Failed to download image: $filename from $imageUrl")
                        // Failed downloads should be retried later, so we return Result.retry()
                    }
                }

                Log.i(TAG, "Image sync finished. Downloaded: $downloadedCount, Skipped: $skippedCount, Failed: $failedCount")

                // If some downloads failed, retry the whole worker later to attempt them again.
                if (failedCount > 0) {
                    // Retry reruns the whole worker after an exponential backoff of 1, then 2,
                    // then 4 minutes and so on.
                    Result.retry()
                } else {
                    Result.success()
                }

            } catch (e: Exception) {
                Log.e(TAG, "Unexpected error during image sync: ${e.message}")
                Result.failure()
            }
        }
    }

    /**
     * Returns whether the given file resolves to a location inside the given directory.
     */
    @Throws(IOException::class)
    private fun isInsideDirectory(file: File, directory: File): Boolean {
        val basePath = directory.canonicalPath
        val filePath = file.canonicalPath
        // Appending the separator keeps a sibling such as "files2" from passing as inside "files",
        // and makes a name that resolves to the directory itself fail the check.
        val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
        return filePath.startsWith(prefix)
    }

    /**
     * Downloads an image from a URL and saves it to the specified file path.
     */
    @Throws(IOException::class)
    private fun downloadAndSaveImage(imageUrl: String, destinationFile: File) {
        // Blocking copy from the network stream into the destination file. A copy cut off part way
        // is deleted, so the next run downloads the image again instead of skipping it.
        try {
            val connection = URL(imageUrl).openConnection()
            connection.getInputStream().use { input ->
                FileOutputStream(destinationFile).use { output ->
                    // A connection closed early just ends the stream, so a copy shorter than the
                    // announced length is the sign of a cut
                    val length = connection.contentLengthLong
                    if (input.copyTo(output) != length && length >= 0) throw IOException("Image cut off: $imageUrl")
                }
            }
        } catch (e: IOException) {
            destinationFile.delete()
            throw e
        }
    }
}
