package com.example.carlosproducts.ui.orderlist

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Um serviço singleton para gerir o estado "em memória" da encomenda
 * atualmente ativa (aberta para edição) no telemóvel.
 *
 * Usa um StateFlow, pelo que um novo observador recebe logo
 * o último valor definido (inicialmente null).
 */
@Singleton
class ActiveOrderService @Inject constructor() {

    // O MutableStateFlow interno onde o valor é definido
    private val _activeOrderIdFlow = MutableStateFlow<String?>(null)

    // O fluxo de dados público, só de leitura, que outras partes podem OBSERVAR
    val activeOrderIdFlow: StateFlow<String?> = _activeOrderIdFlow.asStateFlow()

    /**
     * Função pública para definir o ID da encomenda ativa
     */
    fun setActiveOrderId(orderId: String?) {
        // StateFlow skips a value equal to the current one, so setting the same id again notifies
        // no collector. Passing null clears the active order.
        _activeOrderIdFlow.value = orderId
    }

}
