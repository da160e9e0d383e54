package com.telmezo.android.radio.creationflow

import androidx.compose.runtime.MutableState

/**
 * Opens the screen's "more actions" menu.
 */
class OpenScreenMenuAction(
    private val menuExpanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Composables reading menuExpanded, such as a DropdownMenu's expanded flag, recompose
        // open.
        menuExpanded.value = true
    }
}
