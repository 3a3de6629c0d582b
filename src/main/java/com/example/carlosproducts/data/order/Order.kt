package com.example.carlosproducts.data.order

import android.icu.math.BigDecimal
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.time.LocalDateTime
import java.util.UUID

/**
 * Representa um pedido (orçamento ou encomenda).
 *
 * @Entity(tableName = "orders") - Define a tabela no banco de dados Room.
 */
@Entity(tableName = "orders")
data class Order(
    @PrimaryKey
    var id: String = UUID.randomUUID().toString(),

    // Número atribuído pelo servidor
    var serverAssignedNumber: String,

    // Utilizador dono do pedido
    var user: String,

    // Código do cliente
    var customerNumber: Int,

    // Código da conta a faturar
    var invoiceCustomerNumber: Int,

    // Data de entrada no sistema.
    var systemEntryDate: LocalDateTime,

    var netTotal: BigDecimal,

    var taxPayable: BigDecimal,

    var grossTotal: BigDecimal,

    var isNew: Boolean = true,

    // Data da última atualização.
    var lastUpdateDate: LocalDateTime,

    var state: String = "DRAFT",
    var observations: String? = null,
)
