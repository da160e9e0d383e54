/*
 * Function object that first collapses the menu through its shared state, then runs the supplied
 * offline callback.
 */
package com.telmezo.android.radio.common.episode

import androidx.compose.runtime.MutableState

internal class DismissMenuThenOfflineAction(
    private val onEpisodeActionOffline: () -> Unit,
    private val menuExpanded: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        menuExpanded.value = false
        onEpisodeActionOffline()
    }
}
