package com.example.carlosproducts.data.order

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.example.carlosproducts.data.orderline.OrderLine
import com.example.carlosproducts.data.orderline.OrderLineDao
import com.example.carlosproducts.data.orderwithorderlines.OrderWithOrderLines
import kotlinx.coroutines.flow.Flow

@Dao
interface OrderDao {

    // Gerenciamento de Pedidos

    /**
     * ATENÇÃO: A inserção da encomenda deve SEMPRE vir acompanhada da inserção das linhas.
     * Como a entidade OrderLine tem chave estrangeira para Order, é preciso garantir que o
     * Order esteja no BD ANTES de tentar inserir as OrderLines.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrReplaceOrder(order: Order): Long

    /**
     * Insere o pedido e, se existirem, as suas linhas (OrderLine) de uma só vez.
     */
    @Transaction
    suspend fun insertOrderWithLines(order: Order, lines: List<OrderLine>, orderLineDao: OrderLineDao) {
        // The order row goes in first so the lines' foreign key finds it. REPLACE overwrites an
        // existing order with the same id instead of failing.
        insertOrReplaceOrder(order)

        // An empty list saves the order on its own, with no lines.
        if(lines.isNotEmpty()) {
            // This runs inside the same transaction, so if inserting the lines fails, the order
            // insert is rolled back too.
            orderLineDao.insertOrderItems(lines)
        }
    }

    @Delete
    suspend fun deleteOrder(order: Order)

    /**
     * Removes the orders of every user, not only the current one.
     */
    @Query("DELETE FROM orders")
    suspend fun deleteAllOrders()

    // Consultas de Pedidos

    /**
     * Busca todos os pedidos do utilizador
     */
    @Transaction
    @Query("SELECT * FROM orders WHERE user = :username ORDER BY lastUpdateDate DESC")
    fun getAllOrders(username: String): Flow<List<Order>>

    /**
     * Busca os pedidos do utilizador por estado
     */
    @Query("SELECT * FROM orders WHERE state = :state AND user = :username ORDER BY lastUpdateDate DESC")
    fun getOrdersByState(state: String, username: String): Flow<List<Order>>

    /**
     * There is no ORDER BY, so if several orders match, which one LIMIT 1 returns is not defined.
     */
    @Query("SELECT * FROM orders WHERE customerNumber = :customerNumber AND state = :state AND user = :username LIMIT 1")
    fun getOpenOrderByCustomer(
        customerNumber: Int,
        state: String,
        username: String
    ): Flow<Order?>

    /**
     * Busca o orçamento em rascunho do utilizador.
     */
    @Transaction
    @Query("SELECT * FROM orders WHERE state = 'DRAFT' AND user = :username LIMIT 1")
    fun getDraftOrder(username: String): Flow<Order?>

    /**
     * Not a Flow and not suspend: it blocks the calling thread, and Room rejects it on the main
     * thread by default. Unlike getOrdersByState, it has no ordering.
     */
    @Transaction
    @Query("SELECT * FROM orders WHERE state = :state AND user = :username")
    fun getOrdersByStatus(state: String, username: String): List<Order>

    // Consultas de Pedidos com Itens
    // Relação 1:N (Pedido / Vários Produtos)

    @Transaction
    @Query("SELECT * FROM orders WHERE user = :username ORDER BY lastUpdateDate DESC")
    fun getAllOrdersWithLines(username: String): Flow<List<OrderWithOrderLines>>

    /**
     * Busca um pedido específico pelo ID.
     * Retorna null se o pedido não existir.
     */
    @Transaction
    @Query("SELECT * FROM orders WHERE id = :orderId")
    fun getOrderById(orderId: String): Flow<Order?>

    /**
     * Busca um pedido COMPLETO (Header + Itens) pelo ID.
     */
    @Query("SELECT * FROM orders WHERE id = :orderId")
    fun getOrderWithLines(orderId: String): Flow<OrderWithOrderLines?>

    /**
     * One-shot read of the same draft that getDraftOrder observes. Returns null when the user has
     * no draft.
     */
    @Transaction
    @Query("SELECT * FROM orders WHERE state = 'DRAFT' AND user = :username LIMIT 1")
    suspend fun getDraftOrderSuspend(username: String): Order?
}
