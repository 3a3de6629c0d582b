/*
 * Configures WorkManager to build workers through Hilt and starts background sync when a stored
 * username is present. At process start it enqueues an immediate sync and a periodic schedule. It
 * adds a process-wide lifecycle observer that enqueues another immediate sync each time the app
 * returns to the foreground. It then subscribes to FCM topics, only logging any failure.
 */
package com.example.carlosproducts

import android.content.Context
import android.util.Log
import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import androidx.work.WorkManager
import com.example.carlosproducts.schedule.MasterSyncWorker
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject
import timber.log.Timber

@HiltAndroidApp
class CarlosProductsApp : Hilt_CarlosProductsApp(), Configuration.Provider {

    @Inject lateinit var workerFactory: HiltWorkerFactory
    @Inject lateinit var userPrefs: android.content.SharedPreferences

    /**
     * The getter runs on each read, and the injected factory lets workers receive Hilt
     * dependencies.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder()
            .setWorkerFactory(workerFactory)
            .build()

    override fun onCreate() {
        super.onCreate()

        // Check if the user is logged in from a previous session
        if (userPrefs.getString("username", null)?.isNotBlank() == true) {
            MasterSyncWorker.enqueueImmediateSync(this)
            MasterSyncWorker.schedulePeriodic(this)
        }
        
        // Register global lifecycle observer to sync immediately when the app returns to the foreground
        androidx.lifecycle.ProcessLifecycleOwner.get().lifecycle.addObserver(object : androidx.lifecycle.DefaultLifecycleObserver {
            // This fires when the first activity becomes visible, including at initial launch. It
            // rechecks the username because login state can change after onCreate.
            override fun onStart(owner: androidx.lifecycle.LifecycleOwner) {
                val username = userPrefs.getString("username", null)
                if (!username.isNullOrBlank()) {
                    Log.i("CarlosProductsApp", "App transitioned to foreground. Triggering immediate background sync...")
                    MasterSyncWorker.enqueueImmediateSync(this@CarlosProductsApp)
                }
            }
        })

        // Subscribe to FCM topics
        try {
            // Wrapped so that a subscription error is logged and app start-up continues.
            com.example.carlosproducts.service.MyFirebaseMessagingService.subscribeToTopics()
        } catch (e: Exception) {
            Timber.e(e, "Error subscribing to FCM topics")
        }
    }

    companion object {
        fun cancelAllWorkers(context: Context) {
            // This cancels every work request for the app, not only sync work.
            WorkManager.getInstance(context).cancelAllWork()
            Timber.i("All background workers have been cancelled.")
        }
    }
}
