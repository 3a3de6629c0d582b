package com.example.carlosproducts.ui.orderlist

import com.example.carlosproducts.data.orderline.OrderLine

/**
 * Representa os estados possíveis da UI para o diálogo de linhas de encomenda.
 */
sealed class OrderLinesUiState {

    /** Estado inicial, nada foi pedido ainda. */
    data object NotFetched : OrderLinesUiState()

    /** As linhas estão a ser carregadas. */
    data object Loading : OrderLinesUiState()

    /** Carregamento com sucesso, temos a lista de linhas (que pode estar vazia). */
    data class Success(val lines: List<OrderLine>) : OrderLinesUiState()

    /** Ocorreu um erro ao carregar os dados. */
    data class Error(val message: String) : OrderLinesUiState()
}
