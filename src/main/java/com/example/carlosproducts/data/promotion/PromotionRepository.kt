/*
 * Keeps promotion combos in the local Room database in step with the server and exposes the ones
 * still running. fetchAndUpdateCombos wipes both combo tables and rewrites them from the API
 * response. getActiveCombos observes the DAO's combo rows with their product ids and filters them
 * again on each emission.
 */
package com.example.carlosproducts.data.promotion

import androidx.room.withTransaction
import com.example.carlosproducts.api.ApiService
import com.example.carlosproducts.data.ProductDatabase
import com.example.carlosproducts.util.NetworkResponse
import com.example.carlosproducts.util.safeApiCall
import java.time.LocalDateTime
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

@Singleton
class PromotionRepository @Inject constructor(
    private val apiService: ApiService,
    private val promotionComboDao: PromotionComboDao,
    private val database: ProductDatabase
) {
    fun getActiveCombos(): Flow<List<PromotionComboWithEligibleIds>> =
        promotionComboDao.getCombosWithProductIds().map { list ->
            val now = LocalDateTime.now()
            // A null end date means no expiry. The cutoff is the clock at each emission, so a
            // combo that expires while the tables stay unchanged is still listed until the next
            // emission.
            list.filter { it.combo.endDate == null || it.combo.endDate.isAfter(now) }
        }

    suspend fun fetchAndUpdateCombos(): NetworkResponse<Int> =
        safeApiCall {
            val response = apiService.getCombos()
            // One transaction: observers never see the combos half replaced, and a failed insert
            // leaves the stored ones as they were.
            database.withTransaction {
                promotionComboDao.deleteAllCombos()
                promotionComboDao.deleteAllComboProducts()
                response.combos.forEach { dto ->
                    promotionComboDao.insertCombo(
                        PromotionCombo(
                            id = dto.id,
                            name = dto.name,
                            thresholdQuantity = dto.thresholdQuantity,
                            rewardProductId = dto.rewardProductId,
                            rewardQuantity = dto.rewardQuantity,
                            endDate = dto.endDate?.let {
                                // A date and time separated by a space becomes ISO form with 'T'.
                                // Unparsable text yields null, which getActiveCombos treats as
                                // never expiring.
                                try { LocalDateTime.parse(it.replace(" ", "T")) } catch (e: Exception) { null }
                            }
                        )
                    )
                    promotionComboDao.insertComboProducts(
                        dto.eligibleCodes.map { code -> PromotionComboProduct(dto.id, code) }
                    )
                }
            }
            // The result counts the combos in the response.
            response.combos.size
        }
}
