/*
 * User actions the episode info views pass on to the view model's handle method.
 */
package com.telmezo.android.radio.player.info

import android.content.Context

sealed class EpisodeInfoViewAction {
    object TogglePlayback : EpisodeInfoViewAction()
    data class Share(val context: Context) : EpisodeInfoViewAction()
}
