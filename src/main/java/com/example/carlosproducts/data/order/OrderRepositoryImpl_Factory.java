/*
 * Dagger factory that builds an OrderRepositoryImpl from eight providers. They supply the product,
 * order and order-line data-access objects, the XML uploader, an application Context, the API
 * service and two SharedPreferences. get() resolves every provider and passes the values to
 * newInstance, which calls the constructor. The two SharedPreferences providers have the same type
 * and are told apart only by their position, so the argument order in create, the constructor, get
 * and newInstance must stay in step.
 */
package com.example.carlosproducts.data.order;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.carlosproducts.api.ApiService;
import com.example.carlosproducts.data.orderline.OrderLineDao;
import com.example.carlosproducts.data.product.ProductDao;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class OrderRepositoryImpl_Factory implements Factory<OrderRepositoryImpl> {
  private final Provider<ProductDao> productDaoProvider;

  private final Provider<OrderDao> orderDaoProvider;

  private final Provider<OrderLineDao> orderLineDaoProvider;

  private final Provider<OrderXmlUploader> orderXmlUploaderProvider;

  private final Provider<Context> applicationContextProvider;

  private final Provider<ApiService> orderApiServiceProvider;

  // This provider has the same type as userPreferencesProvider. Swapping the two would still
  // compile but would hand the repository the wrong preferences.
  private final Provider<SharedPreferences> syncPreferencesProvider;

  private final Provider<SharedPreferences> userPreferencesProvider;

  public OrderRepositoryImpl_Factory(Provider<ProductDao> productDaoProvider,
      Provider<OrderDao> orderDaoProvider, Provider<OrderLineDao> orderLineDaoProvider,
      Provider<OrderXmlUploader> orderXmlUploaderProvider,
      Provider<Context> applicationContextProvider, Provider<ApiService> orderApiServiceProvider,
      Provider<SharedPreferences> syncPreferencesProvider,
      Provider<SharedPreferences> userPreferencesProvider) {
    this.productDaoProvider = productDaoProvider;
    this.orderDaoProvider = orderDaoProvider;
    this.orderLineDaoProvider = orderLineDaoProvider;
    this.orderXmlUploaderProvider = orderXmlUploaderProvider;
    this.applicationContextProvider = applicationContextProvider;
    this.orderApiServiceProvider = orderApiServiceProvider;
    this.syncPreferencesProvider = syncPreferencesProvider;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  @Override
  public OrderRepositoryImpl get() {
    // Each call resolves all eight providers and returns a new repository.
    return newInstance(productDaoProvider.get(), orderDaoProvider.get(), orderLineDaoProvider.get(), orderXmlUploaderProvider.get(), applicationContextProvider.get(), orderApiServiceProvider.get(), syncPreferencesProvider.get(), userPreferencesProvider.get());
  }

  public static OrderRepositoryImpl_Factory create(Provider<ProductDao> productDaoProvider,
      Provider<OrderDao> orderDaoProvider, Provider<OrderLineDao> orderLineDaoProvider,
      Provider<OrderXmlUploader> orderXmlUploaderProvider,
      Provider<Context> applicationContextProvider, Provider<ApiService> orderApiServiceProvider,
      Provider<SharedPreferences> syncPreferencesProvider,
      Provider<SharedPreferences> userPreferencesProvider) {
    return new OrderRepositoryImpl_Factory(productDaoProvider, orderDaoProvider, orderLineDaoProvider, orderXmlUploaderProvider, applicationContextProvider, orderApiServiceProvider, syncPreferencesProvider, userPreferencesProvider);
  }

  // The parameter order here must match OrderRepositoryImpl's constructor. Both preference
  // arguments in particular would compile in either order.
  public static OrderRepositoryImpl newInstance(ProductDao productDao, OrderDao orderDao,
      OrderLineDao orderLineDao, OrderXmlUploader orderXmlUploader, Context applicationContext,
      ApiService orderApiService, SharedPreferences syncPreferences,
      SharedPreferences userPreferences) {
    return new OrderRepositoryImpl(productDao, orderDao, orderLineDao, orderXmlUploader, applicationContext, orderApiService, syncPreferences, userPreferences);
  }
}
