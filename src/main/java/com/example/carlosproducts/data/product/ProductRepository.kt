package com.example.carlosproducts.data.product

import com.example.carlosproducts.util.NetworkResponse

import kotlinx.coroutines.flow.Flow

/**
 * Interface do Repositório de Produtos.
 * Define o contrato para acesso aos dados de produtos (local e remoto).
 */
interface ProductRepository {

    /**
     * Obtém todos os produtos ativos do banco de dados local (reativo).
     */
    fun getActiveProducts(): Flow<List<Product>>

    // Busca todas as imagens para atualização em lote
    suspend fun getAllProductImages(): List<String>

    /**
     * Obtém um produto específico pelo ID do banco de dados local (reativo).
     */
    fun getProductById(productId: Int): Flow<Product?>

    /**
     * Returns null when nothing has been saved yet, so callers must handle the first run. The
     * value read back is whatever saveLastProductSyncTimestamp last stored.
     */
    suspend fun getLastProductSyncTimestamp(): Long?
    suspend fun saveLastProductSyncTimestamp(timestamp: Long)

    /**
     * Obtém uma lista de produtos pelo ID local.
     */
    fun getProductsByIds(productIds: List<Int>): Flow<List<Product>>

    /**
     * Obtém uma lista de produtos pelo CÓDIGO (API ID).
     */
    fun getProductsByCodes(productCodes: List<Int>): Flow<List<Product>>

    /**
     * Sincroniza os produtos com a API e atualiza o BD local.
     */
    suspend fun fetchAndUpdateProducts(): NetworkResponse<List<Product>>

    // Obter lista de famílias (categorias)
    fun getProductFamilies(): Flow<List<String>>

    // Obter grupos e famílias
    fun getDistinctGroupsAndFamilies(): Flow<List<GroupFamily>>

    /**
     * Insere ou substitui um produto no banco de dados local.
     * Retorna o resultado da inserção.
     */
    fun insertOrReplaceProduct(product: Product): Flow<ProductRepositoryImpl.InsertResult?>
}
