package com.example.carlosproducts.data.product

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import kotlinx.coroutines.flow.Flow

/**
 * Flow and LiveData queries emit again whenever the products table changes. An empty list passed
 * to an IN query matches no rows.
 */
@Dao
interface ProductDao {

    /**
     * Obtém TODOS os produtos ativos.
     * Filtra apenas produtos com state = 'ACTIVE'.
     */
    @Query("SELECT * FROM products WHERE state = 'ACTIVE' ORDER BY description ASC")
    fun getActiveProducts(): Flow<List<Product>>

    // Busca todas as imagens disponíveis para atualização em lote
    @Query("SELECT imageUrl FROM products WHERE imageUrl IS NOT NULL AND imageUrl != ''")
    suspend fun getAllProductImages(): List<String>

    /**
     * Obtém um produto específico pelo seu ID local.
     */
    @Query("SELECT * FROM products WHERE id = :productId")
    fun getProductById(productId: Int): Flow<Product?>

    /**
     * Obtém uma lista de produtos específicos pelos seus IDs locais.
     */
    @Query("SELECT * FROM products WHERE id IN (:productIds)")
    fun getProductsByIds(productIds: List<Int>): Flow<List<Product>>

    /**
     * Obtém uma lista de produtos pelo seu CÓDIGO (API ID).
     */
    @Query("SELECT * FROM products WHERE code IN (:productCodes)")
    fun getProductsByCodes(productCodes: List<Int>): LiveData<List<Product>>

    // Obter categorias distintas (família)
    @Query("SELECT DISTINCT family FROM products WHERE family IS NOT NULL AND family != '' ORDER BY family ASC")
    fun getProductFamilies(): Flow<List<String>>

    // Obter grupos e famílias (distinct combination)
    @Query("SELECT DISTINCT grupo, family FROM products WHERE grupo IS NOT NULL AND grupo != '' AND family IS NOT NULL AND family != '' ORDER BY grupo ASC, family ASC")
    fun getDistinctGroupsAndFamilies(): Flow<List<GroupFamily>>

    /**
     * Insere um produto na tabela.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insertProduct(product: Product): Long

    /**
     * REPLACE removes any existing row that clashes on id or code. A product passed with id 0 and
     * a known code is stored under a new id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrReplaceAll(products: List<Product>)

    // Método Insert/Replace com retorno Long para obter o ID
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrReplaceProduct(product: Product): Long

    /**
     * Atualiza um produto na tabela.
     */
    @Update
    suspend fun updateProduct(product: Product): Int

    /**
     * Atualiza um lote de produtos na tabela.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrUpdateAll(products: List<Product>) {
        // Delegates, so this follows the same REPLACE rules as insertOrReplaceAll.
        insertOrReplaceAll(products)
    }

    // Obtém uma lista de produtos (Flow) pelos seus códigos (API IDs).
    @Query("SELECT * FROM products WHERE code IN (:productCodes)")
    fun getProductsByCodesFlow(productCodes: List<Int>): Flow<List<Product>>
}
