package com.example.carlosproducts.ui.orderitemslist

import android.icu.math.BigDecimal
import com.example.carlosproducts.data.ActiveOrderScreenState
import com.example.carlosproducts.data.promotion.PromotionComboWithEligibleIds
import com.example.carlosproducts.ui.orderlist.OrderLinesUiState

/**
 * Computes how many "points" of each combo the user has earned via purchases.
 */
internal fun comboProgress(
	promos: List<PromotionComboWithEligibleIds>,
	state: ActiveOrderScreenState,
	specialPrices: Map<Int, BigDecimal>
): Map<String, Int> {
	val progress = mutableMapOf<String, Int>()
	// Unless the lines state is Success, there are no lines and every combo scores 0.
	val lines = (state.orderLinesState as? OrderLinesUiState.Success)?.lines ?: emptyList()

	// Points sum the quantities of non-bonus lines whose product is eligible and absent from
	// specialPrices. A repeated combo id keeps the last value.
	promos.forEach { comboWithIds ->
		// Points from current purchases
		val points = lines
			.filter { line ->
				line.state != "BONUS" &&
						!specialPrices.containsKey(line.productCode) &&
						comboWithIds.eligibleProducts.any { it.productCode == line.productCode }
			}
			.sumOf { it.quantity }

		progress[comboWithIds.combo.id] = points
	}
	return progress
}
