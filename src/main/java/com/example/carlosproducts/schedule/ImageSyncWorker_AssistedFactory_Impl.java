/*
 * Implements the ImageSyncWorker assisted factory by passing the context and WorkerParameters to
 * an ImageSyncWorker_Factory, which adds the repository. Both static methods wrap one such
 * instance, so the dependency graph hands out that same object on every request.
 */
package com.example.carlosproducts.schedule;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class ImageSyncWorker_AssistedFactory_Impl implements ImageSyncWorker_AssistedFactory {
  private final ImageSyncWorker_Factory delegateFactory;

  ImageSyncWorker_AssistedFactory_Impl(ImageSyncWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ImageSyncWorker create(Context appContext, WorkerParameters workerParams) {
    // Only the context and parameters come from the caller; the delegate supplies the repository.
    return delegateFactory.get(appContext, workerParams);
  }

  public static Provider<ImageSyncWorker_AssistedFactory> create(
      ImageSyncWorker_Factory delegateFactory) {
    return InstanceFactory.create(new ImageSyncWorker_AssistedFactory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<ImageSyncWorker_AssistedFactory> createFactoryProvider(
      ImageSyncWorker_Factory delegateFactory) {
    return InstanceFactory.create(new ImageSyncWorker_AssistedFactory_Impl(delegateFactory));
  }
}
