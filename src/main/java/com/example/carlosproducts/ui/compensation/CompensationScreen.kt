/*
 * Shows the compensation days from CompensationViewModel that fall in the current calendar month,
 * with totals for that month and year, in Portuguese formatting. The month comes from the device
 * clock on each recomposition. Days are matched by the text prefix of their date, so dates must
 * start with yyyy-MM. Loading takes priority over an error, and an error over an empty list. If
 * there are days but none in this month, the totals still show and the list is replaced by an
 * empty message.
 */
package com.example.carlosproducts.ui.compensation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.example.carlosproducts.R
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import java.util.Locale

private val ptLocale = Locale("pt", "PT")

/**
 * Two decimals with a euro sign after a space, using the Portuguese decimal comma: 12.5 gives
 * "12,50 €".
 */
private fun euros(value: Double) = String.format(ptLocale, "%.2f €", value)

/**
 * Compensation per day for the current month, with the month's and the year's totals. Dates come
 * as yyyy-MM-dd.
 */
@Composable
fun CompensationScreen(viewModel: CompensationViewModel = hiltViewModel()) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val month = YearMonth.now()
    // YearMonth.toString gives yyyy-MM, so a day matches when its date text starts with it.
    // Sorting yyyy-MM-dd text puts the days in calendar order.
    val monthDays = uiState.days.filter { it.date.startsWith(month.toString()) }.sortedBy { it.date }
    // The trailing "-" limits the match to the year field at the start of the date.
    val yearTotal = uiState.days.filter { it.date.startsWith("${month.year}-") }.sumOf { it.totalCompensation }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(stringResource(R.string.monthly_performance_title), style = MaterialTheme.typography.titleLarge)
        when {
            uiState.isLoading -> CircularProgressIndicator(modifier = Modifier.align(Alignment.CenterHorizontally))
            uiState.error != null -> Text(uiState.error!!, color = MaterialTheme.colorScheme.error)
            uiState.days.isEmpty() -> Text(stringResource(R.string.no_compensation_found))
            else -> {
                // The month name and year, written in Portuguese.
                Text(month.format(DateTimeFormatter.ofPattern("MMMM yyyy", ptLocale)), style = MaterialTheme.typography.titleMedium)
                TotalRow(stringResource(R.string.earnings_in_month), monthDays.sumOf { it.totalCompensation })
                TotalRow(stringResource(R.string.yearly_total_label), yearTotal)
                HorizontalDivider()
                // Some days exist, but none in this month. The month total then reads "0,00 €",
                // and the year total can still be non-zero.
                if (monthDays.isEmpty()) {
                    CompensationEmptyText()
                } else {
                    LazyColumn(modifier = Modifier.fillMaxWidth()) {
                        items(monthDays) { day ->
                            Row(modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp)) {
                                Text(day.date, modifier = Modifier.weight(1f))
                                Text(euros(day.totalCompensation))
                            }
                            HorizontalDivider()
                        }
                    }
                }
            }
        }
    }
}

/**
 * A bold label fills the remaining width, with its euro amount at the end.
 */
@Composable
private fun TotalRow(label: String, value: Double) {
    Row(modifier = Modifier.fillMaxWidth()) {
        Text(label, modifier = Modifier.weight(1f), fontWeight = FontWeight.Bold)
        Text(euros(value), fontWeight = FontWeight.Bold)
    }
}
