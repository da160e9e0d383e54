/*
 * Renders one language entry as a plain Text with default styling.
 */
package com.telmezo.android.radio.creationflow

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun LanguageItemText(item: String) {
    Text(item)
}
