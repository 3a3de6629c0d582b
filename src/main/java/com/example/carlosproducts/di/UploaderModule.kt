/*
 * Builds OrderXmlUploader from the graph's ApiService and the application context, passing both as
 * named arguments.
 */
package com.example.carlosproducts.di

import android.content.Context

import com.example.carlosproducts.api.ApiService
import com.example.carlosproducts.data.order.OrderXmlUploader

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

/**
 * Hilt module for providing upload-related components
 */
@Module
@InstallIn(SingletonComponent::class)
object UploaderModule {

    /**
     * With no scope annotation, Hilt runs this provider for each injection, so every consumer gets
     * a fresh OrderXmlUploader.
     */
    @Provides
    fun provideOrderXmlUploader(
        apiService: ApiService,
        @ApplicationContext context: Context
    ): OrderXmlUploader {
        return OrderXmlUploader(
            apiService = apiService,
            context = context
        )
    }
}
