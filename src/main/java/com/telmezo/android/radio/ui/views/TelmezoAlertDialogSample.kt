/*
 * Fills TelmezoAlertDialog with a save icon, a question about discarding unsaved changes and two
 * button labels, wiring both actions to empty lambdas.
 */
package com.telmezo.android.radio.ui.views

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Save
import androidx.compose.runtime.Composable

/**
 * Being private and top level, it can only be referenced from within this file.
 */
@Composable
private fun TelmezoAlertDialogSample() {
    TelmezoAlertDialog(
        vector = Icons.Default.Save,
        iconContentDescription = "Unsaved Changes Dialog Icon",
        dialogTitle = "You sure?",
        dialogText = "Are you sure you don't want to save your current changes?",
        confirmButtonText = "I hope so",
        dismissButtonText = "Nah",
        onConfirmation = {},
        onDismissRequest = {},
    )
}
