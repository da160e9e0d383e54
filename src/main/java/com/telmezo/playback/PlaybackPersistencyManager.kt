/*
 * Saves the playback manager's current episode and its container to preferences on every
 * episode-change event. It reloads them into the playback manager when the app becomes active
 * while playback is in the NONE state. Both subscriptions are made in the constructor, so saving
 * starts as soon as an instance exists, and both queues are observed on RxSchedulers.mainThread().
 * SavePlaybackQueue writes the pair and restorePlayback reads it back. The container is kept as
 * Any?, and restore chooses its load call by the container's runtime type (Episode, Show or
 * UserCollection); a null or other container loads nothing.
 */
package com.telmezo.playback

import com.telmezo.data.bus.EventBus
import com.telmezo.data.events.AppStateChangeEvent
import com.telmezo.data.events.EventQueues
import com.telmezo.data.managers.PreferencesManager
import com.telmezo.data.models.Episode
import com.telmezo.data.models.Show
import com.telmezo.data.models.UserCollection
import com.telmezo.data.rx.DefaultConsumer
import com.telmezo.data.rx.RxSchedulers
import com.telmezo.events.ListeningEventQueues
import com.telmezo.events.PlaybackEpisodeChangeEvent
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Object responsible of saving and restore the last playing queue
 */
class PlaybackPersistencyManager(
    bus: EventBus,
    private val playbackManager: PlaybackManager,
    private val preferences: PreferencesManager
) {
    private val logger: Logger = LoggerFactory.getLogger(PlaybackPersistencyManager::class.java)

    init {
        bus.queue(ListeningEventQueues.PLAYBACK_EPISODE_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(SavePlaybackQueue())

        bus.queue(EventQueues.APP_STATE_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(HandleAppStateChange())
    }

    /**
     * Restore playback.
     */
    private fun restorePlayback() {
        val currentEpisode: Episode? = preferences.getPlaybackLastEpisode()
        val currentContainer: Any? = preferences.getPlaybackLastContainer()

        logger.info("Reloading episode $currentEpisode in container $currentContainer")

        if (currentContainer is Episode) {
            // An Episode container takes the single-argument load with the saved episode, whereas
            // Show and UserCollection pass both values.
            playbackManager.load(currentEpisode)
        } else if (currentEpisode != null && currentContainer is Show) {
            playbackManager.load(currentEpisode, currentContainer)
        } else if (currentEpisode != null && currentContainer is UserCollection) {
            playbackManager.load(currentEpisode, currentContainer)
        }
    }

    /**
     * Consumer responsible of saving the playback queue.
     */
    private inner class SavePlaybackQueue: DefaultConsumer<PlaybackEpisodeChangeEvent>() {
        /**
         * The event itself is not read; the episode and container are taken from playbackManager
         * at the moment the event is handled.
         */
        override fun _accept(event: PlaybackEpisodeChangeEvent) {
            val currentEpisode: Episode? = playbackManager.getCurrentEpisode()
            val currentContainer: Any? = playbackManager.getCurrentContainer()

            preferences.setPlaybackLastEpisode(currentEpisode)
            preferences.setPlaybackLastContainer(currentContainer)
        }
    }

    /**
     * Consumer that handles the app state changes.
     */
    private inner class HandleAppStateChange: DefaultConsumer<AppStateChangeEvent>() {
        /**
         * Restore runs only when the app becomes active and the manager's state is State.NONE,
         * compared by identity; in any other state, current playback is left untouched.
         */
        override fun _accept(event: AppStateChangeEvent) {
            // Listen for app becoming active
            if(event.becameActive() && (playbackManager.getState() === PlaybackManager.State.NONE)) {
                restorePlayback()
            }
        }
    }
}
