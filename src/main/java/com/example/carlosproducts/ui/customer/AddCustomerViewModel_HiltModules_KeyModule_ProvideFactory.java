/*
 * Exposes the true value from AddCustomerViewModel_HiltModules.KeyModule as a Dagger Factory of
 * Boolean. create returns a single instance from a nested holder class, which the JVM initializes
 * once, on first access. get goes through provide to KeyModule.provide.
 */
package com.example.carlosproducts.ui.customer;

import dagger.internal.Factory;

public final class AddCustomerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AddCustomerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AddCustomerViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final AddCustomerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AddCustomerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
