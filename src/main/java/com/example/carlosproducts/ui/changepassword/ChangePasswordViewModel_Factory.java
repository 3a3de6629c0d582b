/*
 * Creates ChangePasswordViewModel objects for Dagger from two providers, one for
 * ChangePasswordRepository and one for SharedPreferences. create wraps the two providers in a
 * factory. Each get call then pulls a value from both providers and passes them to newInstance,
 * which calls the view model constructor directly.
 */
package com.example.carlosproducts.ui.changepassword;

import android.content.SharedPreferences;

import com.example.carlosproducts.data.ChangePasswordRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChangePasswordViewModel_Factory implements Factory<ChangePasswordViewModel> {
  private final Provider<ChangePasswordRepository> changePasswordRepositoryProvider;

  private final Provider<SharedPreferences> userPrefsProvider;

  public ChangePasswordViewModel_Factory(
      Provider<ChangePasswordRepository> changePasswordRepositoryProvider,
      Provider<SharedPreferences> userPrefsProvider) {
    this.changePasswordRepositoryProvider = changePasswordRepositoryProvider;
    this.userPrefsProvider = userPrefsProvider;
  }

  @Override
  public ChangePasswordViewModel get() {
    // Both providers are queried on every call, so whether the view models share a repository or
    // preferences object depends on how those bindings are scoped. The argument order must match
    // the ChangePasswordViewModel constructor.
    return newInstance(changePasswordRepositoryProvider.get(), userPrefsProvider.get());
  }

  public static ChangePasswordViewModel_Factory create(
      Provider<ChangePasswordRepository> changePasswordRepositoryProvider,
      Provider<SharedPreferences> userPrefsProvider) {
    return new ChangePasswordViewModel_Factory(changePasswordRepositoryProvider, userPrefsProvider);
  }

  public static ChangePasswordViewModel newInstance(
      ChangePasswordRepository changePasswordRepository, SharedPreferences userPrefs) {
    return new ChangePasswordViewModel(changePasswordRepository, userPrefs);
  }
}
