/*
 * Renders SliderDialogContent with placeholder text, a 1 to 5 range, three steps and empty
 * callbacks.
 */
package com.telmezo.android.radio.ui.views

import androidx.compose.runtime.Composable

@Composable
fun SliderDialogSample() {
    SliderDialogContent(
        title = "Title",
        hint = "This will help you with some feature",
        value = 0.0f,
        valueRange = 1.0f..5.0f,
        steps = 3,
        onDismiss = {},
        onConfirm = {}
    )
}
