package com.example.carlosproducts.data.orderwithorderlines

import androidx.room.Embedded
import androidx.room.Relation
import com.example.carlosproducts.data.order.Order
import com.example.carlosproducts.data.orderline.OrderLine

/**
 * Data class criado apenas para a leitura (Read Operation).
 * Agrupa um objeto Order (um-para-um) com uma lista de objetos OrderLine (um-para-muitos).
 * NÃO é uma tabela do Room.
 */
data class OrderWithOrderLines(
    @Embedded val order: Order,

    @Relation(
        parentColumn = "id",    // Coluna 'id' da tabela 'orders' (pai)
        entityColumn = "orderId" // Coluna 'orderId' na tabela 'order_lines' (filho)
    )
    val orderLines: List<OrderLine>
)
