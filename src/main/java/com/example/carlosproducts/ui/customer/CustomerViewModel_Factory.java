/*
 * Creates CustomerViewModel objects for Dagger from a CustomerRepository provider. create builds a
 * factory around that provider. Each get call asks it for a repository and passes it to
 * newInstance, which calls the constructor directly.
 */
package com.example.carlosproducts.ui.customer;

import com.example.carlosproducts.data.customer.CustomerRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CustomerViewModel_Factory implements Factory<CustomerViewModel> {
  private final Provider<CustomerRepository> customerRepositoryProvider;

  public CustomerViewModel_Factory(Provider<CustomerRepository> customerRepositoryProvider) {
    this.customerRepositoryProvider = customerRepositoryProvider;
  }

  @Override
  public CustomerViewModel get() {
    // A fresh view model comes from every call, and any sharing of the repository depends on how
    // the repository binding is scoped.
    return newInstance(customerRepositoryProvider.get());
  }

  public static CustomerViewModel_Factory create(
      Provider<CustomerRepository> customerRepositoryProvider) {
    return new CustomerViewModel_Factory(customerRepositoryProvider);
  }

  public static CustomerViewModel newInstance(CustomerRepository customerRepository) {
    return new CustomerViewModel(customerRepository);
  }
}
