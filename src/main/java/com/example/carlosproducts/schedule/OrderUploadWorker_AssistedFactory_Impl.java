/*
 * Implements the OrderUploadWorker assisted factory by passing the context and WorkerParameters to
 * an OrderUploadWorker_Factory, which adds the order repository. Both static methods wrap one such
 * instance, so the dependency graph hands out that same object on every request.
 */
package com.example.carlosproducts.schedule;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class OrderUploadWorker_AssistedFactory_Impl implements OrderUploadWorker_AssistedFactory {
  private final OrderUploadWorker_Factory delegateFactory;

  OrderUploadWorker_AssistedFactory_Impl(OrderUploadWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public OrderUploadWorker create(Context appContext, WorkerParameters workerParams) {
    // Only the context and parameters come from the caller; the delegate supplies the repository.
    return delegateFactory.get(appContext, workerParams);
  }

  public static Provider<OrderUploadWorker_AssistedFactory> create(
      OrderUploadWorker_Factory delegateFactory) {
    return InstanceFactory.create(new OrderUploadWorker_AssistedFactory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<OrderUploadWorker_AssistedFactory> createFactoryProvider(
      OrderUploadWorker_Factory delegateFactory) {
    return InstanceFactory.create(new OrderUploadWorker_AssistedFactory_Impl(delegateFactory));
  }
}
