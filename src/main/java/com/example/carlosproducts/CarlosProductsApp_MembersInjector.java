/*
 * Fills CarlosProductsApp's two injectable fields, workerFactory and userPrefs, from the providers
 * given to the constructor or to create. injectMembers takes a value from each provider in that
 * order, while each static inject method sets a single field and can be called on its own.
 */
package com.example.carlosproducts;

import android.content.SharedPreferences;

import androidx.hilt.work.HiltWorkerFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CarlosProductsApp_MembersInjector implements MembersInjector<CarlosProductsApp> {
  private final Provider<HiltWorkerFactory> workerFactoryProvider;

  private final Provider<SharedPreferences> userPrefsProvider;

  public CarlosProductsApp_MembersInjector(Provider<HiltWorkerFactory> workerFactoryProvider,
      Provider<SharedPreferences> userPrefsProvider) {
    this.workerFactoryProvider = workerFactoryProvider;
    this.userPrefsProvider = userPrefsProvider;
  }

  public static MembersInjector<CarlosProductsApp> create(
      Provider<HiltWorkerFactory> workerFactoryProvider,
      Provider<SharedPreferences> userPrefsProvider) {
    return new CarlosProductsApp_MembersInjector(workerFactoryProvider, userPrefsProvider);
  }

  @Override
  public void injectMembers(CarlosProductsApp instance) {
    // Each get() runs at injection time rather than at construction, so the provider's scoping
    // decides whether an existing instance is reused.
    injectWorkerFactory(instance, workerFactoryProvider.get());
    injectUserPrefs(instance, userPrefsProvider.get());
  }

  public static void injectWorkerFactory(CarlosProductsApp instance,
      HiltWorkerFactory workerFactory) {
    // Assigned directly from another class in the same package, so the field in CarlosProductsApp
    // can't be private.
    instance.workerFactory = workerFactory;
  }

  public static void injectUserPrefs(CarlosProductsApp instance, SharedPreferences userPrefs) {
    instance.userPrefs = userPrefs;
  }
}
