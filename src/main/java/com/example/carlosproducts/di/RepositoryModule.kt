/*
 * Maps each repository interface to its implementation, so consumers inject the interface and Hilt
 * supplies the Impl. The abstract @Binds methods have no body: Hilt resolves the parameter type
 * from the graph and returns it as the interface type, so each Impl must itself be constructible
 * by Hilt, typically through an @Inject constructor.
 */
package com.example.carlosproducts.di

import com.example.carlosproducts.data.ChangePasswordRepository
import com.example.carlosproducts.data.ChangePasswordRepositoryImpl
import com.example.carlosproducts.data.CompensationRepository
import com.example.carlosproducts.data.CompensationRepositoryImpl
import com.example.carlosproducts.data.LoginRepository
import com.example.carlosproducts.data.LoginRepositoryImpl
import com.example.carlosproducts.data.RegistrationRepository
import com.example.carlosproducts.data.RegistrationRepositoryImpl
import com.example.carlosproducts.data.customer.CustomerRepository
import com.example.carlosproducts.data.customer.CustomerRepositoryImpl
import com.example.carlosproducts.data.order.OrderRepository
import com.example.carlosproducts.data.order.OrderRepositoryImpl
import com.example.carlosproducts.data.orderline.OrderLineRepository
import com.example.carlosproducts.data.orderline.OrderLineRepositoryImpl
import com.example.carlosproducts.data.product.ProductRepository
import com.example.carlosproducts.data.product.ProductRepositoryImpl

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

/**
 * Hilt module for binding repository interfaces to their implementations
 */
@Module
@InstallIn(SingletonComponent::class)
abstract class RepositoryModule {
    @Singleton
    @Binds
    abstract fun bindCustomerRepository(
        impl: CustomerRepositoryImpl
    ): CustomerRepository

    @Singleton
    @Binds
    abstract fun bindProductRepository(
        impl: ProductRepositoryImpl
    ): ProductRepository

    @Singleton
    @Binds
    abstract fun bindOrderRepository(
        impl: OrderRepositoryImpl
    ): OrderRepository

    @Singleton
    @Binds
    abstract fun bindOrderLineRepository(
        impl: OrderLineRepositoryImpl
    ): OrderLineRepository

    /**
     * This binding has no scope annotation, so whether LoginRepository is shared or built anew per
     * injection depends only on any scope declared on LoginRepositoryImpl itself; the registration
     * binding below works the same way.
     */
    @Binds
    abstract fun bindLoginRepository(
        loginRepositoryImpl: LoginRepositoryImpl
    ): LoginRepository

    @Binds
    abstract fun bindRegistrationRepository(
        registrationRepositoryImpl: RegistrationRepositoryImpl
    ): RegistrationRepository

    @Singleton
    @Binds
    abstract fun bindChangePasswordRepository(
        changePasswordRepositoryImpl: ChangePasswordRepositoryImpl
    ): ChangePasswordRepository

    @Singleton
    @Binds
    abstract fun bindCompensationRepository(
        compensationRepositoryImpl: CompensationRepositoryImpl
    ): CompensationRepository
}
