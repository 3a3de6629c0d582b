/*
 * Registers OrderLineViewModel with Hilt's ViewModel machinery through two Dagger modules.
 * BindsModule contributes the injected instance to the HiltViewModelMap map under the class key.
 * KeyModule contributes a marker under the same key to the KeySet map, which Hilt uses to tell
 * which ViewModels it can inject.
 */
package com.example.carlosproducts.ui.orderitemslist;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class OrderLineViewModel_HiltModules {
  // The private constructor means the outer class only groups the two modules and is never
  // created.
  private OrderLineViewModel_HiltModules() {
  }

  @Module
  @SuppressWarnings({
      "unchecked",
      "rawtypes",
      "KotlinInternal",
      "KotlinInternalInJava"
  })
  public static abstract class BindsModule {
    private BindsModule() {
    }

    // No body is needed: Dagger binds the constructor-injected OrderLineViewModel as the ViewModel
    // value for its class key.
    @Binds
    @IntoMap
    @LazyClassKey(OrderLineViewModel.class)
    @HiltViewModelMap
    @SuppressWarnings({
        "unchecked",
        "rawtypes"
    })
    public abstract ViewModel binds(OrderLineViewModel vm);
  }

  @Module
  @SuppressWarnings({
      "unchecked",
      "rawtypes",
      "KotlinInternal",
      "KotlinInternalInJava"
  })
  public static final class KeyModule {
    private KeyModule() {
    }

    // The value is always true and serves only as a marker. What counts is that the key is
    // present.
    @Provides
    @IntoMap
    @LazyClassKey(OrderLineViewModel.class)
    @HiltViewModelMap.KeySet
    @SuppressWarnings({
        "unchecked",
        "rawtypes"
    })
    public static boolean provide() {
      return true;
    }
  }
}
