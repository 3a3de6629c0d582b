package com.example.carlosproducts.ui.orderlist

import com.example.carlosproducts.data.order.Order

/**
 * Representa os diferentes estados da UI para a tela da lista de pedidos.
 */
sealed class OrderListUiState {
    /**
     * O estado de carregamento.
     */
    data object Loading : OrderListUiState()

    /**
     * O estado de sucesso, contendo a lista de pedidos.
     */
    data class Success(val orders: List<Order>) : OrderListUiState()

    /**
     * O estado de erro, contendo uma mensagem descritiva sobre a falha.
     */
    data class Error(val message: String) : OrderListUiState()
}
