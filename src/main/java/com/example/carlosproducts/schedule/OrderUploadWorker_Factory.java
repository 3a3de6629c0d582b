/*
 * Builds OrderUploadWorker instances by combining the per-run context and WorkerParameters with an
 * OrderRepository from an injected provider. get resolves the provider and passes everything to
 * newInstance, which only calls the worker's constructor.
 */
package com.example.carlosproducts.schedule;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.example.carlosproducts.data.order.OrderRepository;

import javax.inject.Provider;

public final class OrderUploadWorker_Factory {
  private final Provider<OrderRepository> orderRepositoryProvider;

  public OrderUploadWorker_Factory(Provider<OrderRepository> orderRepositoryProvider) {
    this.orderRepositoryProvider = orderRepositoryProvider;
  }

  public OrderUploadWorker get(Context appContext, WorkerParameters workerParams) {
    // The provider is asked on every call, so each worker gets whatever instance the binding
    // supplies at that moment.
    return newInstance(appContext, workerParams, orderRepositoryProvider.get());
  }

  public static OrderUploadWorker_Factory create(
      Provider<OrderRepository> orderRepositoryProvider) {
    return new OrderUploadWorker_Factory(orderRepositoryProvider);
  }

  public static OrderUploadWorker newInstance(Context appContext, WorkerParameters workerParams,
      OrderRepository orderRepository) {
    return new OrderUploadWorker(appContext, workerParams, orderRepository);
  }
}
