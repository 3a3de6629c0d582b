/*
 * Builds MasterSyncWorker instances from a per-run context and WorkerParameters, plus six
 * repositories and a SharedPreferences, each drawn from its own injected provider. The constructor
 * and create store the seven providers. get resolves all of them and hands the results to
 * newInstance, which only calls the worker's constructor. Arguments are matched by position, so
 * their order must follow the worker's constructor exactly.
 */
package com.example.carlosproducts.schedule;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.work.WorkerParameters;

import com.example.carlosproducts.data.customer.CustomerRepository;
import com.example.carlosproducts.data.customerprice.CustomerPriceRepository;
import com.example.carlosproducts.data.favourites.FavouritesRepository;
import com.example.carlosproducts.data.order.OrderRepository;
import com.example.carlosproducts.data.product.ProductRepository;
import com.example.carlosproducts.data.promotion.PromotionRepository;

import javax.inject.Provider;

public final class MasterSyncWorker_Factory {
  /**
   * Each provider covers one constructor dependency and is not resolved until get runs, so
   * building this factory creates no repository.
   */
  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<CustomerRepository> customerRepositoryProvider;

  private final Provider<FavouritesRepository> favouritesRepositoryProvider;

  private final Provider<OrderRepository> orderRepositoryProvider;

  private final Provider<PromotionRepository> promotionRepositoryProvider;

  private final Provider<CustomerPriceRepository> customerPriceRepositoryProvider;

  /**
   * Supplies the SharedPreferences passed to the worker as its last constructor argument.
   */
  private final Provider<SharedPreferences> userPrefsProvider;

  public MasterSyncWorker_Factory(Provider<ProductRepository> productRepositoryProvider,
      Provider<CustomerRepository> customerRepositoryProvider,
      Provider<FavouritesRepository> favouritesRepositoryProvider,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<PromotionRepository> promotionRepositoryProvider,
      Provider<CustomerPriceRepository> customerPriceRepositoryProvider,
      Provider<SharedPreferences> userPrefsProvider) {
    this.productRepositoryProvider = productRepositoryProvider;
    this.customerRepositoryProvider = customerRepositoryProvider;
    this.favouritesRepositoryProvider = favouritesRepositoryProvider;
    this.orderRepositoryProvider = orderRepositoryProvider;
    this.promotionRepositoryProvider = promotionRepositoryProvider;
    this.customerPriceRepositoryProvider = customerPriceRepositoryProvider;
    this.userPrefsProvider = userPrefsProvider;
  }

  /**
   * Each of the seven providers is called once per worker, left to right in field order, so every
   * MasterSyncWorker gets whatever instances the bindings supply at that moment. A provider that
   * throws stops the worker from being created.
   */
  public MasterSyncWorker get(Context appContext, WorkerParameters workerParams) {
    return newInstance(appContext, workerParams, productRepositoryProvider.get(), customerRepositoryProvider.get(), favouritesRepositoryProvider.get(), orderRepositoryProvider.get(), promotionRepositoryProvider.get(), customerPriceRepositoryProvider.get(), userPrefsProvider.get());
  }

  /**
   * Static form of the constructor; the seven providers must be passed in the same order as the
   * fields.
   */
  public static MasterSyncWorker_Factory create(
      Provider<ProductRepository> productRepositoryProvider,
      Provider<CustomerRepository> customerRepositoryProvider,
      Provider<FavouritesRepository> favouritesRepositoryProvider,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<PromotionRepository> promotionRepositoryProvider,
      Provider<CustomerPriceRepository> customerPriceRepositoryProvider,
      Provider<SharedPreferences> userPrefsProvider) {
    return new MasterSyncWorker_Factory(productRepositoryProvider, customerRepositoryProvider, favouritesRepositoryProvider, orderRepositoryProvider, promotionRepositoryProvider, customerPriceRepositoryProvider, userPrefsProvider);
  }

  /**
   * Calls the constructor directly with dependencies that are already resolved, so it can build a
   * worker without any providers.
   */
  public static MasterSyncWorker newInstance(Context appContext, WorkerParameters workerParams,
      ProductRepository productRepository, CustomerRepository customerRepository,
      FavouritesRepository favouritesRepository, OrderRepository orderRepository,
      PromotionRepository promotionRepository, CustomerPriceRepository customerPriceRepository,
      SharedPreferences userPrefs) {
    return new MasterSyncWorker(appContext, workerParams, productRepository, customerRepository, favouritesRepository, orderRepository, promotionRepository, customerPriceRepository, userPrefs);
  }
}
