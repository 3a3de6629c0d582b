/*
 * Runs a one-shot first sync when the ViewModel is created: products, then promotions, then each
 * distinct product image downloaded into the app's files directory. Progress is published through
 * uiState at fixed marks of 0.10, 0.25 and 0.35, and the image loop spreads its progress over 0.35
 * to 1.0. Every path ends in finishSync, whether it succeeds, finds no images or throws.
 * finishSync sets the first-sync flag in preferences, marks the state completed and sends a
 * "shell" navigation event.
 */
package com.example.carlosproducts.ui.initialsync

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.carlosproducts.data.product.ProductRepository
import com.example.carlosproducts.data.promotion.PromotionRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import okhttp3.OkHttpClient
import okhttp3.Request

@HiltViewModel
class InitialSyncViewModel @Inject constructor(
    private val productRepository: ProductRepository,
    private val promotionRepository: PromotionRepository,
    private val userPrefs: SharedPreferences,
    @ApplicationContext private val context: Context
) : ViewModel() {

    private val _uiState = MutableStateFlow(InitialSyncUiState())
    val uiState: StateFlow<InitialSyncUiState> = _uiState.asStateFlow()

    /**
     * This default rendezvous channel makes each send suspend until a collector receives it, and
     * receiveAsFlow hands each event to one collector only.
     */
    private val _navigationEvent = Channel<String>()
    val navigationEvent: Flow<String> = _navigationEvent.receiveAsFlow()

    /**
     * One client is reused for every image request.
     */
    private val httpClient = OkHttpClient()

    companion object {
        const val KEY_FIRST_SYNC_DONE = "is_first_sync_done"
        private const val BASE_IMAGE_URL = "https://catalog-images.example/images/"
    }

    init {
        // Creating the ViewModel starts the sync, and any later call to startFullInitialSync
        // launches another concurrent run.
        startFullInitialSync()
    }

    fun startFullInitialSync() {
        viewModelScope.launch {
            try {
                // 10% - Start products sync
                _uiState.update { it.copy(statusMessage = "A sincronizar dados do catálogo...", progressFloat = 0.10f) }
                productRepository.fetchAndUpdateProducts()
                
                // 25% - Products done, start promotions sync
                _uiState.update { it.copy(statusMessage = "A carregar promoções e condições...", progressFloat = 0.25f) }
                promotionRepository.fetchAndUpdateCombos()
                
                // 35% - Promos done, start images sync
                _uiState.update { it.copy(statusMessage = "A otimizar conteúdos do catálogo...", progressFloat = 0.35f) }
                val allImageFileNames = productRepository.getAllProductImages()
                // Blank names are dropped and duplicates removed, so each file is fetched once.
                // For example, ["a.jpg", "a.jpg", ""] gives a total of 1.
                val distinctImages = allImageFileNames.filter { it.isNotBlank() }.distinct()
                val total = distinctImages.size

                // With no images the download phase is skipped and the run finishes at once.
                if (total == 0) {
                    finishSync()
                    return@launch
                }

                _uiState.update {
                    it.copy(
                        statusMessage = "A carregar catálogo de produtos...",
                        progressFloat = 0.35f,
                        totalImages = total,
                        downloadedImages = 0
                    )
                }

                // The loop runs on the IO dispatcher because downloadImage blocks on network and
                // file writes, and StateFlow.update can be called from any thread.
                withContext(Dispatchers.IO) {
                    var downloaded = 0
                    for (fileName in distinctImages) {
                        val targetFile = File(context.filesDir, fileName)
                        // The canonical-path check rejects names that resolve outside filesDir,
                        // such as "../x".
                        if (!isInsideFilesDir(targetFile)) {
                            Log.w("InitialSyncVM", "Skipping image with invalid path: $fileName")
                        } else if (!targetFile.exists() || targetFile.length() == 0L) {
                            // Only missing or zero-length files are fetched, so a rerun keeps
                            // images already saved.
                            downloadImage(fileName, targetFile)
                        }
                        // The counter advances for every name, whether skipped, already present or
                        // failed, so progress reaches 1.0 at the last name. With a total of 4,
                        // after two names the progress is 0.35 + 0.5 * 0.65 = 0.675.
                        downloaded++
                        // Map downloaded images to progress range 35% -> 100%
                        val progress = 0.35f + (downloaded.toFloat() / total.toFloat()) * 0.65f
                        _uiState.update {
                            it.copy(
                                statusMessage = "A preparar conteúdos e informações...",
                                progressFloat = progress.coerceIn(0f, 1f),
                                downloadedImages = downloaded
                            )
                        }
                    }
                }
                finishSync()
            } catch (e: Exception) {
                // An exception from either repository or from the image phase still ends in
                // finishSync, so the flag is set even after a failure.
                Log.e("InitialSyncVM", "Error during initial sync: ${e.message}", e)
                finishSync()
            }
        }
    }

    /**
     * Returns false if canonicalization throws. The appended separator keeps a sibling directory
     * that shares the prefix, and filesDir itself, from matching.
     */
    private fun isInsideFilesDir(file: File): Boolean {
        return try {
            val basePath = context.filesDir.canonicalPath
            file.canonicalPath.startsWith(basePath + File.separator)
        } catch (e: Exception) {
            false
        }
    }

    private suspend fun downloadImage(fileName: String, targetFile: File) {
        try {
            val imageUrl = if (fileName.startsWith("http://") || fileName.startsWith("https://")) {
                fileName
            } else {
                System.getProperty("carlosproducts.imageBaseUrl", BASE_IMAGE_URL) + fileName
            }
            val request = Request.Builder().url(imageUrl).build()
            httpClient.newCall(request).execute().use { response ->
                if (response.isSuccessful) {
                    response.body?.byteStream()?.use { inputStream ->
                        targetFile.outputStream().use { outputStream ->
                            inputStream.copyTo(outputStream)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // A copy cut off part way is deleted, so a later sync downloads the image again.
            targetFile.delete()
            Log.w("InitialSyncVM", "Failed to download image $fileName: ${e.message}")
        }
    }

    private fun finishSync() {
        // apply stores the flag asynchronously.
        userPrefs.edit().putBoolean(KEY_FIRST_SYNC_DONE, true).apply()
        _uiState.update {
            it.copy(
                statusMessage = "Catálogo preparado com sucesso!",
                progressFloat = 1.0f,
                isCompleted = true
            )
        }
        // The send runs in its own coroutine because finishSync does not suspend, and it waits
        // there until a collector receives the event.
        viewModelScope.launch {
            _navigationEvent.send("shell")
        }
    }
}
