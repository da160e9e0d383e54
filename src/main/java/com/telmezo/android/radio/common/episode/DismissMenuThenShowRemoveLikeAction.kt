/*
 * Function object that collapses the menu and then sets the shared showRemoveLike flag to true,
 * running no callback.
 */
package com.telmezo.android.radio.common.episode

import androidx.compose.runtime.MutableState

internal class DismissMenuThenShowRemoveLikeAction(
    private val menuExpanded: MutableState<Boolean>,
    private val showRemoveLike: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        menuExpanded.value = false
        showRemoveLike.value = true
    }
}
