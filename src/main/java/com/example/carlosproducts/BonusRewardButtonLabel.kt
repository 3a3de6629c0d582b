/*
 * Renders label text in a row: "Concluído" once used bonus reaches the allowed total, otherwise
 * "Escolha" followed by that total.
 */
package com.example.carlosproducts

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

private class BonusRewardButtonLabel(
    private val currentUsedBonus: Int,
    private val totalAllowedBonus: Int
) {
    @Composable
    operator fun RowScope.invoke() {
        Text(if (currentUsedBonus >= totalAllowedBonus) "Concluído" else "Escolha $totalAllowedBonus")
    }
}
