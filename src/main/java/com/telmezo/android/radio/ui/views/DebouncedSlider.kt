package com.telmezo.android.radio.ui.views

import androidx.compose.material3.Slider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import kotlinx.coroutines.delay

/**
 * A slider that follows the finger at once but reports the value only once it has rested for
 * debounceMs, so a drag sends one change instead of one per step.
 */
@Composable
fun DebouncedSlider(
    value: Float,
    onValueChange: (Float) -> Unit,
    modifier: Modifier = Modifier,
    debounceMs: Long = 300,
) {
    var current by remember(value) { mutableFloatStateOf(value) }

    LaunchedEffect(current) {
        if (current != value) {
            delay(debounceMs)
            onValueChange(current)
        }
    }

    Slider(value = current, onValueChange = { current = it }, modifier = modifier)
}
