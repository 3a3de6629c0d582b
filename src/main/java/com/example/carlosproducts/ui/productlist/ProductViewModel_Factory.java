/*
 * Builds ProductViewModel objects for dependency injection from two stored providers: a product
 * repository provider and an order line repository provider. get pulls one value from each, in
 * constructor order, and passes both to the static newInstance. Callers holding ready repositories
 * can also call newInstance directly.
 */
package com.example.carlosproducts.ui.productlist;

import com.example.carlosproducts.data.orderline.OrderLineRepository;
import com.example.carlosproducts.data.product.ProductRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProductViewModel_Factory implements Factory<ProductViewModel> {
  private final Provider<ProductRepository> repositoryProvider;

  private final Provider<OrderLineRepository> orderLineRepositoryProvider;

  public ProductViewModel_Factory(Provider<ProductRepository> repositoryProvider,
      Provider<OrderLineRepository> orderLineRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.orderLineRepositoryProvider = orderLineRepositoryProvider;
  }

  @Override
  public ProductViewModel get() {
    // A new view model is built on every call. Whether the repositories are shared between view
    // models depends only on how the providers are scoped.
    return newInstance(repositoryProvider.get(), orderLineRepositoryProvider.get());
  }

  public static ProductViewModel_Factory create(Provider<ProductRepository> repositoryProvider,
      Provider<OrderLineRepository> orderLineRepositoryProvider) {
    return new ProductViewModel_Factory(repositoryProvider, orderLineRepositoryProvider);
  }

  public static ProductViewModel newInstance(ProductRepository repository,
      OrderLineRepository orderLineRepository) {
    return new ProductViewModel(repository, orderLineRepository);
  }
}
