package com.example.carlosproducts.di

import javax.inject.Qualifier

/**
 * Qualifier for user preferences SharedPreferences
 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class UserPrefs
