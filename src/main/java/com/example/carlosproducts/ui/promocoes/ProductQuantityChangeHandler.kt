package com.example.carlosproducts.ui.promocoes

import com.example.carlosproducts.data.product.Product
import com.example.carlosproducts.types.UnitType
import com.example.carlosproducts.ui.orderitemslist.OrderLineViewModel

/**
 * Forwards quantity changes of a product to the order line view model.
 */
private class ProductQuantityChangeHandler(
    private val orderLineViewModel: OrderLineViewModel,
    private val product: Product
) : (Int, UnitType) -> Unit {
    override fun invoke(quantity: Int, unitType: UnitType) {
        // The quantity only makes sense in its unit type, so both are forwarded together, with the
        // product identified by id.
        orderLineViewModel.onProductQuantityChanged(product.id, quantity, unitType)
    }
}
