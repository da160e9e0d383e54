/*
 * Renders the platform's localized OK label in the theme's secondary color.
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
fun RowScope.OkButtonText() {
    Text(
        text = stringResource(android.R.string.ok),
        color = MaterialTheme.colorScheme.secondary
    )
}
