/*
 * Declares the injection method for CarlosProductsApp; SingletonC implements this interface, so
 * the root component provides it.
 */
package com.example.carlosproducts;

public interface CarlosProductsApp_GeneratedInjector {
  void injectCarlosProductsApp(CarlosProductsApp carlosProductsApp);
}
