/*
 * Builds PromocoesViewModel objects for dependency injection from a product repository provider
 * and a promotion repository provider, both stored at construction. get resolves each provider
 * once per call and passes the results to the static newInstance, which invokes the view model
 * constructor. create is only a static route to the constructor.
 */
package com.example.carlosproducts.ui.promocoes;

import com.example.carlosproducts.data.product.ProductRepository;
import com.example.carlosproducts.data.promotion.PromotionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PromocoesViewModel_Factory implements Factory<PromocoesViewModel> {
  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<PromotionRepository> promotionRepositoryProvider;

  public PromocoesViewModel_Factory(Provider<ProductRepository> productRepositoryProvider,
      Provider<PromotionRepository> promotionRepositoryProvider) {
    this.productRepositoryProvider = productRepositoryProvider;
    this.promotionRepositoryProvider = promotionRepositoryProvider;
  }

  @Override
  public PromocoesViewModel get() {
    // The product repository goes first to match the PromocoesViewModel constructor. Every call
    // yields a separate view model instance.
    return newInstance(productRepositoryProvider.get(), promotionRepositoryProvider.get());
  }

  public static PromocoesViewModel_Factory create(
      Provider<ProductRepository> productRepositoryProvider,
      Provider<PromotionRepository> promotionRepositoryProvider) {
    return new PromocoesViewModel_Factory(productRepositoryProvider, promotionRepositoryProvider);
  }

  public static PromocoesViewModel newInstance(ProductRepository productRepository,
      PromotionRepository promotionRepository) {
    return new PromocoesViewModel(productRepository, promotionRepository);
  }
}
