/*
 * Actions the mini player view sends to its view model: open the full player (optionally on the
 * queue), toggle playback, or seek.
 */
package com.telmezo.android.radio.miniPlayer

import com.telmezo.android.radio.common.BaseActivity

sealed class MiniPlayerViewAction {
    data class OpenPlayer(val activity: BaseActivity?, val shouldOpenQueue: Boolean = false) : MiniPlayerViewAction()
    object TogglePlayback : MiniPlayerViewAction()
    object SeekMinus10 : MiniPlayerViewAction()
    object SeekPlus30 : MiniPlayerViewAction()
}
