package com.telmezo.android.radio.ui.views

import androidx.compose.runtime.Composable

@Composable
fun SliderDialogSample() {
    // Placeholder values and no-op callbacks; nothing is saved or dismissed.
    SliderDialogContent(
        dialogTitle = "Title",
        dialogText = "This will help you with some feature",
        value = 0.0f,
        valueRange = 1.0f..5.0f,
        step = 3,
        onDismissRequest = {},
        onSave = {}
    )
}
