/*
 * Renders SingleSelectionDialogContent with six placeholder options and a hint text.
 */
package com.telmezo.android.radio.ui.views

import androidx.compose.runtime.Composable

@Composable
fun SingleSelectionDialogSample() {
    SingleSelectionDialogContent(
        title = "Title",
        items = listOf(
            "Option 1", "Option 2", "Option 3",
            "Option 4", "Option 5", "Option 6"
        ),
        hint = "This will help you with some feature",
        onSelect = {}
    )
}
