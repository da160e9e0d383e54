/*
 * Stores a back-arrow lambda identical to BackArrowIcon, which NavigationBackButton draws inside
 * its button.
 */
package com.telmezo.android.radio.create.sections

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

val BackArrowIconContent = @Composable {
    // The auto-mirrored arrow flips direction in right-to-left layouts.
    Icon(
        Icons.AutoMirrored.Default.ArrowBack,
        contentDescription = "backIcon",
    ) }
