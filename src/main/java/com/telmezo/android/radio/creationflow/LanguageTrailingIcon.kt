/*
 * Draws the standard exposed-dropdown arrow icon, whose direction follows the shared language flag
 * and updates when that state changes.
 */
package com.telmezo.android.radio.creationflow

import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
fun LanguageTrailingIcon(expandedLanguages: MutableState<Boolean>) {
    ExposedDropdownMenuDefaults.TrailingIcon(expanded = expandedLanguages.value)
}
