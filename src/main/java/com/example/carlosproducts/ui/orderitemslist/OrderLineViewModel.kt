/*
 * Drives the order-line screen for the logged-in user's DRAFT order: it finds or creates that
 * draft, saves quantity, discount, bonus and customer changes through the repositories, and
 * publishes the results as StateFlows. The init block wires three long-running collectors:
 * screen-state changes feed the special-price loader, repository combos feed the active-combo
 * list, and the active order id drives observeActiveOrder. Combo progress and pending rewards are
 * derived by combining those flows with the skipped-reward map, so they recompute whenever any
 * input changes. Per-product quantity, discount and total maps are a cache that the UI reads and
 * that the handlers below keep in step with the database. One-shot messages go out through a
 * channel, while the screen state's userMessage carries delete results.
 */
package com.example.carlosproducts.ui.orderitemslist

import dagger.hilt.android.lifecycle.HiltViewModel

import android.content.Context
import android.content.SharedPreferences
import android.icu.math.BigDecimal
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.carlosproducts.data.ActiveOrderScreenState
import com.example.carlosproducts.data.customer.Customer
import com.example.carlosproducts.data.customer.CustomerRepositoryImpl
import com.example.carlosproducts.data.customerprice.CustomerPriceRepository
import com.example.carlosproducts.data.order.Order
import com.example.carlosproducts.data.order.OrderRepository
import com.example.carlosproducts.data.order.OrderXmlUploader
import com.example.carlosproducts.data.orderline.OrderLine
import com.example.carlosproducts.data.orderline.OrderLineRepository
import com.example.carlosproducts.data.product.Product
import com.example.carlosproducts.data.product.ProductRepositoryImpl
import com.example.carlosproducts.data.promotion.PromotionComboWithEligibleIds
import com.example.carlosproducts.data.promotion.PromotionRepository
import com.example.carlosproducts.types.UnitType
import com.example.carlosproducts.ui.orderlist.ActiveOrderService
import com.example.carlosproducts.ui.orderlist.OrderLinesUiState
import com.example.carlosproducts.util.UiEvent
import dagger.hilt.android.qualifiers.ApplicationContext
import java.time.LocalDateTime
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@HiltViewModel
class OrderLineViewModel @Inject constructor(
    internal val orderRepository: OrderRepository,
    internal val orderLineRepository: OrderLineRepository,
    val productRepository: ProductRepositoryImpl,
    val customerRepository: CustomerRepositoryImpl,
    internal val customerPriceRepository: CustomerPriceRepository,
    private val orderXmlUploader: OrderXmlUploader,
    @ApplicationContext private val applicationContext: Context,
    private val activeOrderService: ActiveOrderService,
    private val promotionRepository: PromotionRepository,
    private val userPrefs: SharedPreferences
) : ViewModel() {

    /**
     * Serialises the check-then-create sequence in loadOrCreateClientOrder, so two coroutines in
     * this ViewModel cannot both see no draft and each insert one.
     */
    private val orderCreationMutex = Mutex()

    private val _orderLineListUiState = MutableStateFlow<OrderLineListUiState>(OrderLineListUiState.Loading)
    val orderLineListUiState: StateFlow<OrderLineListUiState> = _orderLineListUiState.asStateFlow()

    private val _uiState = MutableStateFlow(ScreenUiState())
    val uiState: StateFlow<ScreenUiState> = _uiState.asStateFlow()

    internal val _activeOrderScreenState = MutableStateFlow(ActiveOrderScreenState())
    val activeOrderScreenState: StateFlow<ActiveOrderScreenState> = _activeOrderScreenState.asStateFlow()

    internal val _activeCombos = MutableStateFlow<List<PromotionComboWithEligibleIds>>(emptyList())
    val activeCombos: StateFlow<List<PromotionComboWithEligibleIds>> = _activeCombos.asStateFlow()

    internal val _specialPrices = MutableStateFlow<Map<Int, BigDecimal>>(emptyMap())
    val specialPrices: StateFlow<Map<Int, BigDecimal>> = _specialPrices.asStateFlow()

    /**
     * Recomputed on every emission of any of the three sources. WhileSubscribed(5000) keeps the
     * upstream running for five seconds after the last collector leaves, and the flow starts from
     * an empty map.
     */
    val comboProgress: StateFlow<Map<String, Int>> = combine(
        _activeCombos,
        _activeOrderScreenState,
        _specialPrices
    ) { combos, screenState, prices ->
        comboProgress(combos, screenState, prices)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyMap())

    /**
     * Maps combo id to a reward count. Only onSkipReward writes to it, and it is one input to
     * combosWithPendingRewards.
     */
    private val _skippedRewards = MutableStateFlow<Map<String, Int>>(emptyMap())
    val combosWithPendingRewards: StateFlow<List<PromotionComboWithEligibleIds>> = combine(
        _activeCombos,
        _activeOrderScreenState,
        _skippedRewards,
        _specialPrices
    ) { combos, screenState, skipped, prices ->
        combosWithPendingRewards(combos, screenState, skipped, prices)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * Keyed by product id, as are the discount and quantity-total maps below.
     * loadOrderLineDetailsForProduct fills them from the database, and deletion or a missing
     * active order removes a product's entry.
     */
    internal val _productQuantities = MutableStateFlow<Map<Int, Int>>(emptyMap())
    val productQuantities: StateFlow<Map<Int, Int>> = _productQuantities.asStateFlow()

    internal val _productDiscounts = MutableStateFlow<Map<Int, BigDecimal>>(emptyMap())
    val productDiscounts: StateFlow<Map<Int, BigDecimal>> = _productDiscounts.asStateFlow()

    internal val _productQuantityTotals = MutableStateFlow<Map<Int, Int>>(emptyMap())
    val productQuantityTotals: StateFlow<Map<Int, Int>> = _productQuantityTotals.asStateFlow()

    // Channel for one-time UI events like snackbars
    private val _uiEvent = Channel<UiEvent>()
    /**
     * A default Channel has no buffer, so send suspends until a collector takes the event.
     * receiveAsFlow hands each event to a single collector, so an event is not replayed to later
     * subscribers.
     */
    val uiEvent: Flow<UiEvent> = _uiEvent.receiveAsFlow()

    init {
        Log.d(TAG, "ViewModel initialized.")
        viewModelScope.launch {
            // collectLatest cancels an unfinished loader run as soon as a newer screen state
            // arrives, so only prices for the latest state finish loading.
            _activeOrderScreenState.collectLatest { state ->
                SpecialPricesLoader(this@OrderLineViewModel)(state)
            }
        }
        viewModelScope.launch {
            promotionRepository.getActiveCombos().collect { combos ->
                ActiveCombosCollector(this@OrderLineViewModel).emit(combos)
            }
        }
        viewModelScope.launch {
            // A new active order id cancels observation of the previous order, which keeps the
            // screen bound to one order at a time.
            activeOrderService.activeOrderIdFlow.collectLatest { orderId ->
                observeActiveOrder(orderId)
            }
        }
    }

    /**
     * A missing username becomes the empty string, so the draft lookup and any new order both use
     * "" as the user.
     */
    private suspend fun loadOrCreateClientOrder(customerNumber: Int) {
        val loggedInUsername = userPrefs.getString("username", "") ?: ""

        orderCreationMutex.withLock {
            // Ask for a draft order for this user.
            val draftOrder = orderRepository.getDraftOrderSuspend(loggedInUsername)

            // An existing draft only becomes active. The customerNumber argument is ignored in
            // this case, so the draft keeps its current customer.
            if (draftOrder != null) {
                // A draft already exists, just set it as active.
                activeOrderService.setActiveOrderId(draftOrder.id)
                return
            }

            // No draft found. Synchronously create a new one.
            val newOrder = Order(
                serverAssignedNumber = "",
                user = loggedInUsername,
                customerNumber = customerNumber,
                invoiceCustomerNumber = customerNumber,
                systemEntryDate = LocalDateTime.now(),
                netTotal = BigDecimal.ZERO,
                taxPayable = BigDecimal.ZERO,
                grossTotal = BigDecimal.ZERO,
                lastUpdateDate = LocalDateTime.now(),
                state = "DRAFT",
            )
            // firstOrNull waits for the insert flow's first emission, so the order is written
            // before its id is published as active. The id comes from the locally built object,
            // not from the insert result.
            orderRepository.insertOrReplaceOrder(newOrder).firstOrNull()
            activeOrderService.setActiveOrderId(newOrder.id)
            Log.i(TAG, "Created new DRAFT order for client $customerNumber (User: $loggedInUsername)")
        }
    }

    /**
     * The combo list is read once here, before launching, so the background prune works on a
     * snapshot taken at call time. With no combos it returns without launching anything.
     */
    internal fun pruneInvalidBonuses(currentLines: List<OrderLine>) {
        val combos = _activeCombos.value
        if (combos.isEmpty()) {
            return
        }

        viewModelScope.launch(Dispatchers.IO) {
            pruneInvalidBonuses(combos, currentLines, this@OrderLineViewModel)
        }
    }

    internal fun calculateAndUpdateTotalsInScreenState(
        orderLines: List<OrderLine>,
        currentOrderForTotals: Order?,
    ) {
        // A null order clears the order in the screen state at once. Otherwise the totals update
        // runs in a separate coroutine, so it lands after this method returns.
        if (currentOrderForTotals == null) {
            Log.w(TAG, "calculateAndUpdateTotalsInScreenState: currentOrder is null, cannot update totals.")
            _activeOrderScreenState.update { it.copy(order = null) }
            return
        }

        viewModelScope.launch {
            updateOrderTotals(orderLines, currentOrderForTotals)
        }
    }

    fun loadOrderLineDetailsForProduct(productId: Int) {
        viewModelScope.launch {
            // Reads the current id without waiting. If the order is not set yet, this product's
            // cached entries are removed instead of being filled with zeros.
            val currentOrderId = activeOrderService.activeOrderIdFlow.value
            if (currentOrderId == null) {
                Log.w(TAG, "loadOrderLineDetails: No active order ID.")
                _productQuantities.update { it - productId }
                _productDiscounts.update { it - productId }
                _productQuantityTotals.update { it - productId }
                return@launch
            }

            // firstOrNull takes only the first emission, so this is a one-time read and later
            // database changes do not refresh these maps.
            val orderLine = orderLineRepository
                .getOrderLineByOrderIdAndProductId(currentOrderId, productId)
                .firstOrNull()

            // Use the values from the database, or fallback to 0/empty only if no line exists
            val quantity = orderLine?.quantity
                ?: 0

            val quantityTotal = orderLine?.quantityTotal
                ?: 0

            val discount = orderLine?.discount
                ?: BigDecimal.ZERO

            Log.d(
                TAG,
                "Details for product $productId in order $currentOrderId set to Qty: $quantity, QtyTotal: $quantityTotal, Disc: $discount",
            )

            // Each update copies the map and writes the copy, so the read-only map that collectors
            // already hold is never changed in place and the StateFlow sees a new value.
            _productQuantities.update {
                it.toMutableMap().apply { put(productId, quantity) }
            }
            _productDiscounts.update {
                it.toMutableMap().apply { put(productId, discount) }
            }
            _productQuantityTotals.update {
                it.toMutableMap().apply { put(productId, quantityTotal) }
            }
        }
    }

    companion object {
        private const val TAG = "OrderLineVM"
        private val COMPENSATION_RATE_FULL = BigDecimal("0.01")    // 1%
        private val COMPENSATION_RATE_HALF = BigDecimal("0.005")   // 0.5%

    }
    /**
     * The rate is 1% only when there is no positive discount and the line is neither a promotion
     * nor special-priced; any one of those cases drops it to 0.5%.
     */
    internal fun calculateCompensation(
        price: BigDecimal,
        quantity: Int,
        discount: BigDecimal,
        isPromocao: Boolean,
        isSpecialPrice: Boolean = false,
    ): BigDecimal {
        val rate = if (discount <= BigDecimal.ZERO && !isPromocao && !isSpecialPrice) {
            COMPENSATION_RATE_FULL   // Full compensation (1%)
        } else {
            COMPENSATION_RATE_HALF   // Half compensation (0.5%)
        }
        // Worked example: price 2.50 × quantity 4 = 10.00. With no discount that gives 10.00 ×
        // 0.01 = 0.1000, and with a discount of 5 it gives 10.00 × 0.005 = 0.0500. Rounding is
        // half-up at four decimals.
        return price.multiply(BigDecimal(quantity))
            .multiply(rate)
            .setScale(4, BigDecimal.ROUND_HALF_UP)
    }

    /**
     * Finds the draft, creates it if it is missing, resolves the price, and then saves the line on
     * the IO dispatcher. Failures are reported through the snackbar channel.
     */
    fun onProductQuantityChanged(
        productId: Int,
        newQuantity: Int,
        unitType: UnitType,
        lineId: String? = null,
    ){
        viewModelScope.launch {
            val loggedInUsername = userPrefs.getString("username", "") ?: ""

            // Look up the user's draft order, which will be `null` if no draft was found.
            var currentDraftOrder = orderRepository.getDraftOrderSuspend(loggedInUsername)

            // If (and only if) the draft was null, create it and then get it again.
            if (currentDraftOrder == null) {
                // Used only when no draft exists. The stored customer number seeds the new order,
                // with the literal as the fallback when the preference is absent.
                val customerNumber = userPrefs.getInt("customer_number", 500)
                loadOrCreateClientOrder(customerNumber)
                // Get it again *after* creation
                currentDraftOrder = orderRepository.getDraftOrderSuspend(loggedInUsername)
            }
            val currentOrder = currentDraftOrder

            // Check in a single block if it's valid.
            // This lets 'currentOrder' be smart-cast to 'Order'.
            if (currentOrder == null || currentOrder.state != "DRAFT") {
                Log.e(TAG, "Cannot update quantity: Failed to initialize DRAFT order for user '$loggedInUsername'.")
                _uiEvent.send(UiEvent.ShowSnackbar("Erro ao iniciar a encomenda. Tente novamente."))
                return@launch // Exit the function safely
            }

            // 'currentOrder' is guaranteed to be a valid, non-null DRAFT order from here down.

            try {
                // --- Price and Product Fetch ---
                val product = productRepository.getProductById(productId).firstOrNull() ?: return@launch
                // specialPrice stays nullable, so updateProductQuantity can tell a special price
                // from the list-price fallback.
                val specialPrice = customerPriceRepository.getSpecialPrice(currentOrder.customerNumber, product.code)
                // When there is no special price the list price is used, but the raw nullable
                // specialPrice is also passed on so the two sources stay distinguishable.
                val finalPrice = specialPrice ?: product.price

                // --- Save on the IO dispatcher ---
                withContext(Dispatchers.IO) {
                    updateProductQuantity(lineId, currentOrder, productId, newQuantity, unitType, product, specialPrice, finalPrice)
                }

            } catch (e: Exception) {
                // If fetching the product or saving fails (DB error, etc.), catch it.
                Log.e(TAG, "Error updating quantity", e)
                _uiEvent.send(UiEvent.ShowSnackbar("Erro ao atualizar quantidade."))
            }
        }
    }
    /**
     * The cached discount changes before any database work, so the UI shows the new value even
     * when no draft exists and nothing is saved.
     */
    fun onProductDiscountChange(productId: Int, newDiscount: BigDecimal) {
        viewModelScope.launch {
            val loggedInUsername = userPrefs.getString("username", "") ?: ""

            _productDiscounts.update { currentMap ->
                currentMap.toMutableMap().apply { put(productId, newDiscount) }
            }

            // The flow-based draft lookup is used here and only its first emission is taken.
            // Unlike the quantity path, a missing draft is not created.
            val activeOrder = orderRepository
                .getDraftOrder(loggedInUsername)
                .firstOrNull()

            if (activeOrder == null) {
                Log.e(
                    TAG,
                    "onProductDiscountChange: No active DRAFT order. UI updated, but DB not saved.",
                )
                return@launch
            }

            try {
                withContext(Dispatchers.IO) {
                    updateProductDiscount(activeOrder, productId, newDiscount)
                }
                // The lines are re-read after the save so the totals include the new discount. The
                // order passed on is the one read before the save.
                val newOrderLines = orderLineRepository.getOrderLinesByOrderId(activeOrder.id)
                    .first()
                calculateAndUpdateTotalsInScreenState(newOrderLines, activeOrder)
                Log.d(TAG, "Totals recalculated after discount change.")
            } catch (e: Exception) {
                Log.e(TAG, "Error saving discount to DB for product $productId", e)
                _uiEvent.send(UiEvent.ShowSnackbar("Error saving discount."))
            }
        }
    }

    /**
     * Deletes an order line item from the repository and refreshes the UI state.
     */
    fun deleteOrderLine(orderLineToDelete: OrderLine) {
        // Runs entirely on the IO dispatcher and sets isProcessingAction first, so the UI can
        // block further actions until one of the branches below clears it.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                _activeOrderScreenState.update {
                    it.copy(
                        isProcessingAction = true,
                    )
                }
                // For a BONUS line, the second "_"-separated part of its id is treated as a combo
                // id and recorded as skipped before the line is deleted. An id without "_" skips
                // this step.
                if (orderLineToDelete.state == "BONUS") {
                    val parts = orderLineToDelete.id.split("_")
                    if (parts.size >= 2) {
                        onSkipReward(parts[1])
                    }
                }
                orderLineRepository.deleteOrderItem(orderLineToDelete)
                Log.d(TAG, "OrderLine ${orderLineToDelete.id} deleted from repository.")

                val productId = orderLineToDelete.productId
                // Clears the deleted product's cached values so the UI does not keep showing its
                // old quantity or discount.
                _productQuantities.update { it - productId }
                _productQuantityTotals.update { it - productId }
                _productDiscounts.update { it - productId }

                // The order is taken from the screen state, not the database. With no order in the
                // state, the lines are not refreshed and only the processing flag is cleared.
                val currentOrder = _activeOrderScreenState.value.order

                if (currentOrder != null) {
                    val updatedLines = orderLineRepository
                        .getOrderLinesByOrderId(currentOrder.id)
                        .firstOrNull() ?: emptyList()

                    // Update lines and clear loading
                    _activeOrderScreenState.update {
                        it.copy(
                            orderLinesState = OrderLinesUiState.Success(updatedLines),
                            isProcessingAction = false,
                        )
                    }

                    calculateAndUpdateTotalsInScreenState(updatedLines, currentOrder)

                    Log.d(TAG, "Manually refreshed lines after deletion. New count: ${updatedLines.size}")
                } else {
                    _activeOrderScreenState.update {
                        it.copy(isProcessingAction = false)
                    }
                }

                // Set in both branches after a successful delete, as a separate update that
                // follows the line refresh.
                _activeOrderScreenState.update {
                    it.copy(userMessage = "Item deleted successfully.")
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error deleting order line ${orderLineToDelete.id}", e)
                _activeOrderScreenState.update {
                    it.copy(
                        isProcessingAction = false,
                        userMessage = "Error deleting item: ${e.message}",
                    )
                }
            }
        }
    }
    /**
     * With no draft order the request is dropped silently. The bonus change itself runs on the IO
     * dispatcher.
     */
    fun onAdjustBonusQuantity(product: Product, comboId: String, delta: Int) {
        viewModelScope.launch {
            val loggedInUsername = userPrefs.getString("username", "") ?: ""
            val currentOrder = orderRepository.getDraftOrder(loggedInUsername).firstOrNull() ?: return@launch

            withContext(Dispatchers.IO) {
                adjustBonusQuantity(
                    currentOrder = currentOrder,
                    comboId = comboId,
                    product = product,
                    delta = delta,
                )
            }
        }
    }
    /**
     * Follows the same pattern as onAdjustBonusQuantity: a missing draft returns early, otherwise
     * the bonus line is added on the IO dispatcher.
     */
    fun onAddBonusProduct(product: Product, comboId: String, rewardQuantity: Int) {
        viewModelScope.launch {
            val loggedInUsername = userPrefs.getString("username", "") ?: ""
            val currentOrder = orderRepository.getDraftOrder(loggedInUsername).firstOrNull() ?: return@launch

            withContext(Dispatchers.IO) {
                addBonusProduct(currentOrder, rewardQuantity, comboId, product)
            }
        }
    }
    /**
     * Runs synchronously on the caller's thread. It counts only lines already loaded in the screen
     * state and returns without changes if the combo id is not active.
     */
    fun onSkipReward(comboId: String) {
        val lines = activeOrderScreenState.value.orderLinesState.let {
            if (it is OrderLinesUiState.Success) it.lines else emptyList()
        }
        val combo = activeCombos.value.find { it.combo.id == comboId } ?: return

        // Bonus lines are excluded so that granted rewards do not count toward their own
        // threshold. Eligibility is matched by product code, not by product id.
        val eligibleLines = lines.filter { line ->
            line.state != "BONUS" &&
                combo.eligibleProducts.any { it.productCode == line.productCode }
        }
        val units = eligibleLines.sumOf { it.quantity }
        // Integer division gives the number of rewards earned so far; for example, 7 eligible
        // units with a threshold of 3 gives 2. A threshold of 0 would throw ArithmeticException.
        val skipTo = units / combo.combo.thresholdQuantity
        _skippedRewards.update { it.toMutableMap().apply { put(comboId, skipTo) } }
    }

    /**
     * Either creates a new DRAFT for the chosen customer or moves the existing draft to that
     * customer. It then saves the order, makes it active and puts it in the screen state.
     */
    fun onCustomerSelected(selectedUICustomer: Customer) {
        viewModelScope.launch {
            val username = userPrefs.getString("username", "")
            try {
                val loggedInUsername = username ?: ""
                val existingDraft = orderRepository.getDraftOrder(loggedInUsername).firstOrNull()

                // An existing draft keeps its id and totals. Only the customer numbers and
                // lastUpdateDate change.
                val orderToSave = if (existingDraft == null) {
                    // --- [CASE 1] No DRAFT order exists for this user ---
                    // A new order created on this screen is ALWAYS a DRAFT
                    Order(
                        serverAssignedNumber = "",
                        user = loggedInUsername,
                        customerNumber = selectedUICustomer.number,
                        invoiceCustomerNumber = selectedUICustomer.number,
                        systemEntryDate = LocalDateTime.now(),
                        netTotal = BigDecimal.ZERO,
                        taxPayable = BigDecimal.ZERO,
                        grossTotal = BigDecimal.ZERO,
                        lastUpdateDate = LocalDateTime.now(),
                        state = "DRAFT",
                    )
                } else {
                    // --- [CASE 2] A DRAFT order already exists, update it ---
                    existingDraft.copy(
                        customerNumber = selectedUICustomer.number,
                        invoiceCustomerNumber = selectedUICustomer.number, // Always update print number
                        lastUpdateDate = LocalDateTime.now()
                    )
                }

                // Waits for the write to emit before publishing the id, so the active-order
                // collector in init finds the saved order.
                orderRepository.insertOrReplaceOrder(orderToSave).firstOrNull()

                activeOrderService.setActiveOrderId(orderToSave.id)

                // The order and customer are written to the screen state directly, so the screen
                // reflects the choice without waiting for the active-order observer.
                _activeOrderScreenState.update {
                    it.copy(
                        order = orderToSave,
                        customer = selectedUICustomer,
                    )
                }

            } catch (e: Exception) {
                Log.e(TAG, "Error in onCustomerSelected for ${selectedUICustomer.companyname}", e)
                _uiEvent.send(UiEvent.ShowSnackbar("Erro ao selecionar o cliente. Tente novamente."))
            }
        }
    }

}
