/*
 * Wraps the KeyModule marker in a Factory<Boolean>. create() hands out one lazily built shared
 * instance, and get() and provide() both return KeyModule.provide(), with get() boxing it.
 */
package com.example.carlosproducts.ui.orderitemslist;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class OrderLineViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static OrderLineViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return OrderLineViewModel_HiltModules_KeyModule_ProvideFactory.InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return OrderLineViewModel_HiltModules.KeyModule.provide();
  }

  // The holder defers building INSTANCE until create() first reads it. JVM class initialization
  // performs that construction once.
  private static final class InstanceHolder {
    private static final OrderLineViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new OrderLineViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
