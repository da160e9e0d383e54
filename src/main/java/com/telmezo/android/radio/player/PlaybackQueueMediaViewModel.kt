/*
 * Holds the currently playing episode and whether a next queue item exists, exposed as a read-only
 * StateFlow for the UI. On creation it injects its dependencies, seeds the state from the playback
 * manager, and subscribes to two bus queues. Each event handler ignores its payload and re-reads
 * the manager, so the state always mirrors the manager rather than the event. Preview instances
 * skip all of this and keep the default state. onPlayNext needs the injected manager, so it works
 * only outside preview.
 */
package com.telmezo.android.radio.player

import androidx.lifecycle.ViewModel
import com.telmezo.android.radio.Application
import com.telmezo.data.bus.EventBus
import com.telmezo.data.repositories.EpisodeRepository
import com.telmezo.data.rx.DefaultConsumer
import com.telmezo.data.rx.RxSchedulers
import com.telmezo.events.ListeningEventQueues
import com.telmezo.events.PlaybackEpisodeChangeEvent
import com.telmezo.events.PlaybackQueueChangedEvent
import com.telmezo.playback.PlaybackManager
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/**
 * With isPreview true, the fields below are never injected and no subscriptions exist, so the
 * state stays at no episode and hasPlaylist false.
 */
class PlaybackQueueMediaViewModel (isPreview: Boolean = false) : ViewModel() {
    @Inject lateinit var playbackManager: PlaybackManager
    @Inject lateinit var bus: EventBus
    @Inject lateinit var episodeRepository: EpisodeRepository
    // Private mutable state flow that keeps the UI state in the view model
    private val _uiState = MutableStateFlow(PlaybackQueueMediaViewUIState())
    // The UI state, as exposed to the UI layer by the view model
    val uiState: StateFlow<PlaybackQueueMediaViewUIState> = _uiState
    // A re-usable disposable, bind to the view lifecycle. On clear, we always need to release
    // to avoid leak.
    private val disposables: CompositeDisposable by lazy { CompositeDisposable() }

    init {
        if (!isPreview) {
            // Must run before the lateinit fields are read in the next steps.
            Application.injector().inject(this)

            // Seeds the state once, so the UI shows real values before any bus event arrives.
            _uiState.update {
                it.copy(
                    currentlyPlayingEpisode = playbackManager.getCurrentEpisode(),
                    hasPlaylist = playbackManager.canMoveNext()
                )
            }

            // Both subscriptions share one container so onCleared can release them together;
            // observing on the main thread keeps state updates in one thread order.
            disposables.addAll(
                bus.queue(ListeningEventQueues.PLAYBACK_QUEUE_CHANGED)
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe(HandleQueueChangeEvent()),

                bus.queue(ListeningEventQueues.PLAYBACK_EPISODE_CHANGE)
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe(HandlePlaybackEpisodeChange())
            )
        }
    }

    override fun onCleared() {
        // Disposes every subscription added in init, so the bus no longer holds handlers that
        // reference this view model.
        disposables.clear()
        super.onCleared()
    }

    fun onPlayNext() {
        // The state is not touched here; it changes only when the bus later delivers an event.
        playbackManager.moveNext()
    }

    private inner class HandlePlaybackEpisodeChange : DefaultConsumer<PlaybackEpisodeChangeEvent>() {
        override fun _accept(event: PlaybackEpisodeChangeEvent) {
            _uiState.update {
                it.copy(
                    currentlyPlayingEpisode = playbackManager.getCurrentEpisode()
                )
            }
        }
    }

    // Queue changed
    private inner class HandleQueueChangeEvent : DefaultConsumer<PlaybackQueueChangedEvent>() {
        /**
         * hasPlaylist is true only while the manager reports a next item it can move to.
         */
        override fun _accept(event: PlaybackQueueChangedEvent) {
            _uiState.update {
                it.copy(hasPlaylist = playbackManager.canMoveNext())
            }
        }
    }
}
