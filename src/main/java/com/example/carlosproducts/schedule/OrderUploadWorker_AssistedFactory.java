/*
 * Declares the factory type that builds an OrderUploadWorker from WorkManager's context and run
 * parameters.
 */
package com.example.carlosproducts.schedule;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface OrderUploadWorker_AssistedFactory extends WorkerAssistedFactory<OrderUploadWorker> {
}
