/*
 * Builds InitialSyncViewModel instances for Dagger from four providers: product and promotion
 * repositories, user SharedPreferences and a Context. The constructor or create() stores the
 * providers, and get() resolves them and hands the results to newInstance, which calls the
 * ViewModel constructor. The factory holds no other state.
 */
package com.example.carlosproducts.ui.initialsync;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.carlosproducts.data.product.ProductRepository;
import com.example.carlosproducts.data.promotion.PromotionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class InitialSyncViewModel_Factory implements Factory<InitialSyncViewModel> {
  // Provider fields are final and set once in the constructor. None is resolved until get() runs.
  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<PromotionRepository> promotionRepositoryProvider;

  private final Provider<SharedPreferences> userPrefsProvider;

  private final Provider<Context> contextProvider;

  public InitialSyncViewModel_Factory(Provider<ProductRepository> productRepositoryProvider,
      Provider<PromotionRepository> promotionRepositoryProvider,
      Provider<SharedPreferences> userPrefsProvider, Provider<Context> contextProvider) {
    this.productRepositoryProvider = productRepositoryProvider;
    this.promotionRepositoryProvider = promotionRepositoryProvider;
    this.userPrefsProvider = userPrefsProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public InitialSyncViewModel get() {
    // Each provider is queried here, in the order of the ViewModel constructor's parameters, and
    // nothing is cached. Every call therefore builds a new InitialSyncViewModel from whatever
    // those providers return at that moment.
    return newInstance(productRepositoryProvider.get(), promotionRepositoryProvider.get(), userPrefsProvider.get(), contextProvider.get());
  }

  public static InitialSyncViewModel_Factory create(
      Provider<ProductRepository> productRepositoryProvider,
      Provider<PromotionRepository> promotionRepositoryProvider,
      Provider<SharedPreferences> userPrefsProvider, Provider<Context> contextProvider) {
    return new InitialSyncViewModel_Factory(productRepositoryProvider, promotionRepositoryProvider, userPrefsProvider, contextProvider);
  }

  // Arguments are passed by position, so they must follow the InitialSyncViewModel constructor's
  // parameter order. A change to that constructor needs the same change here, in get() and in
  // create().
  public static InitialSyncViewModel newInstance(ProductRepository productRepository,
      PromotionRepository promotionRepository, SharedPreferences userPrefs, Context context) {
    return new InitialSyncViewModel(productRepository, promotionRepository, userPrefs, context);
  }
}
