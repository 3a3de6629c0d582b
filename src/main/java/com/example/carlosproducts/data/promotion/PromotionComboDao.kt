/*
 * Room access for promotion combos and their product-code link rows. Reads return either Flows
 * that emit again when the tables change or one-shot suspend lists. Inserts replace rows with
 * equal keys, and each delete empties only its own table.
 */
package com.example.carlosproducts.data.promotion

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface PromotionComboDao {
    @Query("SELECT * FROM promotion_combos WHERE state = 'ACTIVE'")
    fun getAllActiveCombos(): Flow<List<PromotionCombo>>

    /**
     * The transaction makes Room load the combos and their related link rows as one consistent
     * read.
     */
    @androidx.room.Transaction
    @Query("SELECT * FROM promotion_combos")
    fun getCombosWithProductIds(): Flow<List<PromotionComboWithEligibleIds>>

    @Query("SELECT productCode FROM promotion_combo_products WHERE comboId = :comboId")
    suspend fun getProductCodesForCombo(comboId: String): List<Int>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCombo(combo: PromotionCombo)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertComboProducts(products: List<PromotionComboProduct>)

    @Query("DELETE FROM promotion_combos")
    suspend fun deleteAllCombos()

    @Query("DELETE FROM promotion_combo_products")
    suspend fun deleteAllComboProducts()
}
