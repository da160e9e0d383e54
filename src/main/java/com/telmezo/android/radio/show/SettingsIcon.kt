/*
 * Draws the default Material settings icon in light gray, with "settings" as the content
 * description read by accessibility services.
 */
package com.telmezo.android.radio.show

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
fun SettingsIcon() {
    Icon(
        Icons.Default.Settings, "settings", tint =
        Color.LightGray
    )
}
