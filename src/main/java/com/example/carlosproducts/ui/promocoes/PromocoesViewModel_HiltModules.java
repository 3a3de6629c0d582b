/*
 * Registers PromocoesViewModel with Hilt's view model lookup through two Dagger modules.
 * BindsModule binds the view model as a ViewModel under its class key. KeyModule adds that same
 * class key, mapped to true, to the key set. Private constructors keep the outer class and both
 * modules from being instantiated.
 */
package com.example.carlosproducts.ui.promocoes;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PromocoesViewModel_HiltModules {
  private PromocoesViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PromocoesViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(PromocoesViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PromocoesViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
