package com.example.carlosproducts.schedule;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface MasterSyncWorker_HiltModule {
  /**
   * Key must equal the worker's fully qualified class name, since workers are looked up by it.
   */
  @Binds
  @IntoMap
  @StringKey("com.example.carlosproducts.schedule.MasterSyncWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(MasterSyncWorker_AssistedFactory factory);
}
