/*
 * Sets MainActivity's userPrefs field: injectMembers reads the provider on each call, while
 * injectUserPrefs assigns a value that is passed in directly.
 */
package com.example.carlosproducts;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<SharedPreferences> userPrefsProvider;

  public MainActivity_MembersInjector(Provider<SharedPreferences> userPrefsProvider) {
    this.userPrefsProvider = userPrefsProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<SharedPreferences> userPrefsProvider) {
    return new MainActivity_MembersInjector(userPrefsProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    injectUserPrefs(instance, userPrefsProvider.get());
  }

  public static void injectUserPrefs(MainActivity instance, SharedPreferences userPrefs) {
    // A direct field write from another class, so userPrefs in MainActivity can't be private.
    instance.userPrefs = userPrefs;
  }
}
