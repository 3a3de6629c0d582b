/*
 * Names two constants, UNIT and PACKAGE; their ordinals follow declaration order.
 */
package com.example.carlosproducts.types

enum class UnitType { UNIT, PACKAGE }
