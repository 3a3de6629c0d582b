/*
 * Builds OrderLineViewModel instances for Dagger from ten providers covering orders, order lines,
 * products, customers, customer prices, XML upload, a Context, the active-order service,
 * promotions and user SharedPreferences. The constructor or create() stores the providers. get()
 * resolves all ten and passes them to newInstance, which calls the OrderLineViewModel constructor
 * in the same order. The factory keeps no other state, so each get() yields a fresh ViewModel
 * built from the providers' current results.
 */
package com.example.carlosproducts.ui.orderitemslist;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.carlosproducts.data.customer.CustomerRepositoryImpl;
import com.example.carlosproducts.data.customerprice.CustomerPriceRepository;
import com.example.carlosproducts.data.order.OrderRepository;
import com.example.carlosproducts.data.order.OrderXmlUploader;
import com.example.carlosproducts.data.orderline.OrderLineRepository;
import com.example.carlosproducts.data.product.ProductRepositoryImpl;
import com.example.carlosproducts.data.promotion.PromotionRepository;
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
public final class OrderLineViewModel_Factory implements Factory<OrderLineViewModel> {
  // All ten provider fields are final and set once in the constructor. They are resolved only when
  // get() runs.
  private final Provider<OrderRepository> orderRepositoryProvider;

  private final Provider<OrderLineRepository> orderLineRepositoryProvider;

  // The type is the concrete ProductRepositoryImpl rather than the ProductRepository interface
  // used elsewhere, so the graph must be able to supply that class itself. The field name leaves
  // out the Impl suffix.
  private final Provider<ProductRepositoryImpl> productRepositoryProvider;

  // Like the product provider, this one asks for the concrete CustomerRepositoryImpl, so a binding
  // only for an interface would not satisfy it.
  private final Provider<CustomerRepositoryImpl> customerRepositoryProvider;

  private final Provider<CustomerPriceRepository> customerPriceRepositoryProvider;

  private final Provider<OrderXmlUploader> orderXmlUploaderProvider;

  // Only the name says application context; the declared type is plain Context. It fills the
  // seventh constructor slot.
  private final Provider<Context> applicationContextProvider;

  private final Provider<ActiveOrderService> activeOrderServiceProvider;

  private final Provider<PromotionRepository> promotionRepositoryProvider;

  private final Provider<SharedPreferences> userPrefsProvider;

  // Parameters must appear in this exact order. get(), create() and newInstance all repeat it, and
  // newInstance hands it on to the OrderLineViewModel constructor.
  public OrderLineViewModel_Factory(Provider<OrderRepository> orderRepositoryProvider,
      Provider<OrderLineRepository> orderLineRepositoryProvider,
      Provider<ProductRepositoryImpl> productRepositoryProvider,
      Provider<CustomerRepositoryImpl> customerRepositoryProvider,
      Provider<CustomerPriceRepository> customerPriceRepositoryProvider,
      Provider<OrderXmlUploader> orderXmlUploaderProvider,
      Provider<Context> applicationContextProvider,
      Provider<ActiveOrderService> activeOrderServiceProvider,
      Provider<PromotionRepository> promotionRepositoryProvider,
      Provider<SharedPreferences> userPrefsProvider) {
    this.orderRepositoryProvider = orderRepositoryProvider;
    this.orderLineRepositoryProvider = orderLineRepositoryProvider;
    this.productRepositoryProvider = productRepositoryProvider;
    this.customerRepositoryProvider = customerRepositoryProvider;
    this.customerPriceRepositoryProvider = customerPriceRepositoryProvider;
    this.orderXmlUploaderProvider = orderXmlUploaderProvider;
    this.applicationContextProvider = applicationContextProvider;
    this.activeOrderServiceProvider = activeOrderServiceProvider;
    this.promotionRepositoryProvider = promotionRepositoryProvider;
    this.userPrefsProvider = userPrefsProvider;
  }

  @Override
  public OrderLineViewModel get() {
    // Each call resolves all ten providers once, from orderRepository first to userPrefs last. A
    // provider that creates a new object on each call therefore gives every ViewModel its own
    // instance.
    return newInstance(orderRepositoryProvider.get(), orderLineRepositoryProvider.get(), productRepositoryProvider.get(), customerRepositoryProvider.get(), customerPriceRepositoryProvider.get(), orderXmlUploaderProvider.get(), applicationContextProvider.get(), activeOrderServiceProvider.get(), promotionRepositoryProvider.get(), userPrefsProvider.get());
  }

  // Static counterpart to the constructor, taking the same ten providers in the same order.
  public static OrderLineViewModel_Factory create(
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<OrderLineRepository> orderLineRepositoryProvider,
      Provider<ProductRepositoryImpl> productRepositoryProvider,
      Provider<CustomerRepositoryImpl> customerRepositoryProvider,
      Provider<CustomerPriceRepository> customerPriceRepositoryProvider,
      Provider<OrderXmlUploader> orderXmlUploaderProvider,
      Provider<Context> applicationContextProvider,
      Provider<ActiveOrderService> activeOrderServiceProvider,
      Provider<PromotionRepository> promotionRepositoryProvider,
      Provider<SharedPreferences> userPrefsProvider) {
    return new OrderLineViewModel_Factory(orderRepositoryProvider, orderLineRepositoryProvider, productRepositoryProvider, customerRepositoryProvider, customerPriceRepositoryProvider, orderXmlUploaderProvider, applicationContextProvider, activeOrderServiceProvider, promotionRepositoryProvider, userPrefsProvider);
  }

  // Calls the constructor directly with resolved dependencies. The arguments go by position, so an
  // added, removed or reordered OrderLineViewModel constructor parameter must be mirrored here, in
  // get() and in create().
  public static OrderLineViewModel newInstance(OrderRepository orderRepository,
      OrderLineRepository orderLineRepository, ProductRepositoryImpl productRepository,
      CustomerRepositoryImpl customerRepository, CustomerPriceRepository customerPriceRepository,
      OrderXmlUploader orderXmlUploader, Context applicationContext,
      ActiveOrderService activeOrderService, PromotionRepository promotionRepository,
      SharedPreferences userPrefs) {
    return new OrderLineViewModel(orderRepository, orderLineRepository, productRepository, customerRepository, customerPriceRepository, orderXmlUploader, applicationContext, activeOrderService, promotionRepository, userPrefs);
  }
}
