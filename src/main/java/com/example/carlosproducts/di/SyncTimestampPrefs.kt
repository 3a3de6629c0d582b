package com.example.carlosproducts.di

import javax.inject.Qualifier

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * Qualifier for sync timestamp SharedPreferences
 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class SyncTimestampPrefs
