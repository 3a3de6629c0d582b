package com.example.carlosproducts.ui.orderitemslist

import android.icu.math.BigDecimal
import android.icu.math.MathContext
import android.util.Log
import com.example.carlosproducts.data.order.Order
import com.example.carlosproducts.data.orderline.OrderLine
import com.example.carlosproducts.data.product.Product
import java.time.LocalDateTime
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update

/**
 * Rebuilds net, tax and SDR totals from the lines, and writes the order back only when a rounded
 * total differs from the stored one.
 */
internal suspend fun OrderLineViewModel.updateOrderTotals(orderLines: List<OrderLine>,currentOrderForTotals: Order) {
	val productIds = orderLines.map { it.productId }.distinct()
	val products =
		if (productIds.isNotEmpty()) {
			// A failed product lookup ends the update, so totals without tax or SDR never replace
			// the stored ones.
			try {
				productRepository
					.getProductsByIds(productIds)
					.firstOrNull()
					?.associateBy { it.id }
					?: emptyMap()
			} catch (e: Exception) {
				Log.e(
					"OrderLineVM",
					"Error fetching products for total calculation",
					e
				)
				_activeOrderScreenState.update {
					it.copy(orderError = "Error fetching product details for totals.")
				}
				return
			}
		} else {
			emptyMap<Int, Product>() // No products, so products map is empty
		}


		var calculatedNetTotal = BigDecimal.ZERO
		var calculatedTaxPayable = BigDecimal.ZERO
		var calculatedSdrPayable = BigDecimal.ZERO
		val sdrAmountPerUnit = BigDecimal("0.10")
		// Intermediates keep 16 significant digits, so line totals are exact to the cent before the
		// final two-place rounding.
		val mathContext = MathContext(16, MathContext.PLAIN) // 16 significant digits

		for (line in orderLines) {
			val product = products[line.productId]

			val quantityInUnits = line.quantityTotal // quantityTotal is an integer
			val unitPrice = line.price // price is BigDecimal
			val lineDiscountPercent = line.discount // discount is BigDecimal (e.g., 10 for 10%)

			// lineTotalPreDiscount = quantityInUnits * unitPrice
			val lineSubTotalContribution = unitPrice.multiply(
				BigDecimal(quantityInUnits),
				mathContext
			)

			// lineAfterDiscount = lineTotalPreDiscount * (1 - (lineDiscountPercent / 100))
			val discountFactor =
				BigDecimal.ONE.subtract(
					lineDiscountPercent.divide(
						BigDecimal(100),
						mathContext
					)
				)
			// Example: quantity 3 at 10.00 with discount 10 gives factor 0.9 and a net of 27.0.
			val lineNetContribution =
				lineSubTotalContribution.multiply(discountFactor, mathContext)

			calculatedNetTotal =
				calculatedNetTotal.add(lineNetContribution)

			// Use the calculated lineNetContribution for tax calculation
			product?.let {
				// taxRate multiplies the discounted line net directly, so 0.16 adds 16%. A line
				// whose product is missing adds no tax and no SDR.
				if (it.taxRate > BigDecimal.ZERO) {
					calculatedTaxPayable = calculatedTaxPayable.add(
						lineNetContribution.multiply( // Tax based on the net price of the line
							it.taxRate,
							mathContext
						)
					)
				}
			}

			product?.let {
				if (it.isSDR == 1) { // 1 means it is SDR
					// SDR is 0.10 per unit regardless of discount, and only reaches the gross
					// total.
					calculatedSdrPayable = calculatedSdrPayable.add(BigDecimal(quantityInUnits).multiply(sdrAmountPerUnit))
				}
			}
		}

		// Gross is rounded once from unrounded parts, so it can differ by a cent from rounded net
		// plus rounded tax.
		val newGrossTotal = calculatedNetTotal
			.add(calculatedTaxPayable)
			.add(calculatedSdrPayable)

		// Round final totals to 2 decimal places for currency
		val roundedNetTotal =
			calculatedNetTotal.setScale(
				2,
				BigDecimal.ROUND_HALF_UP
			)
		val roundedTaxPayable =
			calculatedTaxPayable.setScale(
				2,
				BigDecimal.ROUND_HALF_UP
			)
		val roundedGrossTotal =
			newGrossTotal.setScale(
				2,
				BigDecimal.ROUND_HALF_UP
			)

		// Unchanged totals skip the write and leave lastUpdateDate as it was.
		if (currentOrderForTotals.grossTotal != roundedGrossTotal ||
			currentOrderForTotals.netTotal != roundedNetTotal ||
			currentOrderForTotals.taxPayable != roundedTaxPayable
		) {
			Log.d(
				"OrderLineVM",
				"Totals have changed. Updating DB. Old Gross: ${currentOrderForTotals.grossTotal}, New Gross: $roundedGrossTotal"
			)

			val orderWithUpdatedTotals =
				currentOrderForTotals.copy(
					netTotal = roundedNetTotal,
					taxPayable = roundedTaxPayable,
					grossTotal = roundedGrossTotal,
					lastUpdateDate = LocalDateTime.now()
				)

			// Update UI state immediately for responsiveness
			_activeOrderScreenState.update {
				// The UI shows the new totals before the write, and keeps them even if the write
				// fails.
				it.copy(
					order = orderWithUpdatedTotals,
					orderError = null
				)
			}

			// The write is awaited through the first emission of the returned flow.
			try {
				// Perform the database write operation
				orderRepository.insertOrReplaceOrder(orderWithUpdatedTotals).firstOrNull()
				Log.i(
					"OrderLineVM",
					"Order ${currentOrderForTotals.id} totals updated and saved to DB."
				)

			} catch (e: Exception) {
				Log.e(
					"OrderLineVM",
					"Failed to save order with updated totals for order ID ${currentOrderForTotals.id}",
					e
				)
				// Update UI to show error, but keep the calculated (unsaved) totals in _activeOrderScreenState.
				_activeOrderScreenState.update {
					it.copy(orderError = "Error saving updated totals: ${e.message}")
				}
			}
		} else {
			Log.d(
				"OrderLineVM",
				"Totals are the same. Skipping DB write for order ${currentOrderForTotals.id}."
			)
		}

	}
