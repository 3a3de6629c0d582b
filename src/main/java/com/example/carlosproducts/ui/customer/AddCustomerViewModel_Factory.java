/*
 * Creates AddCustomerViewModel objects for Dagger from a single CustomerRepository provider.
 * create wraps the provider in a factory. get fetches a repository from it and passes it to
 * newInstance, which calls the constructor.
 */
package com.example.carlosproducts.ui.customer;

import com.example.carlosproducts.data.customer.CustomerRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddCustomerViewModel_Factory implements Factory<AddCustomerViewModel> {
  private final Provider<CustomerRepository> customerRepositoryProvider;

  public AddCustomerViewModel_Factory(Provider<CustomerRepository> customerRepositoryProvider) {
    this.customerRepositoryProvider = customerRepositoryProvider;
  }

  @Override
  public AddCustomerViewModel get() {
    // The provider is queried on each call, so whether repositories are shared follows that
    // binding's scope.
    return newInstance(customerRepositoryProvider.get());
  }

  public static AddCustomerViewModel_Factory create(
      Provider<CustomerRepository> customerRepositoryProvider) {
    return new AddCustomerViewModel_Factory(customerRepositoryProvider);
  }

  public static AddCustomerViewModel newInstance(CustomerRepository customerRepository) {
    return new AddCustomerViewModel(customerRepository);
  }
}
