/*
 * Builds RegistrationRepositoryImpl objects for Dagger. The single stored ApiService provider is
 * asked for a service on each get() call, and the result is passed to newInstance, which
 * constructs a new repository each time.
 */
package com.example.carlosproducts.data;

import com.example.carlosproducts.api.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RegistrationRepositoryImpl_Factory implements Factory<RegistrationRepositoryImpl> {
  private final Provider<ApiService> apiServiceProvider;

  public RegistrationRepositoryImpl_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public RegistrationRepositoryImpl get() {
    // Calls the provider here, on every get(), and not in the factory constructor.
    return newInstance(apiServiceProvider.get());
  }

  public static RegistrationRepositoryImpl_Factory create(Provider<ApiService> apiServiceProvider) {
    return new RegistrationRepositoryImpl_Factory(apiServiceProvider);
  }

  /**
   * Static path with no provider, for callers that already have an ApiService.
   */
  public static RegistrationRepositoryImpl newInstance(ApiService apiService) {
    return new RegistrationRepositoryImpl(apiService);
  }
}
