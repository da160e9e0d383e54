/*
 * Function object that clears the shared showRemoveOffline flag and does nothing else, running no
 * callback.
 */
package com.telmezo.android.radio.common.episode

import androidx.compose.runtime.MutableState

internal class DismissRemoveOfflineAction(private val showRemoveOffline: MutableState<Boolean>) :
    () -> Unit {
    override fun invoke() {
        showRemoveOffline.value = false
    }
}
