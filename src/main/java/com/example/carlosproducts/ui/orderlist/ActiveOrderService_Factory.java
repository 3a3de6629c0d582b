/*
 * Supplies ActiveOrderService objects for dependency injection: create returns one shared factory
 * held by a lazily loaded holder class, and each get call builds a new service through
 * newInstance.
 */
package com.example.carlosproducts.ui.orderlist;

import dagger.internal.Factory;

public final class ActiveOrderService_Factory implements Factory<ActiveOrderService> {
  @Override
  public ActiveOrderService get() {
    return newInstance();
  }

  public static ActiveOrderService_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ActiveOrderService newInstance() {
    return new ActiveOrderService();
  }

  private static final class InstanceHolder {
    private static final ActiveOrderService_Factory INSTANCE = new ActiveOrderService_Factory();
  }
}
