/*
 * Declares the Retrofit endpoints of the backend. GET calls fetch products, orders, favourites,
 * customer prices, customers, daily compensation and combos, and most of them pass a
 * since_timestamp value. POST calls upload new customers and order XML, log in, register, change
 * passwords and update customer locations. The fetch methods return converted response objects,
 * while the POST methods return a raw Response<ResponseBody>, so callers check the status and read
 * the body themselves. Every method is a suspend function and must be called from a coroutine.
 */
package com.example.carlosproducts.api

import com.example.carlosproducts.data.ChangePasswordBody
import com.example.carlosproducts.data.CompensationResponse
import com.example.carlosproducts.data.CustomersApiResponse
import com.example.carlosproducts.data.FavouritesApiResponse
import com.example.carlosproducts.data.LoginBody
import com.example.carlosproducts.data.NewCustomerBody
import com.example.carlosproducts.data.OrdersApiResponse
import com.example.carlosproducts.data.ProductsApiResponse
import com.example.carlosproducts.data.RegistrationBody
import com.example.carlosproducts.data.UpdateLocationBody
import com.example.carlosproducts.data.customerprice.CustomerPricesApiResponse
import com.example.carlosproducts.data.promotion.CombosApiResponse

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface ApiService {

    /**
     * These are compile-time constants because annotation arguments must be constants, which lets
     * several endpoints share the same query name.
     */
    companion object {
        const val QUERY_PARAM_SINCE_TIMESTAMP = "since_timestamp"
        const val ENDPOINT_GET_PRODUCTS = "myphp.php"
        const val ENDPOINT_GET_ORDERS = "get_orders.php"
    }

    /**
     * Because the return type is the body itself, a non-success HTTP status or a body that cannot
     * be converted throws instead of returning a value.
     */
    @GET(ENDPOINT_GET_PRODUCTS)
    suspend fun getProductsSince(@Query(QUERY_PARAM_SINCE_TIMESTAMP) sinceTimestamp: Long): ProductsApiResponse

    @GET(ENDPOINT_GET_ORDERS)
    suspend fun getOrdersSince(
        @Query(QUERY_PARAM_SINCE_TIMESTAMP) sinceTimestamp: Long,
        @Query("username") username: String
    ): OrdersApiResponse

    @GET("getfavourites.php")
    suspend fun getFavouritesFromServer(@Query(QUERY_PARAM_SINCE_TIMESTAMP) sinceTimestamp: Long): FavouritesApiResponse


    /**
     * When customerNumber is left null, Retrofit leaves the customer_number parameter out of the
     * URL, so only since_timestamp is sent.
     */
    @GET("get_customer_prices.php")
    suspend fun getCustomerPrices(
        @Query(QUERY_PARAM_SINCE_TIMESTAMP) sinceTimestamp: Long,
        @Query("customer_number") customerNumber: Int? = null
    ): CustomerPricesApiResponse


    /**
     * A null nif is also left out of the query string.
     */
    @GET("customer.php")
    suspend fun getCustomers(
        @Query(QUERY_PARAM_SINCE_TIMESTAMP) sinceTimestamp: Long,
        @Query("nif") nif: String? = null
    ): CustomersApiResponse


    @POST("add_customer.php") // The endpoint for adding a new customer
    suspend fun uploadNewCustomer(
        @Body newCustomerBody: NewCustomerBody // The body contains the new customer's details
    ): Response<ResponseBody>


    /**
     * The caller must build the XML RequestBody, and this header sets its declared content type.
     */
    @POST("uploadOrderXml.php")
    @Headers("Content-Type: application/xml;  charset=utf-8")
    suspend fun uploadOrderXml(
        @Body requestBody: RequestBody
    ): Response<ResponseBody>


    @POST("login.php")
    suspend fun login(
        @Body loginBody: LoginBody
    ): Response<ResponseBody>

    @POST("register.php")
    suspend fun register(
        @Body registrationBody: RegistrationBody
    ): Response<ResponseBody>


    @POST("change_password.php")
    suspend fun changePassword(
        @Body changePasswordBody: ChangePasswordBody
    ): Response<ResponseBody>


    @POST("update_customer_location.php")
    suspend fun updateCustomerLocation(
        // THIS is the body of the POST request
        @Body updateLocationBody: UpdateLocationBody): Response<ResponseBody>


    /**
     * Unlike the other fetches, this one has no since_timestamp, only the username.
     */
    @GET("get_compensation_by_day.php")
    suspend fun getCompensationByDay(
        @Query("username") username: String
    ): CompensationResponse

    @GET("get_combos.php")
    suspend fun getCombos(): CombosApiResponse

}
