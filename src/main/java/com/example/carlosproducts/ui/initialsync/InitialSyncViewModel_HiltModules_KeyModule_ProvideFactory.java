/*
 * Exposes the KeyModule marker to Dagger as a Factory<Boolean>. create() always returns one shared
 * instance, and get() boxes the boolean that provide() returns.
 */
package com.example.carlosproducts.ui.initialsync;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class InitialSyncViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static InitialSyncViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InitialSyncViewModel_HiltModules_KeyModule_ProvideFactory.InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return InitialSyncViewModel_HiltModules.KeyModule.provide();
  }

  // INSTANCE is built the first time create() touches this holder. JVM class initialization runs
  // that construction only once.
  private static final class InstanceHolder {
    private static final InitialSyncViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new InitialSyncViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
