/*
 * Holds a typed field and the fully qualified class name that the Dagger component uses to look up
 * AddCustomerViewModel under a lazy class key.
 */
package com.example.carlosproducts.ui.customer;

import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

/**
 * Hand-written: the class the Dagger component reads for KeyModule's @LazyClassKey. Dagger writes it
 * only when it processes KeyModule, which would regenerate the checked-in _ProvideFactory.
 */
@IdentifierNameString
public final class AddCustomerViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  @KeepFieldType
  static AddCustomerViewModel keepFieldType;

  public static String lazyClassKeyName = "com.example.carlosproducts.ui.customer.AddCustomerViewModel";
}
