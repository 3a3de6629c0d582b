/*
 * Pairs a possibly null order with its lines, giving the input shape that
 * OrderLinesWithCustomersCombiner expects.
 */
package com.example.carlosproducts.ui.orderitemslist

import com.example.carlosproducts.data.order.Order
import com.example.carlosproducts.data.orderline.OrderLine

object OrderAndLinesCombiner {
    fun combine(order: Order?, lines: List<OrderLine>): Pair<Order?, List<OrderLine>> {
        return order to lines
    }
}
