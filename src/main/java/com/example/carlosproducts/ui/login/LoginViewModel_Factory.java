/*
 * Builds LoginViewModel instances for Dagger from six providers: login, registration and customer
 * repositories, the active-order service, user SharedPreferences and a Context. The constructor or
 * create() stores the providers. get() resolves all six and passes the results to newInstance,
 * which calls the LoginViewModel constructor. Only the providers are held, so each get()
 * constructs a new ViewModel rather than returning a stored one.
 */
package com.example.carlosproducts.ui.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.carlosproducts.data.LoginRepository;
import com.example.carlosproducts.data.RegistrationRepository;
import com.example.carlosproducts.data.customer.CustomerRepository;
import com.example.carlosproducts.ui.orderlist.ActiveOrderService;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  // Provider fields are final and assigned once. Each is resolved only inside get(), not at
  // construction.
  private final Provider<LoginRepository> loginRepositoryProvider;

  private final Provider<RegistrationRepository> registrationRepositoryProvider;

  private final Provider<CustomerRepository> customerRepositoryProvider;

  private final Provider<ActiveOrderService> activeOrderServiceProvider;

  private final Provider<SharedPreferences> userPrefsProvider;

  private final Provider<Context> contextProvider;

  public LoginViewModel_Factory(Provider<LoginRepository> loginRepositoryProvider,
      Provider<RegistrationRepository> registrationRepositoryProvider,
      Provider<CustomerRepository> customerRepositoryProvider,
      Provider<ActiveOrderService> activeOrderServiceProvider,
      Provider<SharedPreferences> userPrefsProvider, Provider<Context> contextProvider) {
    this.loginRepositoryProvider = loginRepositoryProvider;
    this.registrationRepositoryProvider = registrationRepositoryProvider;
    this.customerRepositoryProvider = customerRepositoryProvider;
    this.activeOrderServiceProvider = activeOrderServiceProvider;
    this.userPrefsProvider = userPrefsProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public LoginViewModel get() {
    // Providers are resolved from left to right, in the LoginViewModel constructor's parameter
    // order. If one of them throws, no ViewModel is built and the exception leaves get()
    // unchanged.
    return newInstance(loginRepositoryProvider.get(), registrationRepositoryProvider.get(), customerRepositoryProvider.get(), activeOrderServiceProvider.get(), userPrefsProvider.get(), contextProvider.get());
  }

  // Static counterpart to the constructor, taking the same six providers in the same order.
  public static LoginViewModel_Factory create(Provider<LoginRepository> loginRepositoryProvider,
      Provider<RegistrationRepository> registrationRepositoryProvider,
      Provider<CustomerRepository> customerRepositoryProvider,
      Provider<ActiveOrderService> activeOrderServiceProvider,
      Provider<SharedPreferences> userPrefsProvider, Provider<Context> contextProvider) {
    return new LoginViewModel_Factory(loginRepositoryProvider, registrationRepositoryProvider, customerRepositoryProvider, activeOrderServiceProvider, userPrefsProvider, contextProvider);
  }

  // Takes already-resolved dependencies, so no providers are involved. The six arguments go to the
  // constructor by position and must keep its parameter order.
  public static LoginViewModel newInstance(LoginRepository loginRepository,
      RegistrationRepository registrationRepository, CustomerRepository customerRepository,
      ActiveOrderService activeOrderService, SharedPreferences userPrefs, Context context) {
    return new LoginViewModel(loginRepository, registrationRepository, customerRepository, activeOrderService, userPrefs, context);
  }
}
