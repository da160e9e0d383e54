/*
 * Actions the episode comments view sends; opening chat needs a Context.
 */
package com.telmezo.android.radio.player.info.comments

import android.content.Context

sealed class EpisodeInfoCommentsViewAction {
    data class OpenChat(
        val context: Context
    ) : EpisodeInfoCommentsViewAction()
}
