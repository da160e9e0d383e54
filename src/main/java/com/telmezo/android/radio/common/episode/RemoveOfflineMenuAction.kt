/*
 * Function object that clears the shared showRemoveOffline flag first, then runs the supplied
 * remove-offline callback, in that order.
 */
package com.telmezo.android.radio.common.episode

import androidx.compose.runtime.MutableState

internal class RemoveOfflineMenuAction(
    private val onEpisodeActionRemoveOffline: () -> Unit,
    private val showRemoveOffline: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showRemoveOffline.value = false
        onEpisodeActionRemoveOffline()
    }
}
