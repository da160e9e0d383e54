/*
 * Stores a composable lambda that draws the Material back-arrow icon.
 */
package com.telmezo.android.radio.create.sections

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

val BackArrowIcon = @Composable {
    Icon(
        Icons.AutoMirrored.Default.ArrowBack,
        contentDescription = "backIcon",
    ) }
