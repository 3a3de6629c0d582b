/*
 * Implements the MasterSyncWorker assisted factory by passing the context and WorkerParameters to
 * a MasterSyncWorker_Factory, which adds the repositories and preferences. Both static methods
 * wrap one such instance, so the dependency graph hands out that same object on every request.
 */
package com.example.carlosproducts.schedule;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class MasterSyncWorker_AssistedFactory_Impl implements MasterSyncWorker_AssistedFactory {
  private final MasterSyncWorker_Factory delegateFactory;

  MasterSyncWorker_AssistedFactory_Impl(MasterSyncWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public MasterSyncWorker create(Context appContext, WorkerParameters workerParams) {
    // Only the context and parameters come from the caller; the delegate resolves the other seven
    // dependencies.
    return delegateFactory.get(appContext, workerParams);
  }

  public static Provider<MasterSyncWorker_AssistedFactory> create(
      MasterSyncWorker_Factory delegateFactory) {
    return InstanceFactory.create(new MasterSyncWorker_AssistedFactory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<MasterSyncWorker_AssistedFactory> createFactoryProvider(
      MasterSyncWorker_Factory delegateFactory) {
    return InstanceFactory.create(new MasterSyncWorker_AssistedFactory_Impl(delegateFactory));
  }
}
