/*
 * Builds OrderViewModel objects for dependency injection. The constructor stores eight providers.
 * Each get call asks every provider for a value in a fixed order and hands the eight results to
 * newInstance, which calls the view model constructor. create is a static wrapper around the
 * constructor, and the factory keeps no state beyond the providers.
 */
package com.example.carlosproducts.ui.orderlist;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.example.carlosproducts.data.customer.CustomerRepositoryImpl;
import com.example.carlosproducts.data.order.OrderRepository;
import com.example.carlosproducts.data.orderline.OrderLineDao;
import com.example.carlosproducts.data.orderline.OrderLineRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrderViewModel_Factory implements Factory<OrderViewModel> {
  /**
   * Providers are kept instead of values so that dependencies are resolved at each get call. Each
   * provider's own scoping decides whether the same object comes back or a new one is made.
   */
  private final Provider<Application> applicationProvider;

  private final Provider<CustomerRepositoryImpl> customerRepositoryProvider;

  private final Provider<OrderRepository> orderRepositoryProvider;

  private final Provider<OrderLineDao> orderLineDaoProvider;

  private final Provider<OrderLineRepository> orderLineRepositoryProvider;

  private final Provider<Context> applicationContextProvider;

  private final Provider<ActiveOrderService> activeOrderServiceProvider;

  private final Provider<SharedPreferences> userPrefsProvider;

  public OrderViewModel_Factory(Provider<Application> applicationProvider,
      Provider<CustomerRepositoryImpl> customerRepositoryProvider,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<OrderLineDao> orderLineDaoProvider,
      Provider<OrderLineRepository> orderLineRepositoryProvider,
      Provider<Context> applicationContextProvider,
      Provider<ActiveOrderService> activeOrderServiceProvider,
      Provider<SharedPreferences> userPrefsProvider) {
    this.applicationProvider = applicationProvider;
    this.customerRepositoryProvider = customerRepositoryProvider;
    this.orderRepositoryProvider = orderRepositoryProvider;
    this.orderLineDaoProvider = orderLineDaoProvider;
    this.orderLineRepositoryProvider = orderLineRepositoryProvider;
    this.applicationContextProvider = applicationContextProvider;
    this.activeOrderServiceProvider = activeOrderServiceProvider;
    this.userPrefsProvider = userPrefsProvider;
  }

  @Override
  public OrderViewModel get() {
    // The values are fetched left to right in the same order as the OrderViewModel constructor
    // parameters. A new view model is returned on every call, even when the providers return the
    // same objects.
    return newInstance(applicationProvider.get(), customerRepositoryProvider.get(), orderRepositoryProvider.get(), orderLineDaoProvider.get(), orderLineRepositoryProvider.get(), applicationContextProvider.get(), activeOrderServiceProvider.get(), userPrefsProvider.get());
  }

  /**
   * This is just a static route to the constructor, with the same parameter order. It lets
   * injection code build the factory without calling new directly.
   */
  public static OrderViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<CustomerRepositoryImpl> customerRepositoryProvider,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<OrderLineDao> orderLineDaoProvider,
      Provider<OrderLineRepository> orderLineRepositoryProvider,
      Provider<Context> applicationContextProvider,
      Provider<ActiveOrderService> activeOrderServiceProvider,
      Provider<SharedPreferences> userPrefsProvider) {
    return new OrderViewModel_Factory(applicationProvider, customerRepositoryProvider, orderRepositoryProvider, orderLineDaoProvider, orderLineRepositoryProvider, applicationContextProvider, activeOrderServiceProvider, userPrefsProvider);
  }

  /**
   * Being static, newInstance lets callers that already hold concrete objects build the view model
   * without any providers. It adds no checks, so arguments reach the OrderViewModel constructor
   * unchanged, including a null.
   */
  public static OrderViewModel newInstance(Application application,
      CustomerRepositoryImpl customerRepository, OrderRepository orderRepository,
      OrderLineDao orderLineDao, OrderLineRepository orderLineRepository, Context applicationContext,
      ActiveOrderService activeOrderService, SharedPreferences userPrefs) {
    return new OrderViewModel(application, customerRepository, orderRepository, orderLineDao, orderLineRepository, applicationContext, activeOrderService, userPrefs);
  }
}
