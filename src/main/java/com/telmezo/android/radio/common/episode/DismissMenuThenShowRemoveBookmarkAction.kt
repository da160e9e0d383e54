/*
 * Function object that collapses the menu and then sets the shared showRemoveBookmark flag to
 * true, running no callback itself.
 */
package com.telmezo.android.radio.common.episode

import androidx.compose.runtime.MutableState

internal class DismissMenuThenShowRemoveBookmarkAction(
    private val menuExpanded: MutableState<Boolean>,
    private val showRemoveBookmark: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        menuExpanded.value = false
        showRemoveBookmark.value = true
    }
}
