/*
 * Exposes PromocoesViewModel_HiltModules.KeyModule.provide as a Dagger factory. create always
 * returns the single instance made when the holder class loads, and get returns provide's constant
 * true as a boxed Boolean.
 */
package com.example.carlosproducts.ui.promocoes;

import dagger.internal.Factory;

public final class PromocoesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PromocoesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PromocoesViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final PromocoesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PromocoesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
