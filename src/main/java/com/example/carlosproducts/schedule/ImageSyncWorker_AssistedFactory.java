/*
 * Declares the factory type that builds an ImageSyncWorker from WorkManager's context and run
 * parameters.
 */
package com.example.carlosproducts.schedule;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface ImageSyncWorker_AssistedFactory extends WorkerAssistedFactory<ImageSyncWorker> {
}
