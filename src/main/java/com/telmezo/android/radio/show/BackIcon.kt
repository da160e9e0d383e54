/*
 * Draws the filled Material back-arrow icon in light gray, with "backIcon" as its content
 * description for accessibility services.
 */
package com.telmezo.android.radio.show

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
fun BackIcon() {
    Icon(
        Icons.Filled.ArrowBack,
        "backIcon",
        tint = Color.LightGray
    )
}
