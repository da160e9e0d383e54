/*
 * Function object that collapses the menu through its shared state, then runs the supplied like
 * callback.
 */
package com.telmezo.android.radio.common.episode

import androidx.compose.runtime.MutableState

internal class DismissMenuThenLikeAction(
    private val onEpisodeActionLike: () -> Unit,
    private val menuExpanded: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        menuExpanded.value = false
        onEpisodeActionLike()
    }
}
