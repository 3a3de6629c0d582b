/*
 * Builds ImageSyncWorker instances by combining the per-run context and WorkerParameters with a
 * ProductRepository from an injected provider. get resolves the provider and passes everything to
 * newInstance, which only calls the worker's constructor.
 */
package com.example.carlosproducts.schedule;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.example.carlosproducts.data.product.ProductRepository;

import javax.inject.Provider;

public final class ImageSyncWorker_Factory {
  private final Provider<ProductRepository> productRepositoryProvider;

  public ImageSyncWorker_Factory(Provider<ProductRepository> productRepositoryProvider) {
    this.productRepositoryProvider = productRepositoryProvider;
  }

  public ImageSyncWorker get(Context appContext, WorkerParameters workerParams) {
    // The provider is asked on every call, so each worker gets whatever instance the binding
    // supplies at that moment.
    return newInstance(appContext, workerParams, productRepositoryProvider.get());
  }

  public static ImageSyncWorker_Factory create(
      Provider<ProductRepository> productRepositoryProvider) {
    return new ImageSyncWorker_Factory(productRepositoryProvider);
  }

  public static ImageSyncWorker newInstance(Context appContext, WorkerParameters workerParams,
      ProductRepository productRepository) {
    return new ImageSyncWorker(appContext, workerParams, productRepository);
  }
}
