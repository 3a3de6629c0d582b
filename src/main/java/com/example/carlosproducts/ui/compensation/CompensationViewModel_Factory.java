/*
 * Creates CompensationViewModel objects for Dagger from a CompensationRepository provider and a
 * SharedPreferences provider. create stores both providers in a new factory. get asks each
 * provider for a value and hands the pair to newInstance, which calls the constructor, so callers
 * without providers can use newInstance directly.
 */
package com.example.carlosproducts.ui.compensation;

import android.content.SharedPreferences;

import com.example.carlosproducts.data.CompensationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CompensationViewModel_Factory implements Factory<CompensationViewModel> {
  private final Provider<CompensationRepository> repositoryProvider;

  private final Provider<SharedPreferences> userPrefsProvider;

  public CompensationViewModel_Factory(Provider<CompensationRepository> repositoryProvider,
      Provider<SharedPreferences> userPrefsProvider) {
    this.repositoryProvider = repositoryProvider;
    this.userPrefsProvider = userPrefsProvider;
  }

  @Override
  public CompensationViewModel get() {
    // A new view model comes from each call, and sharing of the repository or preferences depends
    // on the scopes of those bindings.
    return newInstance(repositoryProvider.get(), userPrefsProvider.get());
  }

  public static CompensationViewModel_Factory create(
      Provider<CompensationRepository> repositoryProvider,
      Provider<SharedPreferences> userPrefsProvider) {
    return new CompensationViewModel_Factory(repositoryProvider, userPrefsProvider);
  }

  public static CompensationViewModel newInstance(CompensationRepository repository,
      SharedPreferences userPrefs) {
    return new CompensationViewModel(repository, userPrefs);
  }
}
