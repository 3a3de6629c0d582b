/*
 * Moves a stored order to another customer by writing a copy with both customer numbers set to the
 * matched customer, through the view model's order repository.
 */
package com.example.carlosproducts.ui.orderitemslist

import com.example.carlosproducts.data.customer.Customer
import com.example.carlosproducts.data.order.Order
import kotlinx.coroutines.flow.firstOrNull

class OrderCustomerRelinker(
    private val model: OrderLineViewModel,
    private val currentOrder: Order,
    private val matchedCustomer: Customer
) {
    /**
     * The copy is made from the order captured at construction, with only these two fields
     * changed.
     */
    suspend operator fun invoke() {
        // Sets both invoiceCustomerNumber and customerNumber to the matched customer's number.
        val updatedOrder = currentOrder.copy(
            invoiceCustomerNumber = matchedCustomer.number,
            customerNumber = matchedCustomer.number
        )
        // firstOrNull waits only for the first emission, then stops collecting.
        model.orderRepository.insertOrReplaceOrder(updatedOrder).firstOrNull()
    }
}
