package com.example.carlosproducts.di

import android.icu.math.BigDecimal

import com.example.carlosproducts.BuildConfig
import com.example.carlosproducts.api.ApiService
import com.example.carlosproducts.data.typeadapter.AndroidBigDecimalTypeAdapter
import com.google.gson.Gson
import com.google.gson.GsonBuilder

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import java.util.concurrent.TimeUnit

import javax.inject.Singleton

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Hilt module for providing Retrofit with proper TypeAdapter registration
 *
 * This module configures the Retrofit service with an OkHttpClient that has
 * connect and read timeouts of 30 seconds.
 *
 * It also registers a custom TypeAdapter for BigDecimal to handle proper
 * serialization and deserialization of decimal values in JSON format.
 */
@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    /**
     * Retrofit's baseUrl throws unless the URL ends with "/"; keep the trailing slash.
     */
    private const val BASE_URL = "https://orders-backend.example/"

    /**
     * Provides a standard HttpLoggingInterceptor for debugging network requests
     */
    @Provides
    @Singleton
    fun provideHttpLoggingInterceptor(): HttpLoggingInterceptor {
        return HttpLoggingInterceptor().apply {
            // BODY logs headers and the full body of every request and response, credentials
            // included, so only debug builds log.
            level = if (BuildConfig.DEBUG) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
        }
    }

    /**
     * Provides a configured OkHttpClient with:
     * 1. Connect and read timeouts of 30 seconds
     * 2. Logging interceptor for debugging
     */
    @Provides
    @Singleton
    fun provideOkHttpClient(loggingInterceptor: HttpLoggingInterceptor): OkHttpClient {
        // Write timeout is not set, so OkHttp's default applies to uploads.
        return OkHttpClient.Builder()
            .addInterceptor(loggingInterceptor)
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()
    }

    /**
     * Provides a Gson instance with our custom BigDecimal TypeAdapter
     */
    @Provides
    @Singleton
    fun provideGson(): Gson {
        // registerTypeAdapter matches the exact type android.icu.math.BigDecimal only;
        // java.math.BigDecimal fields still use Gson's built-in handling.
        return GsonBuilder()
            .registerTypeAdapter(BigDecimal::class.java, AndroidBigDecimalTypeAdapter())
            .setLenient() // Be more lenient with JSON parsing
            .create()
    }

    /**
     * Provides the Retrofit ApiService with the configured Gson and OkHttpClient
     */
    @Provides
    @Singleton
    fun provideApiService(gson: Gson, okHttpClient: OkHttpClient): ApiService {
        // This Gson instance is the one carrying the BigDecimal adapter; a converter built from a
        // plain Gson would not use it.
        return Retrofit.Builder()
            .baseUrl(System.getProperty("carlosproducts.baseUrl", BASE_URL))
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(ApiService::class.java)
    }
}
