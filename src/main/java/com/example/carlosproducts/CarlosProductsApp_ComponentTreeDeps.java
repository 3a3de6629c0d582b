/*
 * Empty final class with no members or annotations, so it adds no code paths of its own.
 */
package com.example.carlosproducts;

public final class CarlosProductsApp_ComponentTreeDeps {
}
