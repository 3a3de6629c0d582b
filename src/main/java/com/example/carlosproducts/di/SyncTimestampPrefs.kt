package com.example.carlosproducts.di

import javax.inject.Qualifier

/**
 * Qualifier for sync timestamp SharedPreferences
 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class SyncTimestampPrefs
