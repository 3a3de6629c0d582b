/*
 * Dagger factory that builds an OrderXmlUploader from an ApiService provider and a Context
 * provider. get() resolves both providers on every call and builds a new uploader through
 * newInstance. create and the constructor only store the providers.
 */
package com.example.carlosproducts.data.order;

import android.content.Context;

import com.example.carlosproducts.api.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class OrderXmlUploader_Factory implements Factory<OrderXmlUploader> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<Context> contextProvider;

  public OrderXmlUploader_Factory(Provider<ApiService> apiServiceProvider,
      Provider<Context> contextProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public OrderXmlUploader get() {
    return newInstance(apiServiceProvider.get(), contextProvider.get());
  }

  public static OrderXmlUploader_Factory create(Provider<ApiService> apiServiceProvider,
      Provider<Context> contextProvider) {
    return new OrderXmlUploader_Factory(apiServiceProvider, contextProvider);
  }

  // Arguments pass through in constructor order, API service first and then context.
  public static OrderXmlUploader newInstance(ApiService apiService, Context context) {
    return new OrderXmlUploader(apiService, context);
  }
}
