/*
 * Lists the three customer states: active, inactive and pending.
 */
package com.example.carlosproducts.data.customer

enum class CustomerState  {
       ACTIVE ,
       INACTIVE,
       PENDING
}
