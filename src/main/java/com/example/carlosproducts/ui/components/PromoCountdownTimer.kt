/*
 * Renders a bold red label counting down to an end time and refreshes it once a second from the
 * device clock. The only state is a remembered Duration. A coroutine keyed on the end time
 * recomputes that Duration until it turns negative, and the label then disappears.
 */
package com.example.carlosproducts.ui.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import java.time.Duration
import java.time.LocalDateTime
import kotlinx.coroutines.delay

/**
 * Time left until [timeEnd] (device local clock), ticking every second; shows nothing once it has passed.
 */
@Composable
fun PromoCountdownTimer(timeEnd: LocalDateTime, modifier: Modifier = Modifier) {
    // Keyed on timeEnd, so passing a new end time starts again from a fresh difference instead of
    // keeping the old count.
    var remaining by remember(timeEnd) { mutableStateOf(Duration.between(LocalDateTime.now(), timeEnd)) }
    LaunchedEffect(timeEnd) {
        // The loop ends once the end time has passed, so the coroutine stops ticking when the
        // label is no longer shown.
        while (!remaining.isNegative) {
            delay(1000)
            remaining = Duration.between(LocalDateTime.now(), timeEnd)
        }
    }
    if (remaining.isNegative) return
    val totalSeconds = remaining.seconds
    // 90061 seconds is one day plus 3661 seconds, so it shows 1d 01:01:01. Below a day the hours
    // field runs from 00 to 23.
    val text = if (totalSeconds >= 86400) "Termina em ${totalSeconds / 86400}d %02d:%02d:%02d".format(totalSeconds % 86400 / 3600, totalSeconds % 3600 / 60, totalSeconds % 60)
    else "Termina em %02d:%02d:%02d".format(totalSeconds / 3600, totalSeconds % 3600 / 60, totalSeconds % 60)
    Text(
        text = text,
        modifier = modifier,
        color = Color.Red,
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.labelSmall
    )
}
