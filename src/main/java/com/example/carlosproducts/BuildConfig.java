package com.example.carlosproducts;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "pt.example.distributor.sales";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "vendedor";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0-sales";
}
