/*
 * A single-line text field keeps the crossfade duration text in a MutableState owned by the caller
 * and passes every change to setCrossfadeDuration. The Done key only clears focus. Because it
 * extends AnimatedVisibilityScope, it can only be called inside AnimatedVisibility content.
 */
package com.telmezo.android.radio.creationflow

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

// Numeric input for the crossfade duration in milliseconds.
@Composable
internal fun AnimatedVisibilityScope.CrossfadeDurationFieldContent(
    crossfadeDurationText: MutableState<String>,
    setCrossfadeDuration: (String) -> Unit,
    localFocusManager: FocusManager
) {
    OutlinedTextField(
            value = crossfadeDurationText.value,
            onValueChange = { text ->
                crossfadeDurationText.value = text
                setCrossfadeDuration(text)
            },
            modifier = Modifier.fillMaxWidth().padding(4.dp),
            label = { Text(text = "Crossfade duration (ms)") },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = { localFocusManager.clearFocus() }),
            singleLine = true
    )
}
