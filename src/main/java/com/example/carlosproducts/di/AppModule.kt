/*
 * Registers two app-wide singletons: one ProductDatabase and the private "user_prefs"
 * SharedPreferences. Both are built from the application context.
 */
package com.example.carlosproducts.di

import android.content.Context
import android.content.SharedPreferences
import com.example.carlosproducts.data.ProductDatabase
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

/**
 * Provides the database and the preferences file that holds the logged-in "username".
 */
@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    /**
     * The database gets its own CoroutineScope with a SupervisorJob, so one failing child job does
     * not cancel the others. checkNotNull throws IllegalStateException if getDatabase returns
     * null.
     */
    @Provides
    @Singleton
    fun provideProductDatabase(@ApplicationContext context: Context): ProductDatabase =
        checkNotNull(ProductDatabase.getDatabase(context, CoroutineScope(SupervisorJob())))

    /**
     * MainActivity reads "username" and the first-sync flag from this same file.
     */
    @Provides
    @Singleton
    fun provideSharedPreferences(@ApplicationContext context: Context): SharedPreferences =
        context.getSharedPreferences("user_prefs", Context.MODE_PRIVATE)
}
