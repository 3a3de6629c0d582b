/*
 * Declares the factory type that builds a MasterSyncWorker from WorkManager's context and run
 * parameters.
 */
package com.example.carlosproducts.schedule;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface MasterSyncWorker_AssistedFactory extends WorkerAssistedFactory<MasterSyncWorker> {
}
