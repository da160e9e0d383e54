/*
 * Immutable collection screen state. The playback fields are private, yet equals, hashCode and
 * copy still include all four properties.
 */
package com.telmezo.android.radio.collections

import com.telmezo.data.models.UserCollection
import com.telmezo.playback.PlaybackManager

data class UserCollectionUIState(
    val collection: UserCollection,
    private val playbackState: PlaybackManager.State = PlaybackManager.State.NONE,
    private val isCollectionPlaying: Boolean = false,
    val showMiniPlayer: Boolean = false
)
