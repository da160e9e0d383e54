/*
 * Pairs an episode id with its queue position, which is held as a String.
 */
package com.telmezo.data.models

data class PlaybackQueueItem(val episodeId: Int, val position: String)
