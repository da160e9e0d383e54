/*
 * Carousel state whose defaults mean no episode, no unread messages, empty queue.
 */
package com.telmezo.android.radio.player

import com.telmezo.data.models.Episode

data class PlayerCarouselViewUIState(
    val currentlyPlayingEpisode: Episode? = null,
    val hasUnreadMessages: Boolean = false,
    val episodeQueue: List<Episode> = emptyList()
)
