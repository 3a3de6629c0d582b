/*
 * Supplies two separate app-private SharedPreferences files, told apart by the @UserPrefs and
 * @SyncTimestampPrefs qualifiers, since both share one type and Hilt could not otherwise choose
 * between them.
 */
package com.example.carlosproducts.di

import android.content.Context
import android.content.SharedPreferences

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

/**
 * Hilt module for providing storage-related objects
 */
@Module
@InstallIn(SingletonComponent::class)
object StorageModule {

    /**
     * Provides SharedPreferences for user-related data
     */
    @Provides
    @Singleton
    @UserPrefs
    fun provideUserSharedPreferences(
        @ApplicationContext context: Context
    ): SharedPreferences {
        // The file name is the storage key: renaming it opens an empty file and leaves saved
        // values in the old one.
        return context.getSharedPreferences("user_prefs", Context.MODE_PRIVATE)
    }

    /**
     * Provides SharedPreferences for sync timestamp data
     */
    @Provides
    @Singleton
    @SyncTimestampPrefs
    fun provideSyncTimestampSharedPreferences(
        @ApplicationContext context: Context
    ): SharedPreferences {
        return context.getSharedPreferences("last_sync_timestamp", Context.MODE_PRIVATE)
    }
}
