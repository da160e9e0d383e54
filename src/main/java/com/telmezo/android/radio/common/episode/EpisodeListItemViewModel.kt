/*
 * Holds the playback state and current episode that an episode list item needs, and starts or
 * toggles playback when the item is played. Outside preview mode, construction injects the event
 * bus and playback manager and seeds the current episode from the manager. It then subscribes on
 * the main thread to the playback state and episode change queues, and each handler copies one
 * field into the state flow. A play request publishes a user action event before it acts.
 * Subscriptions are cleared along with the view model.
 */
package com.telmezo.android.radio.common.episode

import androidx.lifecycle.ViewModel
import com.telmezo.android.radio.Application
import com.telmezo.android.radio.events.ApplicationEventQueues
import com.telmezo.android.radio.events.actions.UserActionFrom
import com.telmezo.android.radio.events.actions.UserActionPlayEvent
import com.telmezo.data.bus.EventBus
import com.telmezo.data.models.Episode
import com.telmezo.data.rx.DefaultConsumer
import com.telmezo.data.rx.RxSchedulers
import com.telmezo.events.ListeningEventQueues
import com.telmezo.events.PlaybackEpisodeChangeEvent
import com.telmezo.events.PlaybackStateChangeEvent
import com.telmezo.playback.PlaybackManager
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class EpisodeListItemViewModel(
    isPreview: Boolean,
    private val actionEventFrom: UserActionFrom
) : ViewModel() {

    // Injectable dependencies
    @Inject lateinit var bus: EventBus
    @Inject lateinit var playbackManager: PlaybackManager

    /**
     * UI state of the episode list item
     */
    private val _uiState = MutableStateFlow(EpisodeListItemUIState())
    val uiState: StateFlow<EpisodeListItemUIState> = _uiState

    // Collection of disposable subscriptions
    private val disposables: CompositeDisposable by lazy { CompositeDisposable() }

    init {
        // Initialize dependencies and state, and subscribe to playback events
        if (!isPreview) {
            // Injection has to come before the seed and the subscriptions below, because both read
            // the lateinit fields. playEpisode also reads them, so it depends on this non-preview
            // path having run.
            Application.injector().inject(this)

            // Seeding lets the item mark the current episode before any change event arrives. The
            // playback state stays at NONE until the first state event.
            _uiState.update {
                it.copy(currentlyPlayingEpisode = playbackManager.currentEpisode)
            }

            disposables.addAll(
                bus.queue(ListeningEventQueues.PLAYBACK_STATE_CHANGE)
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe(HandlePlaybackStateChange()),
                bus.queue(ListeningEventQueues.PLAYBACK_EPISODE_CHANGE)
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe(HandleEpisodeChanged())
            )
        }
    }

    /**
     * Dispose view model subscriptions once no longer needed.
     */
    override fun onCleared() {
        // clear() disposes both subscriptions, so the bus stops calling handlers on this cleared
        // instance.
        disposables.clear()
        super.onCleared()
    }

    /**
     * Play an episode
     */
    fun playEpisode(episode: Episode) {
        // Emit user action event
        bus.publish(ApplicationEventQueues.USER_ACTION_PLAY,
            UserActionPlayEvent.create(UserActionPlayEvent.Resource.EPISODE, actionEventFrom))

        // If this episode is the same we're currently playing, let's toggle playback,
        // otherwise we're going to actually play it
        val playingEpisode = playbackManager.currentEpisode
        // Playback is toggled only when the manager already has an episode that equalsById
        // matches. With nothing loaded, or with a different episode, the new one is loaded and
        // then played.
        if (playingEpisode != null && playingEpisode.equalsById(episode)) {
            playbackManager.toggle()
        } else {
            playbackManager.load(episode)
            playbackManager.play()
        }
    }

    /**
     * Handle playback state change events
     */
    private inner class HandlePlaybackStateChange: DefaultConsumer<PlaybackStateChangeEvent>() {
        override fun _accept(event: PlaybackStateChangeEvent) {
            // update swaps in a copy that changes only the playback state and keeps the current
            // episode as it was.
            _uiState.update {
                it.copy(playbackState = event.state)
            }
        }
    }

    /**
     * Handle episode changed events
     */
    private inner class HandleEpisodeChanged: DefaultConsumer<PlaybackEpisodeChangeEvent>() {
        override fun _accept(playbackEpisodeChangeEvent: PlaybackEpisodeChangeEvent) {
            _uiState.update {
                it.copy(currentlyPlayingEpisode = playbackEpisodeChangeEvent.episode)
            }
        }
    }
}
