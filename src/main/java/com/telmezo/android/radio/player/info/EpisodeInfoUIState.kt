/*
 * Holds what the episode info screen renders: the episode, the player's playback state and a
 * loading flag. It is an immutable data class, so a changed state is a new copied value. The
 * companion offers an empty starting value and private sample states built on one recorded
 * episode.
 */
package com.telmezo.android.radio.player.info

import com.telmezo.data.models.Episode
import com.telmezo.playback.PlaybackManager
import java.util.Date

data class EpisodeInfoUIState(
    val episode: Episode,
    val playbackState: PlaybackManager.State,
    val isLoading: Boolean,
) {
    companion object {
        /**
         * Neutral default built from Episode.empty, with playback NONE and loading false.
         */
        val empty = EpisodeInfoUIState(Episode.empty, PlaybackManager.State.NONE, false)
        /**
         * Shared by the sample episodes, so EpisodeInfoView would route them to the recorded
         * layout.
         */
        private val type = Episode.Type.RECORDED;
        private val demo = EpisodeInfoUIState(
            Episode(
                episodeId = 0,
                type = type,
                title = "Batman x Wonder Woman",
                description = "A drama story in the life of multi billionaire Bruce Wayne. Will Wonder Woman really love to spend some time with Bruce? Will Catwoman have something to say about this? Stay tuned and find out",
                publishedAtDate = Date(1611135182000),
                showId = 24,
            ), PlaybackManager.State.PAUSED, false
        )
        /**
         * Same episode as demo, but playing while loading is still true, so both flags are set at
         * once.
         */
        private val demoLoading = EpisodeInfoUIState(
            Episode(
                episodeId = 0,
                type = type,
                title = "Batman x Wonder Woman",
                description = "A drama story in the life of multi billionaire Bruce Wayne. Will Wonder Woman really love to spend some time with Bruce? Will Catwoman have something to say about this? Stay tuned and find out",
                publishedAtDate = Date(1611135182000),
                showId = 24,
            ), PlaybackManager.State.PLAYING, true
        )

        /**
         * Sets supportersClubOnly, so if the episode's isSupported is false, EpisodeInfoView shows
         * the locked view instead of the type-specific one.
         */
        private val demoLocked = EpisodeInfoUIState(
            Episode(
                episodeId = 0,
                type = type,
                title = "Batman x Wonder Woman",
                description = "A drama story in the life of multi billionaire Bruce Wayne. Will Wonder Woman really love to spend some time with Bruce? Will Catwoman have something to say about this? Stay tuned and find out",
                publishedAtDate = Date(1611135182000),
                supportersClubOnly = true,
                showId = 24,
            ), PlaybackManager.State.PAUSED, false
        )
    }
}
