/*
 * Holds the mini player's screen state as a StateFlow, seeded from the PlaybackManager and kept
 * current by three event-bus subscriptions and a 250 ms timer, all delivered on the main thread.
 * View actions arrive through handle, which seeks, toggles playback or opens the full player. Each
 * update copies the current state and changes only the fields that event affects. The
 * subscriptions and the timer share one CompositeDisposable and are released together in
 * onCleared.
 */
package com.telmezo.android.radio.miniPlayer

import androidx.lifecycle.ViewModel
import com.telmezo.android.radio.Application
import com.telmezo.android.radio.NavigationHelper
import com.telmezo.android.radio.common.BaseActivity
import com.telmezo.data.bus.EventBus
import com.telmezo.data.rx.DefaultConsumer
import com.telmezo.data.rx.DefaultRunnable
import com.telmezo.data.rx.RxSchedulers
import com.telmezo.events.ListeningEventQueues
import com.telmezo.events.PlaybackEpisodeChangeEvent
import com.telmezo.events.PlaybackQueueChangedEvent
import com.telmezo.events.PlaybackStateChangeEvent
import com.telmezo.playback.PlaybackManager
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class MiniPlayerViewModel : ViewModel() {
    @Inject
    lateinit var playbackManager: PlaybackManager

    @Inject
    lateinit var bus: EventBus

    // Utilities
    private val disposables: CompositeDisposable by lazy {
        // Created on first use, which is the addAll call in init.
        CompositeDisposable()
    }

    /**
     * Writable only inside this class; uiState exposes the same flow read-only.
     */
    private val _uiState: MutableStateFlow<MiniPlayerViewState>
    val uiState: StateFlow<MiniPlayerViewState>

    init {
        // Must run before anything else in init, because the initial state reads playbackManager,
        // and a lateinit property throws if it is read before being set.
        Application.injector().inject(this)

        // Seeded so the view shows the current episode before any event arrives. playbackProgress
        // keeps the empty default of 0 until the first timer tick or seek.
        val initialState = MiniPlayerViewState.empty.copy(
            currentlyPlayingEpisode = playbackManager.currentEpisode,
            queueItems = playbackManager.episodes.size,
            playbackState = playbackManager.state,
            imageUrl = playbackManager.currentContentImageUrl,
            title = playbackManager.currentContentTitle,
            subtitle = playbackManager.currentContentSubtitle
        )

        _uiState = MutableStateFlow(initialState)
        uiState = _uiState


        // The timer first fires after 250 ms and then every 250 ms, polling progress, for which no
        // bus event is subscribed here.
        disposables.addAll(
            bus.queue(ListeningEventQueues.PLAYBACK_EPISODE_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(HandleEpisodeChange()),
            bus.queue(ListeningEventQueues.PLAYBACK_STATE_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(HandlePlaybackStateChange()),
            bus.queue(ListeningEventQueues.PLAYBACK_QUEUE_CHANGED)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(HandleQueueChangeEvent()),
            RxSchedulers.mainThread().schedulePeriodicallyDirect(
                HandlePlaybackProgressUpdate(),
                250,
                250,
                TimeUnit.MILLISECONDS
            )
        )
    }

    /**
     * Stops the timer and bus subscriptions, which would otherwise keep updating this view model
     * after it is cleared.
     */
    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    /**
     * Synchronize base content and playback state
     */
    private fun hydrateContent() {
        // update retries the copy against the latest value, so it does not overwrite fields
        // changed by another update in between.
        _uiState.update { currentState ->
            currentState.copy(
                currentlyPlayingEpisode = playbackManager.currentEpisode,
                playbackState = playbackManager.state,
                imageUrl = playbackManager.currentContentImageUrl,
                title = playbackManager.currentContentTitle,
                subtitle = playbackManager.currentContentSubtitle
            )
        }
    }

    /**
     * TogglePlayback goes straight to the manager; the other actions go through private helpers.
     */
    fun handle(action: MiniPlayerViewAction) {
        when (action) {
            MiniPlayerViewAction.SeekMinus10 -> seekMinus10()
            MiniPlayerViewAction.SeekPlus30 -> seekPlus30()
            MiniPlayerViewAction.TogglePlayback -> playbackManager.toggle()
            is MiniPlayerViewAction.OpenPlayer -> openPlayer(
                action.activity,
                action.shouldOpenQueue
            )
        }
    }

    /**
     * Update progress
     */
    private fun updateProgress() {
        _uiState.update { currentState ->
            val progress = playbackManager.position.toFloat() / playbackManager.duration
            currentState.copy(
                playbackProgress = if (progress.isNaN()) 0f else progress
            )
        }
    }

    /**
     * Changes only playbackState and leaves content and progress as they are.
     */
    private fun updatePlaybackState() {
        _uiState.update { currentState ->
            currentState.copy(
                playbackState = playbackManager.state
            )
        }
    }

    private fun openPlayer(activity: BaseActivity?, shouldOpenQueue: Boolean) {
        // With no activity there is nothing to navigate from, so the action does nothing.
        if (activity == null) {
            return
        }

        // Open player
        NavigationHelper.openPlayer(activity, shouldOpenQueue)
    }

    /**
     * Seeks 10,000 ms back from the current position and resumes playback even if it was paused.
     * It then refreshes progress at once instead of waiting up to 250 ms for the timer.
     */
    private fun seekMinus10() {

        // Seek
        playbackManager.seek(playbackManager.position - 1000 * 10)
        // Resume playback
        playbackManager.play()
        // Update just the progress bar
        updateProgress()
    }

    /**
     * Same as seekMinus10 but 30,000 ms forward.
     */
    private fun seekPlus30() {

        // Seek
        playbackManager.seek(playbackManager.position + 1000 * 30)
        // Resume playback
        playbackManager.play()
        // Update just the progress bar
        updateProgress()
    }

    /**
     * Playback episode change listener
     */
    private inner class HandleEpisodeChange : DefaultConsumer<PlaybackEpisodeChangeEvent>() {
        /**
         * A new episode changes both the content and where progress stands, so both are refreshed.
         */
        override fun _accept(event: PlaybackEpisodeChangeEvent) {
            hydrateContent()
            updateProgress()
        }
    }

    /**
     * Playback progress update
     */
    private inner class HandlePlaybackProgressUpdate : DefaultRunnable() {
        /**
         * Runs on the main thread every 250 ms, per the schedule set in init.
         */
        override fun _run() {
            updateProgress()
        }
    }

    /**
     * Playback state change listener
     */
    private inner class HandlePlaybackStateChange : DefaultConsumer<PlaybackStateChangeEvent>() {
        /**
         * Re-reads all content fields from the manager as well as the playback state.
         */
        override fun _accept(event: PlaybackStateChangeEvent) {
            hydrateContent()
            updatePlaybackState()
        }
    }

    /**
     * Playback queue change listener
     */
    private inner class HandleQueueChangeEvent : DefaultConsumer<PlaybackQueueChangedEvent>() {
        /**
         * Only the queue count is refreshed; episode, content and progress come from their own
         * events.
         */
        override fun _accept(event: PlaybackQueueChangedEvent) {
            _uiState.update { currentState ->
                currentState.copy(queueItems = playbackManager.episodes.size)
            }
        }
    }
}
