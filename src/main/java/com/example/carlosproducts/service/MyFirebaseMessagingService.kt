/*
 * Logs incoming push messages and token refreshes with Timber without acting on them.
 * subscribeToTopics subscribes this device to each listed topic. Each subscription completes
 * asynchronously and logs either success or its exception.
 */
package com.example.carlosproducts.service

import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import timber.log.Timber

/**
 * Receives push messages; the app subscribes to its topics at start.
 */
class MyFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * Only the sender and the data payload are logged.
     */
    override fun onMessageReceived(message: RemoteMessage) {
        Timber.i("FCM message from ${message.from}: ${message.data}")
    }

    override fun onNewToken(token: String) {
        Timber.i("FCM token refreshed")
    }

    companion object {
        /**
         * subscribeToTopics walks this list, so a name added here is subscribed on the next call.
         */
        private val TOPICS = listOf("all")

        fun subscribeToTopics() {
            TOPICS.forEach { topic ->
                FirebaseMessaging.getInstance().subscribeToTopic(topic).addOnCompleteListener { task ->
                    if (task.isSuccessful) Timber.i("Subscribed to $topic")
                    else Timber.e(task.exception, "Subscribing to $topic failed")
                }
            }
        }
    }
}
