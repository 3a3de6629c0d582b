/*
 * Names product states; Product.state holds such a name as text, defaulting to ACTIVE.
 */
package com.example.carlosproducts.data.product

enum class ProductState {
    ACTIVE,
    INACTIVE,
    DISCONTINUED
}
