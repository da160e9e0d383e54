/*
 * Draws the default Material Facebook icon with a null content description, so accessibility
 * services treat it as decorative.
 */
package com.telmezo.android.radio.show

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Facebook
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

@Composable
fun FacebookIcon() {
    Icon(Icons.Default.Facebook, contentDescription = null)
}
