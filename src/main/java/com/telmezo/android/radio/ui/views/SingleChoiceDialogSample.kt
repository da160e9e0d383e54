/*
 * Renders SingleChoiceDialogContent with two placeholder options, a hint and selectedItem set to
 * 0.
 */
package com.telmezo.android.radio.ui.views

import androidx.compose.runtime.Composable

@Composable
fun SingleChoiceDialogSample() {
    SingleChoiceDialogContent(
        title = "Title",
        items = arrayOf("Option 1", "Option 2"),
        hint = "This will help you with some feature",
        selectedItem = 0,
        onConfirm = {},
        onDismiss = {}
    )
}
