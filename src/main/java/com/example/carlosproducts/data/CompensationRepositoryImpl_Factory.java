/*
 * Builds CompensationRepositoryImpl objects for Dagger. Each get() call takes an ApiService from
 * the stored provider and passes it to newInstance, which calls the repository constructor, so
 * every call returns a new repository.
 */
package com.example.carlosproducts.data;

import com.example.carlosproducts.api.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CompensationRepositoryImpl_Factory implements Factory<CompensationRepositoryImpl> {
  private final Provider<ApiService> apiServiceProvider;

  public CompensationRepositoryImpl_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public CompensationRepositoryImpl get() {
    return newInstance(apiServiceProvider.get());
  }

  /**
   * Only wraps the provider. Nothing is fetched from it until get() runs.
   */
  public static CompensationRepositoryImpl_Factory create(Provider<ApiService> apiServiceProvider) {
    return new CompensationRepositoryImpl_Factory(apiServiceProvider);
  }

  /**
   * Takes an ApiService directly and does not use a provider.
   */
  public static CompensationRepositoryImpl newInstance(ApiService apiService) {
    return new CompensationRepositoryImpl(apiService);
  }
}
