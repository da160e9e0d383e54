/*
 * Shows the dropdown's trailing arrow icon and reads the shared expanded flag, so the icon
 * recomposes to match whether the podcast menu is open.
 */
package com.telmezo.android.radio.creationflow

import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

class TrailingIconContent(private val expandedPodcasts: MutableState<Boolean>) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        ExposedDropdownMenuDefaults.TrailingIcon(expanded = expandedPodcasts.value)
    }
}
