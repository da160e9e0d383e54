package com.telmezo.android.radio.player.playlist

import com.telmezo.data.models.Episode

/**
 * Actions emitted by the playlist screen; reorder identifies items by index, while delete and
 * click carry the Episode itself.
 */
sealed class PlayerPlaylistViewAction {
    /**
     * Data class representing an event to move a playlist item from [fromIndex] to [toIndex].
     */
    data class LocalPlaylistItemReorder(val fromIndex: Int, val toIndex: Int, val updatePlaybackPlaylist: Boolean) : PlayerPlaylistViewAction()
    /**
     * Data class representing an event to delete a playlist item [episode].
     */
    data class PlaylistItemDelete(val episode: Episode) : PlayerPlaylistViewAction()

    /**
     * Data class representing an event to click to a playlist item [episode].
     */
    data class PlaylistItemClick(val episode: Episode) : PlayerPlaylistViewAction()
}
