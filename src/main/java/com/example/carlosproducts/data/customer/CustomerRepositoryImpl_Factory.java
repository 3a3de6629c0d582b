/*
 * Builds CustomerRepositoryImpl objects for Dagger from four dependencies: a CustomerDao, an
 * ApiService, a Context and a SharedPreferences. The factory stores one provider for each. Every
 * get() call pulls a fresh value from all four providers and passes them in constructor order to
 * newInstance, so each call creates a new repository.
 */
package com.example.carlosproducts.data.customer;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.carlosproducts.api.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CustomerRepositoryImpl_Factory implements Factory<CustomerRepositoryImpl> {
  /**
   * The four provider fields are set once in the constructor and read on every get() call.
   */
  private final Provider<CustomerDao> customerDaoProvider;

  private final Provider<ApiService> apiServiceProvider;

  private final Provider<Context> contextProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public CustomerRepositoryImpl_Factory(Provider<CustomerDao> customerDaoProvider,
      Provider<ApiService> apiServiceProvider, Provider<Context> contextProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.customerDaoProvider = customerDaoProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.contextProvider = contextProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public CustomerRepositoryImpl get() {
    // Values are pulled in the same order as the newInstance parameters: DAO, API service,
    // context, preferences. Reordering either side would hand a value to the wrong parameter only
    // where the types match. Here all four types differ, so a mismatch fails to compile.
    return newInstance(customerDaoProvider.get(), apiServiceProvider.get(), contextProvider.get(), sharedPreferencesProvider.get());
  }

  public static CustomerRepositoryImpl_Factory create(
      javax.inject.Provider<CustomerDao> customerDaoProvider,
      javax.inject.Provider<ApiService> apiServiceProvider,
      javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<SharedPreferences> sharedPreferencesProvider) {
    // Stores the providers only. No dependency is created until get() is called.
    return new CustomerRepositoryImpl_Factory(customerDaoProvider, apiServiceProvider, contextProvider, sharedPreferencesProvider);
  }

  /**
   * Static path for callers that already hold all four dependencies. It calls the constructor once
   * per invocation.
   */
  public static CustomerRepositoryImpl newInstance(CustomerDao customerDao, ApiService apiService,
      Context context, SharedPreferences sharedPreferences) {
    return new CustomerRepositoryImpl(customerDao, apiService, context, sharedPreferences);
  }
}
