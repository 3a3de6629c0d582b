/*
 * Registers CompensationViewModel with Hilt's ViewModel support under its class as a lazy key.
 * BindsModule maps that key to the injected instance as a ViewModel. KeyModule contributes the
 * same key, with the value true, to the key set Hilt uses to know which classes it provides.
 */
package com.example.carlosproducts.ui.compensation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CompensationViewModel_HiltModules {
  private CompensationViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CompensationViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(CompensationViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CompensationViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
