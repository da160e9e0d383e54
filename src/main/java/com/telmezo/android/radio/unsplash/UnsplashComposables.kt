/*
 * Small composables for the unsplash package: a theme wrapper around screen content and a
 * back-arrow icon.
 */
package com.telmezo.android.radio.unsplash

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.telmezo.android.R
import com.telmezo.android.radio.ui.theme.RadioTheme

/**
 * The root of the screen content: the app theme around it.
 */
@Composable
fun RootComposableWrapper(content: @Composable () -> Unit) {
    // Content passed here is composed inside RadioTheme.
    RadioTheme(content = content)
}

/**
 * The back arrow of the toolbar.
 */
@Composable
fun ToolbarNavigationIndicator() {
    // The auto-mirrored arrow flips to point right in right-to-left layouts.
    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.common_back_button))
}
