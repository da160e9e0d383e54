package com.telmezo.android.radio.ui.views

import androidx.compose.runtime.Composable

@Composable
fun SingleTextFieldDialogSample() {
    // onSave and onDismiss take label strings here; clicks go through the lambdas.
    SingleTextFieldDialogContent(
        dialogTitle = "Rename audio",
        label = "Audio name",
        onSave = "Save",
        onDismiss = "Close",
        onSaveClick = {},
        onValueUpdated = {},
        onDismissRequest = {}
    )
}
