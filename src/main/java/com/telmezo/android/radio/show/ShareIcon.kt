/*
 * Draws the outlined Material share icon in light gray, with "share" as its content description
 * for accessibility services.
 */
package com.telmezo.android.radio.show

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Share
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
fun ShareIcon() {
    Icon(Icons.Outlined.Share, "share", tint = Color.LightGray)
}
