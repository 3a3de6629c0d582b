/*
 * Room DAO for the favourites table. It offers single-row upserts keyed by customer number, an
 * observable read for one customer, deletes for one customer or for all, and a batch helper that
 * loops over the single upsert.
 */
package com.example.carlosproducts.data.favourites

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface FavouritesDao {

    /**
     * REPLACE makes a second insert for an existing customer number overwrite that customer's
     * whole row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrUpdateFavourites(favourites: Favourites)

    /**
     * Emits null while no row exists for the customer, and emits again when the table changes.
     */
    @Query("SELECT * FROM favourites WHERE customerNumber = :customerNumber")
    fun getFavouritesByCustomerNumber(customerNumber: Int): Flow<Favourites?>

    @Query("DELETE FROM favourites WHERE customerNumber = :customerNumber")
    suspend fun deleteFavouritesByCustomerNumber(customerNumber: Int)

    @Query("DELETE FROM favourites")
    suspend fun clearAllFavourites()

    // Inserta o actualiza cada registro de la lista, uno a uno
    suspend fun insertOrUpdateAll(favouritesList: List<Favourites>) {
        // A list holding the same customer number twice keeps the later entry, since each call
        // replaces the earlier one. An empty list writes nothing.
        favouritesList.forEach { insertOrUpdateFavourites(it) }
    }
}
