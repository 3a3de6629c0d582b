/*
 * Widens the order-and-lines pair into a triple by appending the customer list. The order and
 * lines pass through unchanged, giving the exact type that OrderTriplesCollector destructures.
 */
package com.example.carlosproducts.ui.orderitemslist

import com.example.carlosproducts.data.customer.Customer
import com.example.carlosproducts.data.order.Order
import com.example.carlosproducts.data.orderline.OrderLine

object OrderLinesWithCustomersCombiner {
    fun combine(
        pair: Pair<Order?, List<OrderLine>>,
        customers: List<Customer>
    ): Triple<Order?, List<OrderLine>, List<Customer>> {
        return Triple(pair.first, pair.second, customers)
    }
}
