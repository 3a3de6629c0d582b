/*
 * Exposes the DAOs of ProductDatabase to Hilt's application-wide graph, so classes can inject a
 * single DAO instead of the whole database. Every provider takes ProductDatabase as its only
 * parameter and returns one of its accessor results, so the graph must hold a ProductDatabase
 * binding.
 */
package com.example.carlosproducts.di

import com.example.carlosproducts.data.ProductDatabase
import com.example.carlosproducts.data.customer.CustomerDao
import com.example.carlosproducts.data.customerprice.CustomerPriceDao
import com.example.carlosproducts.data.favourites.FavouritesDao
import com.example.carlosproducts.data.order.OrderDao
import com.example.carlosproducts.data.orderline.OrderLineDao
import com.example.carlosproducts.data.product.ProductDao
import com.example.carlosproducts.data.promotion.PromotionComboDao

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object DaoModule {

    @Provides
    @Singleton
    fun provideProductDao(db: ProductDatabase): ProductDao {
        return db.productDao()
    }

    @Provides
    @Singleton
    fun provideCustomerDao(db: ProductDatabase): CustomerDao {
        return db.customerDao()
    }

    @Provides
    @Singleton
    fun provideOrderDao(db: ProductDatabase): OrderDao {
        return db.orderDao()
    }

    @Provides
    @Singleton
    fun provideOrderLineDao(db: ProductDatabase): OrderLineDao {
        return db.orderLineDao()
    }

    @Provides
    @Singleton
    fun provideFavouritesDao(db: ProductDatabase): FavouritesDao {
        return db.favouritesDao()
    }

    @Provides
    @Singleton
    fun providePromotionComboDao(db: ProductDatabase): PromotionComboDao {
        return db.promotionComboDao()
    }

    @Provides
    @Singleton
    fun provideCustomerPriceDao(db: ProductDatabase): CustomerPriceDao {
        return db.customerPriceDao()
    }
}
