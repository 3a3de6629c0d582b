/*
 * Supplies the Boolean from CompensationViewModel_HiltModules.KeyModule as a Dagger Factory.
 * create returns one shared instance kept in a nested holder class, which the JVM initializes
 * once, on first use. get and provide both delegate to KeyModule.provide, which returns true.
 */
package com.example.carlosproducts.ui.compensation;

import dagger.internal.Factory;

public final class CompensationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CompensationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CompensationViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final CompensationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CompensationViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
