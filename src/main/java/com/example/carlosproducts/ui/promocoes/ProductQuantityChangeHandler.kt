package com.example.carlosproducts.ui.promocoes

/**
 * Forwards quantity changes of a product to the order line view model.
 */
private class ProductQuantityChangeHandler(
    private val orderLineViewModel: com.example.carlosproducts.ui.orderitemslist.OrderLineViewModel,
    private val product: com.example.carlosproducts.data.product.Product
) : kotlin.jvm.functions.Function2<Int, com.example.carlosproducts.types.UnitType, kotlin.Unit> {
    override fun invoke(quantity: Int, unitType: com.example.carlosproducts.types.UnitType) {
        // The quantity only makes sense in its unit type, so both are forwarded together, with the
        // product identified by id.
        orderLineViewModel.onProductQuantityChanged(product.id, quantity, unitType)
    }
}
