package com.example.carlosproducts.di

import javax.inject.Qualifier

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * Qualifier for user preferences SharedPreferences
 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class UserPrefs
