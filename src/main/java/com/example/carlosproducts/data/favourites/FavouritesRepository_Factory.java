/*
 * Dagger factory that builds a FavouritesRepository from providers of its data-access object, API
 * service and SharedPreferences. The instance form keeps the three providers and resolves all of
 * them on each get(). The static newInstance builds a repository from values that are already
 * resolved.
 */
package com.example.carlosproducts.data.favourites;

import android.content.SharedPreferences;

import com.example.carlosproducts.api.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class FavouritesRepository_Factory implements Factory<FavouritesRepository> {
  private final Provider<FavouritesDao> favouritesDaoProvider;

  private final Provider<ApiService> apiServiceProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public FavouritesRepository_Factory(Provider<FavouritesDao> favouritesDaoProvider,
      Provider<ApiService> apiServiceProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.favouritesDaoProvider = favouritesDaoProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public FavouritesRepository get() {
    // Each call reads every provider again and builds a new repository. Whether the dependencies
    // are shared between repositories depends on how the providers are scoped.
    return newInstance(favouritesDaoProvider.get(), apiServiceProvider.get(), sharedPreferencesProvider.get());
  }

  public static FavouritesRepository_Factory create(
      Provider<FavouritesDao> favouritesDaoProvider, Provider<ApiService> apiServiceProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new FavouritesRepository_Factory(favouritesDaoProvider, apiServiceProvider, sharedPreferencesProvider);
  }

  // Arguments pass through in constructor order.
  public static FavouritesRepository newInstance(FavouritesDao favouritesDao,
      ApiService apiService, SharedPreferences sharedPreferences) {
    return new FavouritesRepository(favouritesDao, apiService, sharedPreferences);
  }
}
