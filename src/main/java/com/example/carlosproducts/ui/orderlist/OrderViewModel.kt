/*
 * Manages the current user's orders: it keeps one draft order active, lists all orders, shows the
 * lines of one expanded order, and finalizes and uploads orders. On creation it loads or creates a
 * draft and publishes its id through activeOrderService, and a collector then loads that order and
 * its customer into activeOrderScreenState. Finalizing takes three calls in order:
 * initiateOrderFinalization fills the dialog state, confirmOrderFinalization saves the edited
 * order, and uploadOrderAsXml sends the active order. Whether the upload succeeds or fails, a new
 * draft is loaded or created and becomes the active order. Order lines are fetched only when an
 * order is expanded, and they are cached per order id in orderLinesMap.
 */
package com.example.carlosproducts.ui.orderlist

import dagger.hilt.android.lifecycle.HiltViewModel

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.icu.math.BigDecimal
import android.util.Log

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import com.example.carlosproducts.data.ActiveOrderScreenState
import com.example.carlosproducts.data.customer.Customer
import com.example.carlosproducts.data.customer.CustomerRepositoryImpl
import com.example.carlosproducts.data.order.Order
import com.example.carlosproducts.data.order.OrderRepository
import com.example.carlosproducts.data.orderline.OrderLineDao
import com.example.carlosproducts.data.orderline.OrderLineRepository
import com.example.carlosproducts.schedule.OrderUploadWorker
import com.example.carlosproducts.ui.orderitemslist.ScreenUiState
import com.example.carlosproducts.util.NetworkResponse

import dagger.hilt.android.qualifiers.ApplicationContext

import java.time.LocalDateTime

import javax.inject.Inject

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

/**
 * Hilt injects all dependencies, and userPrefs supplies the username, which is read once when the
 * view model is built.
 */
@HiltViewModel
class OrderViewModel @Inject constructor(
    application: Application,
    private val customerRepository: CustomerRepositoryImpl,
    private val orderRepository: OrderRepository,
    private val orderLineDao: OrderLineDao,
    private val orderLineRepository: OrderLineRepository,
    @ApplicationContext private val applicationContext: Context,
    private val activeOrderService: ActiveOrderService,
    private val userPrefs: SharedPreferences // Injeta o SharedPreferences
) : AndroidViewModel(application) {

    /**
     * Holds the upload-in-progress flag and a one-shot message for the user; userMessageShown
     * clears the message.
     */
    private val _uiState = MutableStateFlow(ScreenUiState())
    val uiState = _uiState.asStateFlow()

    private val _selectedCustomer = MutableStateFlow<Customer?>(null)
    val selectedCustomer = _selectedCustomer.asStateFlow()

    // Estado da tela de encomenda ativa
    private val _activeOrderScreenState = MutableStateFlow(ActiveOrderScreenState())
    val activeOrderScreenState = _activeOrderScreenState.asStateFlow()

    /**
     * Keyed by order id, each entry is Loading, Error or Success. Entries are kept when an order
     * is collapsed, so expanding it again reuses a Success entry.
     */
    private val _orderLinesMap = MutableStateFlow<Map<String, OrderLinesUiState>>(emptyMap())
    val orderLinesMap = _orderLinesMap.asStateFlow()

    /**
     * Only one order can be expanded at a time; null means every order is collapsed.
     */
    private val _expandedOrderId = MutableStateFlow<String?>(null)
    val expandedOrderId = _expandedOrderId.asStateFlow()

    // O username é guardado como propriedade da classe para reutilização.
    val username: String = userPrefs.getString("username", "") ?: ""

    /**
     * The explicit type arguments on map let catch emit the Error subtype. WhileSubscribed(5000)
     * keeps the database query running for five seconds after the last subscriber leaves, so a
     * brief gap such as a configuration change does not restart it.
     */
    val orderListUiState: StateFlow<OrderListUiState> = orderRepository.getAllOrders(username)
        .map<List<Order>, OrderListUiState> { orders ->
            OrderListUiState.Success(orders)
        }
        .catch { error ->
            Log.e(TAG, "Error observing orders from DB", error)
            // Exceptions can have a null message, so a fallback text is used.
            emit(OrderListUiState.Error(error.message ?: "Unknown error"))
        }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = OrderListUiState.Loading
        )

    /**
     * Compose state that drives the dialog; only this view model can change it.
     */
    var showFinalizeOptionsDialog by mutableStateOf(false)
        private set

    /**
     * The dialog writes this directly. On confirm, true replaces the order's customerNumber with
     * 500.
     */
    var setInvoiceCustomerTo500 by mutableStateOf(false)

    var currentObservations by mutableStateOf("")

    /**
     * Holds the order between opening the dialog and confirming it. Dismissing the dialog leaves
     * it set; only the finally block in confirmOrderFinalization clears it.
     */
    private var orderToProcess by mutableStateOf<Order?>(null)


    init {
        loadOrCreateDraftOrderForCustomer()

        viewModelScope.launch {
            // collectLatest cancels the inner collection of the previous order when the id
            // changes, so only the current order writes to the screen state.
            activeOrderService.activeOrderIdFlow
                .collectLatest { orderId ->
                    if (orderId != null) {
                        orderRepository.getOrderById(orderId)
                            .catch { e ->
                                _activeOrderScreenState.update { it.copy(isOrderLoading = false, orderError = "Error: ${e.message}") }
                            }
                            .collect { order ->
                                if (order != null) {
                                    // Takes a single snapshot of the customer, so later customer
                                    // changes show up only when the order itself emits again.
                                    val customer = customerRepository.getCustomerByNumber(order.customerNumber).firstOrNull()
                                    _activeOrderScreenState.update { it.copy(order = order, customer = customer, isOrderLoading = false) }
                                }
                            }
                    } else {
                        // A null id resets the screen to its default empty state.
                        _activeOrderScreenState.value = ActiveOrderScreenState()
                    }
                }
        }
    }

    fun initiateOrderFinalization(order: Order) {
        orderToProcess = order
        // For example, an order for customer 500 opens with the option on, and an order for
        // customer 42 opens with it off.
        setInvoiceCustomerTo500 = order.customerNumber == 500
        currentObservations = order.observations ?: ""
        showFinalizeOptionsDialog = true
    }

    fun dismissFinalizeOptionsDialog() {
        showFinalizeOptionsDialog = false
        // O orderToProcess não é limpo aqui.
    }

    fun confirmOrderFinalization() {
        showFinalizeOptionsDialog = false
        val order = orderToProcess ?: return // Se não houver encomenda para processar, não faz nada

        // Only customerNumber is replaced; invoiceCustomerNumber keeps its value. Observations are
        // trimmed, so "  note " is saved as "note".
        val finalizedOrder = order.copy(
            customerNumber = if (setInvoiceCustomerTo500) 500 else order.customerNumber,
            observations = currentObservations.trim()
        )

        viewModelScope.launch {
            try {
                // Waiting for the first emission makes the save finish before the upload reads the
                // order.
                orderRepository.insertOrReplaceOrder(finalizedOrder).firstOrNull()
                // This uploads whatever id activeOrderService currently holds, not finalizedOrder
                // directly. It also launches its own coroutine, so its errors are not caught by
                // this try.
                uploadOrderAsXml()
            } catch (e: Exception) {
                Log.e(TAG, "Error finalizing order", e)
            } finally {
                // Runs even when saving fails, so a stale order is never confirmed twice.
                orderToProcess = null
            }
        }
    }

    fun loadOrCreateDraftOrderForCustomer() {
        viewModelScope.launch {
            // Reuses the user's existing draft. Otherwise it builds a new one with customer 500
            // and zero totals.
            var order = orderRepository.getDraftOrder(username).firstOrNull()
            if (order == null) {
                val newOrder = Order(
                    serverAssignedNumber = "",
                    user = username,
                    invoiceCustomerNumber = 500,
                    customerNumber = 500,
                    systemEntryDate = LocalDateTime.now(),
                    netTotal = BigDecimal.ZERO,
                    taxPayable = BigDecimal.ZERO,
                    grossTotal = BigDecimal.ZERO,
                    lastUpdateDate = LocalDateTime.now(),
                    state = "DRAFT"
                )
                // The insert must finish before the id is published, so the init collector can
                // find the order.
                orderRepository.insertOrReplaceOrder(newOrder).firstOrNull()
                order = newOrder
            }
            // Publishing the id triggers the collector started in init.
            activeOrderService.setActiveOrderId(order.id)
        }
    }

    fun toggleOrderLines(orderId: String) {
        viewModelScope.launch {
            // Tapping the order that is already expanded collapses it.
            if (_expandedOrderId.value == orderId) {
                _expandedOrderId.value = null
            } else {
                _expandedOrderId.value = orderId
                // Fetches again when the entry is missing, Loading or Error; a Success entry is
                // reused without a new query.
                if (_orderLinesMap.value[orderId] !is OrderLinesUiState.Success) {
                    fetchOrderLinesForOrder(orderId)
                }
            }
        }
    }

    /**
     * The collection runs until viewModelScope is cancelled, so a cached Success entry keeps
     * updating even after the order is collapsed.
     */
    private fun fetchOrderLinesForOrder(orderId: String) {
        viewModelScope.launch {
            // Setting Loading first lets the UI show progress before the first emission arrives.
            _orderLinesMap.update { it + (orderId to OrderLinesUiState.Loading) }

            // Observa as alterações em tempo real
            orderLineRepository.getOrderLinesByOrderId(orderId)
                .catch { e ->
                    _orderLinesMap.update { it + (orderId to OrderLinesUiState.Error(e.message ?: "Error")) }
                }
                .collect { lines -> // Coletamos o Flow para receber os dados em tempo real
                    _orderLinesMap.update { it + (orderId to OrderLinesUiState.Success(lines)) }
                }
        }
    }
    fun uploadOrderAsXml() {
        viewModelScope.launch {
            // Garante que temos um ID de encomenda válido do serviço
            val orderId = activeOrderService.activeOrderIdFlow.value ?: return@launch

            // Clears any earlier message so an old result is not shown during the new upload.
            _uiState.update { it.copy(isUploading = true, userMessage = null) }

            // Chama o método completo do repositório
            val result = orderRepository.prepareAndUploadOrder(orderId)

            // Usa 'when' para nunca ficar preso no 'loading'
            when (result) {
                is NetworkResponse.Success -> {
                    // Sucesso Total
                    _uiState.update { it.copy(isUploading = false, userMessage = "Encomenda enviada com sucesso!") }
                    // Moves the active order to a fresh draft, so the uploaded order is no longer
                    // edited.
                    loadOrCreateDraftOrderForCustomer() // Cria uma nova encomenda em branco
                }
                is NetworkResponse.Error -> {
                    _uiState.update {
                        it.copy(isUploading = false, userMessage = "Encomenda guardada offline! Será enviada automaticamente assim que tiver ligação à internet.")
                    }
                    // Schedules a background upload to retry once the device has a connection.
                    OrderUploadWorker.enqueue(applicationContext)
                    loadOrCreateDraftOrderForCustomer() // Cria uma nova encomenda em branco
                }
            }
        }
    }

    /**
     * The UI calls this after showing the message, so the message is not shown again.
     */
    fun userMessageShown() {
        _uiState.update { it.copy(userMessage = null) }
    }

    fun deleteOrder(order: Order) {
        viewModelScope.launch {
            try {
                orderRepository.deleteOrder(order)
                // A UI irá atualizar-se automaticamente graças ao Flow
            } catch (e: Exception) {
                // A failure is only logged; the user sees no message.
                Log.e(TAG, "Error deleting local order ${order.id}", e)
            }
        }
    }

    companion object {
        /**
         * Log tag used for the error logs in this view model.
         */
        private const val TAG = "OrderViewModel"
    }
}
