package com.telmezo.android.radio.player.playlist

import androidx.lifecycle.ViewModel
import com.telmezo.android.radio.Application
import com.telmezo.data.bus.EventBus
import com.telmezo.data.models.Episode
import com.telmezo.data.repositories.EpisodeRepository
import com.telmezo.data.rx.DefaultConsumer
import com.telmezo.data.rx.DefaultObserver
import com.telmezo.data.rx.RxSchedulers
import com.telmezo.data.util.FormatUtil
import com.telmezo.events.ListeningEventQueues
import com.telmezo.events.PlaybackEpisodeChangeEvent
import com.telmezo.events.PlaybackQueueChangedEvent
import com.telmezo.events.PlaybackStateChangeEvent
import com.telmezo.playback.PlaybackManager
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import java.util.Collections
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class PlayerPlaylistViewModel: ViewModel() {
    @Inject
    lateinit var episodeRepository: EpisodeRepository

    @Inject
    lateinit var playbackManager: PlaybackManager

    @Inject
    lateinit var bus: EventBus

    private val _uiState = MutableStateFlow(PlayerPlaylistUIState())
    val uiState: StateFlow<PlayerPlaylistUIState> = _uiState

    private val disposables: CompositeDisposable by lazy { CompositeDisposable() }

    init {
        // Injection has to run before refreshQueue and the bus subscriptions, because both read
        // the lateinit fields and would throw if those were still unset.
        Application.injector().inject(this)

        // Init queue
        refreshQueue()

        // Subscribe to playback state, episode and queue changes, to update the UI accordingly
        disposables.addAll(
            bus.queue(ListeningEventQueues.PLAYBACK_STATE_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(HandlePlaybackStateChange()),
            bus.queue(ListeningEventQueues.PLAYBACK_EPISODE_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(HandlePlaybackEpisodeChange()),
            bus.queue(ListeningEventQueues.PLAYBACK_QUEUE_CHANGED)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(HandleQueueChangeEvent())
        )
    }

    override fun onCleared() {
        // Disposing here ends the bus subscriptions and any pending episode fetches, so none of
        // them updates the state after the ViewModel is cleared.
        disposables.clear()
        super.onCleared()
    }

    /**
     * Handles the player playlist actions emitted by the UI.
     */
    fun handle(action: PlayerPlaylistViewAction) {
        when(action) {
            is PlayerPlaylistViewAction.LocalPlaylistItemReorder -> onLocalPlaylistItemReorder(
                action.fromIndex,
                action.toIndex,
                action.updatePlaybackPlaylist
            )

            is PlayerPlaylistViewAction.PlaylistItemClick -> onPlaylistItemClick(action.episode)

            is PlayerPlaylistViewAction.PlaylistItemDelete -> onPlaylistItemDeleteClick(action.episode)
        }
    }

    /**
     * Refresh the currently played episode, by taking the latest episode data from playback manager.
     */
    private fun refreshCurrentlyPlayingEpisode(episode: Episode? = playbackManager.currentEpisode) = _uiState.update {
        it.copy(
            currentlyPlayingEpisode = episode,
            playbackState           = playbackManager.state
        )
    }.also {
        // This reads the state after the update, so the fetch targets the episode just stored.
        // When nothing is playing, no fetch starts.
        _uiState.value.currentlyPlayingEpisode?.let { e ->
            disposables.add(
                (episodeRepository.mapEpisodeActions(e) as Observable<Episode>)
                .mergeWith(episodeRepository.getEpisode(e.episodeId))
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribeWith(HandleCurrentEpisodeDataFetch())
            )
        }
    }

    /**
     * Refresh the queue, by taking the latest episodes from playback manager.
     */
    private fun refreshQueue(list: List<Episode> = playbackManager.nextEpisodes) = refreshCurrentlyPlayingEpisode().also {
        // The current episode and playback state are refreshed before the list. An empty list sums
        // to zero duration.
        _uiState.update {
            it.copy(
                nextEpisodes = list,

                // Sum episodes duration to get the formatted duration
                formattedDuration = FormatUtil.formatVerboseDurationMillis(
                    list.sumOf { e -> e.duration }
                )
            )
        }
    }

    /**
     * Handler called when user taps on a playlist item.
     */
    private fun onPlaylistItemClick(episode: Episode) = when {
        // If the item clicked already plays, toggle the play/pause
        episode.equalsById(playbackManager.currentEpisode) -> playbackManager.toggle()

        // Otherwise, move the player to that item and play it
        else                            -> {
            // The move comes first so that play starts the chosen episode, not the previous one.
            playbackManager.moveTo(episode)
            playbackManager.play()
        }
    }

    private fun onPlaylistItemDeleteClick(episode: Episode) {
        playbackManager.removeFromQueue(episode)
    }

    /**
     * Handler called when user moves an item within the list.
     *
     * If [updatePlaybackPlaylist] is false, the playback queue is not updated: only the
     * episodes order in the local state changes.
     */
    private fun onLocalPlaylistItemReorder(
        fromIndex: Int,
        toIndex: Int,

        // When false, changes the episodes order in state
        // When true, updates the playback queue
        updatePlaybackPlaylist: Boolean,
    ) = when {
        // Out-of-range indices are clamped to the list bounds, so index 5 in a list of 3 becomes
        // 2. Swap exchanges only the two positions: moving 0 to 1 in [A, B, C] gives [B, A, C].
        updatePlaybackPlaylist -> playbackManager.reorderEpisodeInQueue(fromIndex, toIndex)
        else -> _uiState.value.nextEpisodes.toMutableList().let { list ->
            Collections.swap(
                list,
                fromIndex.coerceIn(0, list.size - 1),
                toIndex.coerceIn(0, list.size - 1)
            )
            list
        }.let { list ->
            _uiState.update { it.copy(nextEpisodes = list) }
        }
    }

    /**
     * Handle data fetch of current episode details.
     */
    private inner class HandleCurrentEpisodeDataFetch: DefaultObserver<Episode>() {
        override fun _onNext(episode: Episode) {
            // Fetches finish asynchronously. A result is dropped if nothing is playing anymore or
            // if it belongs to an episode other than the current one.
            _uiState.value.currentlyPlayingEpisode?.apply {
                // The fetched episode is not the currently playing one, we can early exit
                if(!equalsById(episode)) return
            } ?: return

            // Update the episode with the fetched data
            _uiState.update { it.copy(
                currentlyPlayingEpisode = episode,
            ) }
        }
    }

    /**
     * Handles playback state change.
     */
    private inner class HandlePlaybackStateChange : DefaultConsumer<PlaybackStateChangeEvent>() {
        /**
         * The state is read from playbackManager rather than taken from the event.
         */
        override fun _accept(event: PlaybackStateChangeEvent) = _uiState.update {
            it.copy(
                playbackState = playbackManager.state,
            )
        }
    }

    /**
     * Handles playback episode change.
     */
    private inner class HandlePlaybackEpisodeChange : DefaultConsumer<PlaybackEpisodeChangeEvent>() {
        /**
         * refreshQueue also refreshes the currently playing episode, so this path fetches that
         * episode's data again.
         */
        override fun _accept(event: PlaybackEpisodeChangeEvent) = refreshCurrentlyPlayingEpisode()
            .also { refreshQueue() }
    }

    /**
     * Handles queue change.
     */
    private inner class HandleQueueChangeEvent : DefaultConsumer<PlaybackQueueChangedEvent>() {
        override fun _accept(event: PlaybackQueueChangedEvent) = refreshQueue()
    }
}
