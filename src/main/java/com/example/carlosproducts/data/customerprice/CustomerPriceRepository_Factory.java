/*
 * Builds CustomerPriceRepository objects for Dagger from an ApiService, a CustomerPriceDao and a
 * SharedPreferences. The factory stores one provider for each. Each get() call asks all three
 * providers for a value and passes them to newInstance in constructor order, which creates a new
 * repository every time. The DAO can be any CustomerPriceDao, such as the Room implementation.
 */
package com.example.carlosproducts.data.customerprice;

import android.content.SharedPreferences;

import com.example.carlosproducts.api.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CustomerPriceRepository_Factory implements Factory<CustomerPriceRepository> {
  private final Provider<ApiService> apiServiceProvider;

  /**
   * Its values are whatever the graph binds for CustomerPriceDao. The factory does not depend on a
   * particular implementation.
   */
  private final Provider<CustomerPriceDao> customerPriceDaoProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public CustomerPriceRepository_Factory(Provider<ApiService> apiServiceProvider,
      Provider<CustomerPriceDao> customerPriceDaoProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.customerPriceDaoProvider = customerPriceDaoProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public CustomerPriceRepository get() {
    // The order of arguments must match newInstance: API service, then DAO, then preferences. Each
    // provider is called once per get().
    return newInstance(apiServiceProvider.get(), customerPriceDaoProvider.get(), sharedPreferencesProvider.get());
  }

  public static CustomerPriceRepository_Factory create(
      javax.inject.Provider<ApiService> apiServiceProvider,
      javax.inject.Provider<CustomerPriceDao> customerPriceDaoProvider,
      javax.inject.Provider<SharedPreferences> sharedPreferencesProvider) {
    // Only wraps the three providers. No repository or dependency is built until get() is called.
    return new CustomerPriceRepository_Factory(apiServiceProvider, customerPriceDaoProvider, sharedPreferencesProvider);
  }

  /**
   * Static so callers that already have the three objects can build a repository directly, without
   * providers.
   */
  public static CustomerPriceRepository newInstance(ApiService apiService,
      CustomerPriceDao customerPriceDao, SharedPreferences sharedPreferences) {
    return new CustomerPriceRepository(apiService, customerPriceDao, sharedPreferences);
  }
}
