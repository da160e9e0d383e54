package com.telmezo.android.radio.ui.views

import androidx.compose.runtime.Composable

@Composable
fun SingleChoiceDialogSample() {
    // Selected index 0 points at Option 1; the callbacks are empty placeholders.
    SingleChoiceDialogContent(
        dialogTitle = "Title",
        options = arrayOf("Option 1", "Option 2"),
        dialogText = "This will help you with some feature",
        selected = 0,
        onSelectedIndex = {},
        onDismiss = {}
    )
}
