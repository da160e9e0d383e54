/*
 * Keeps a local slider position that follows every drag step, and a restartable effect that
 * reports that position to the caller after a quiet period.
 */
package com.telmezo.android.radio.ui.views

import androidx.compose.material3.Slider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import kotlinx.coroutines.delay

/**
 * A slider that moves with the finger at once but reports its value only once it has rested for
 * debounceMillis, so a drag sends one change instead of one per step.
 */
@Composable
fun DebouncedSlider(
    value: Float,
    onValueChange: (Float) -> Unit,
    modifier: Modifier = Modifier,
    valueRange: ClosedFloatingPointRange<Float> = 0f..1f,
    debounceMillis: Long = 300,
) {
    // Keyed by value, so a new value from the caller throws away the local position and starts
    // again from that value.
    var position by remember(value) { mutableFloatStateOf(value) }
    // Lets the effect call the newest callback without restarting when the caller passes a new
    // lambda.
    val report by rememberUpdatedState(onValueChange)
    // Each position change cancels the pending delay and starts a new one. Dragging to 0.2, then
    // 0.5, then 0.6, each within 300ms, reports only 0.6.
    LaunchedEffect(position) {
        // Nothing is reported when the position already equals the caller's value, as happens
        // right after a reset.
        if (position != value) {
            delay(debounceMillis)
            report(position)
        }
    }
    Slider(value = position, onValueChange = { position = it }, modifier = modifier, valueRange = valueRange)
}
