package com.telmezo.android.radio.ui.views

import androidx.compose.runtime.Composable

@Composable
fun SingleTextFieldDialogSample() {
    // The button texts are label strings; clicks go through the lambdas.
    SingleTextFieldDialogContent(
        title = "Rename audio",
        hint = "Audio name",
        confirmButtonString = "Save",
        cancelButtonString = "Close",
        onConfirm = {},
        onCancel = {},
        onDismissRequest = {}
    )
}
