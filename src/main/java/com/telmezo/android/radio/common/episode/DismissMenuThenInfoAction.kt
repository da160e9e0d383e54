/*
 * Function object that collapses the menu through its shared state, then runs the supplied info
 * callback.
 */
package com.telmezo.android.radio.common.episode

import androidx.compose.runtime.MutableState

internal class DismissMenuThenInfoAction(
    private val onEpisodeActionInfo: () -> Unit,
    private val menuExpanded: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        menuExpanded.value = false
        onEpisodeActionInfo()
    }
}
