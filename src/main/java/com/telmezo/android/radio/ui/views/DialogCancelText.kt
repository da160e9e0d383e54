/*
 * Renders the platform's localized Cancel label in the theme's secondary color.
 */
package com.telmezo.android.radio.ui.views

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/**
 * As a RowScope extension it can only be called inside a Row scope, such as a button's content
 * lambda.
 */
@Composable
fun RowScope.DialogCancelText() {
    Text(
        text = stringResource(android.R.string.cancel),
        color = MaterialTheme.colorScheme.secondary
    )
}
