/*
 * Keeps only the combos that still owe a reward. Points are summed as in comboProgress, turned
 * into earned rewards, and then compared both with the bonus lines already in the order and with
 * the rewardsClaimed count.
 */
package com.example.carlosproducts.ui.orderitemslist

import android.icu.math.BigDecimal
import com.example.carlosproducts.data.ActiveOrderScreenState
import com.example.carlosproducts.data.promotion.PromotionComboWithEligibleIds
import com.example.carlosproducts.ui.orderlist.OrderLinesUiState

/**
 * Filters the given promotions to only those with unclaimed rewards.
 */
internal fun combosWithPendingRewards(
	promos: List<PromotionComboWithEligibleIds>,
	state: ActiveOrderScreenState,
	rewardsClaimed: Map<String, Int>,
	specialPrices: Map<Int, BigDecimal>
): List<PromotionComboWithEligibleIds> {
	val lines = (state.orderLinesState as? OrderLinesUiState.Success)?.lines ?: emptyList()

	return promos.filter { comboWithIds ->
		val points = lines
			.filter { line ->
				line.state != "BONUS" &&
						!specialPrices.containsKey(line.productCode) &&
						comboWithIds.eligibleProducts.any { it.productCode == line.productCode }
			}
			.sumOf { it.quantity }

		val threshold = comboWithIds.combo.thresholdQuantity
		// A zero threshold would make the division below fail, so non-positive thresholds drop the
		// combo.
		if (threshold <= 0) return@filter false

		// Integer division: 7 points with threshold 3 earn 2 rewards, and the leftover point
		// counts toward nothing yet.
		val eligibleCount = points / threshold
		val totalRewardQty = eligibleCount * comboWithIds.combo.rewardQuantity
		val alreadyClaimedQty = lines
			.filter { it.id.startsWith("BONUS_${comboWithIds.combo.id}_") }
			.sumOf { it.quantity }
		val rewardsAlreadyClaimed = (rewardsClaimed[comboWithIds.combo.id] ?: 0) >= eligibleCount

		totalRewardQty > alreadyClaimedQty && !rewardsAlreadyClaimed
	}
}
