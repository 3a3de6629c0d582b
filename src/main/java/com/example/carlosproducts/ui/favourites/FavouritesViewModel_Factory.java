/*
 * Creates FavouritesViewModel objects for Dagger from four providers. These supply a
 * FavouritesRepository, a ProductDao, a CustomerRepository and SharedPreferences. create keeps all
 * four in a factory. Each get call pulls one value from every provider and passes them to
 * newInstance, which calls the constructor directly. The view model reads products through the DAO
 * itself rather than through a repository.
 */
package com.example.carlosproducts.ui.favourites;

import android.content.SharedPreferences;

import com.example.carlosproducts.data.customer.CustomerRepository;
import com.example.carlosproducts.data.favourites.FavouritesRepository;
import com.example.carlosproducts.data.product.ProductDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FavouritesViewModel_Factory implements Factory<FavouritesViewModel> {
  private final Provider<FavouritesRepository> favouritesRepositoryProvider;

  private final Provider<ProductDao> productDaoProvider;

  private final Provider<CustomerRepository> customerRepositoryProvider;

  private final Provider<SharedPreferences> userPrefsProvider;

  public FavouritesViewModel_Factory(
      Provider<FavouritesRepository> favouritesRepositoryProvider,
      Provider<ProductDao> productDaoProvider,
      Provider<CustomerRepository> customerRepositoryProvider,
      Provider<SharedPreferences> userPrefsProvider) {
    this.favouritesRepositoryProvider = favouritesRepositoryProvider;
    this.productDaoProvider = productDaoProvider;
    this.customerRepositoryProvider = customerRepositoryProvider;
    this.userPrefsProvider = userPrefsProvider;
  }

  @Override
  public FavouritesViewModel get() {
    // All four providers are asked on each call, in field order. Whether instances are shared
    // across view models depends on each binding's scope. This order has to line up with the
    // newInstance and constructor parameters.
    return newInstance(favouritesRepositoryProvider.get(), productDaoProvider.get(), customerRepositoryProvider.get(), userPrefsProvider.get());
  }

  public static FavouritesViewModel_Factory create(
      Provider<FavouritesRepository> favouritesRepositoryProvider,
      Provider<ProductDao> productDaoProvider,
      Provider<CustomerRepository> customerRepositoryProvider,
      Provider<SharedPreferences> userPrefsProvider) {
    return new FavouritesViewModel_Factory(favouritesRepositoryProvider, productDaoProvider, customerRepositoryProvider, userPrefsProvider);
  }

  /**
   * The parameter order here, favourites repository, product DAO, customer repository,
   * preferences, is passed straight through to the constructor.
   */
  public static FavouritesViewModel newInstance(FavouritesRepository favouritesRepository,
      ProductDao productDao, CustomerRepository customerRepository, SharedPreferences userPrefs) {
    return new FavouritesViewModel(favouritesRepository, productDao, customerRepository, userPrefs);
  }
}
