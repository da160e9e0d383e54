/*
 * Function object that collapses the menu and then sets the shared showRemoveOffline flag to true,
 * running no callback itself.
 */
package com.telmezo.android.radio.common.episode

import androidx.compose.runtime.MutableState

internal class DismissMenuThenShowRemoveOfflineAction(
    private val menuExpanded: MutableState<Boolean>,
    private val showRemoveOffline: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        menuExpanded.value = false
        showRemoveOffline.value = true
    }
}
