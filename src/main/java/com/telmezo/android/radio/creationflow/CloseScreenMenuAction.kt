package com.telmezo.android.radio.creationflow

import androidx.compose.runtime.MutableState

/**
 * Closes the screen's "more actions" menu.
 */
class CloseScreenMenuAction(
    private val menuExpanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Same effect as the menu's onDismissRequest and each item's close step.
        menuExpanded.value = false
    }
}
