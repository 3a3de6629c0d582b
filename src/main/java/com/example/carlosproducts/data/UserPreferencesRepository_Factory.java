/*
 * Builds UserPreferencesRepository objects for Dagger from a SharedPreferences instance. Each
 * get() call takes preferences from the stored provider and passes them to newInstance.
 * newInstance calls the constructor, so each call yields a new repository, although several may
 * share one SharedPreferences.
 */
package com.example.carlosproducts.data;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserPreferencesRepository_Factory implements Factory<UserPreferencesRepository> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public UserPreferencesRepository_Factory(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public UserPreferencesRepository get() {
    // Whether every repository sees the same SharedPreferences depends only on what this provider
    // returns.
    return newInstance(sharedPreferencesProvider.get());
  }

  public static UserPreferencesRepository_Factory create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new UserPreferencesRepository_Factory(sharedPreferencesProvider);
  }

  /**
   * Static, so callers that already hold a SharedPreferences can construct the repository without
   * a factory.
   */
  public static UserPreferencesRepository newInstance(SharedPreferences sharedPreferences) {
    return new UserPreferencesRepository(sharedPreferences);
  }
}
