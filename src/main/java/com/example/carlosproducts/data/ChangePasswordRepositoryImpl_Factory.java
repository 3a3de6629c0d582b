/*
 * Builds ChangePasswordRepositoryImpl objects for Dagger. The factory holds a Provider of
 * ApiService. Each get() call takes a service from that provider and hands it to newInstance,
 * which calls the repository constructor.
 */
package com.example.carlosproducts.data;

import com.example.carlosproducts.api.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChangePasswordRepositoryImpl_Factory implements Factory<ChangePasswordRepositoryImpl> {
  /**
   * Read on every get() call rather than once at construction, so the provider decides whether the
   * same ApiService is reused.
   */
  private final Provider<ApiService> apiServiceProvider;

  public ChangePasswordRepositoryImpl_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public ChangePasswordRepositoryImpl get() {
    return newInstance(apiServiceProvider.get());
  }

  public static ChangePasswordRepositoryImpl_Factory create(
      Provider<ApiService> apiServiceProvider) {
    return new ChangePasswordRepositoryImpl_Factory(apiServiceProvider);
  }

  /**
   * Static, so code that already holds an ApiService can build the repository without creating a
   * factory.
   */
  public static ChangePasswordRepositoryImpl newInstance(ApiService apiService) {
    return new ChangePasswordRepositoryImpl(apiService);
  }
}
