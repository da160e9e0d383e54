/*
 * Holds the screen state for one episode's info view and reacts to user actions on it. The state
 * starts from the episode passed in. A refresh then replaces it, first with the locally stored
 * copy and then with the server copy, and keeps isLoading true while this runs. Playback state
 * events from the bus update playbackState only when they concern the same episode by id. Actions
 * reach handle, which either drives the playback manager or opens sharing. All Rx subscriptions
 * share one container that is cleared together with the view model.
 */
package com.telmezo.android.radio.player.info

import android.content.Context

import androidx.lifecycle.ViewModel

import com.telmezo.android.radio.Application
import com.telmezo.android.radio.NavigationHelper
import com.telmezo.android.radio.config.RadioAppConfig
import com.telmezo.android.radio.events.ApplicationEventQueues
import com.telmezo.android.radio.events.actions.UserActionFrom
import com.telmezo.android.radio.events.actions.UserActionPlayEvent
import com.telmezo.collections.favorites.FavoriteShowsManager
import com.telmezo.data.bus.EventBus
import com.telmezo.data.managers.PreferencesManager
import com.telmezo.data.models.Episode
import com.telmezo.data.repositories.EpisodeRepository
import com.telmezo.data.rx.DefaultConsumer
import com.telmezo.data.rx.DefaultObserver
import com.telmezo.data.rx.RxSchedulers
import com.telmezo.data.supportersclub.SupportedShowsManager
import com.telmezo.events.ListeningEventQueues
import com.telmezo.events.PlaybackStateChangeEvent
import com.telmezo.playback.PlaybackManager

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class EpisodeInfoViewModel(
    episode: Episode
) : ViewModel() {

    @Inject lateinit var appConfig: RadioAppConfig
    @Inject lateinit var bus: EventBus
    @Inject lateinit var favoriteShowsManager: FavoriteShowsManager
    @Inject lateinit var playbackManager: PlaybackManager
    @Inject lateinit var preferencesManager: PreferencesManager
    @Inject lateinit var repository: EpisodeRepository
    @Inject lateinit var supportedShowsManager: SupportedShowsManager

    /**
     * Seeded with the constructor's episode so the view has content before any fetch returns;
     * every later change goes through copy, so the other fields are kept.
     */
    private val _uiState: MutableStateFlow<EpisodeInfoUIState> = MutableStateFlow(
        value = EpisodeInfoUIState.empty.copy(episode = episode)
    )
    val uiState: StateFlow<EpisodeInfoUIState> = _uiState

    /**
     * Lazy, so it is created on first use inside init; clearing it in onCleared stops both the
     * episode fetch and the bus subscription.
     */
    private val disposables by lazy { CompositeDisposable() }

    /**
     * Injection must come first, because refreshEpisode and the bus subscription read lateinit
     * fields that stay unset until inject runs.
     */
    init {
        // Inject local properties
        Application.injector().inject(this)

        // Refresh episode
        refreshEpisode()

        // Register event listeners
        disposables.addAll(
            bus.queue(ListeningEventQueues.PLAYBACK_STATE_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(HandlePlaybackStateChange())
        )
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    /**
     * Both sources use the episodeId held in state at call time. With concatWith the server
     * request starts only after the local source completes, so an error from the local source ends
     * the chain before the server is asked.
     */
    private fun refreshEpisode() {
        // Update UI state
        _uiState.update {
            it.copy(
                isLoading = true
            )
        }

        // Fetch local episode first, then the latest version from server
        disposables.add(
            (repository
                .getLocalEpisode(_uiState.value.episode.episodeId) as Observable<Episode>)
                .concatWith(repository.getEpisode(_uiState.value.episode.episodeId))
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribeWith(HandleEpisodeUpdated())
        )
    }

    fun handle(action: EpisodeInfoViewAction) {
        when (action) {
            EpisodeInfoViewAction.TogglePlayback -> togglePlayback()
            is EpisodeInfoViewAction.Share -> share(action.context)
        }
    }

    /**
     * The play event is published on every call, whichever branch runs afterwards.
     */
    private fun togglePlayback() {
        bus.publish(
            ApplicationEventQueues.USER_ACTION_PLAY,
            UserActionPlayEvent.create(
                UserActionPlayEvent.Resource.EPISODE,
                UserActionFrom.EPISODE
            )
        )

        // Matching by id rather than by equality means a refreshed copy of the same episode still
        // counts as loaded, so the call toggles it instead of loading it again.
        val episodeCurrentlyLoaded = playbackManager.currentEpisode

        if (episodeCurrentlyLoaded != null && episodeCurrentlyLoaded.equalsById(_uiState.value.episode)) {
            playbackManager.toggle()
        } else {
            playbackManager.load(_uiState.value.episode)
            playbackManager.play()
        }
    }

    private fun share(context: Context) {
        NavigationHelper.openShareEpisode(
            context,
            appConfig,
            _uiState.value.episode
        )
    }

    /**
     * Each emission replaces the whole episode in state, so the server copy, arriving after the
     * local one, is what remains.
     */
    private inner class HandleEpisodeUpdated : DefaultObserver<Episode>() {
        override fun _onNext(episode: Episode) {
            _uiState.update {
                it.copy(
                    episode = episode
                )
            }
        }

        override fun _onCompleted() {
            _uiState.update {
                it.copy(
                    isLoading = false
                )
            }
        }

        /**
         * Error ends loading just as completion does, leaving the last emitted episode, or the
         * initial one if nothing arrived.
         */
        override fun _onError(error: Throwable) {
            _uiState.update {
                it.copy(
                    isLoading = false
                )
            }
        }
    }

    private inner class HandlePlaybackStateChange : DefaultConsumer<PlaybackStateChangeEvent>() {
        override fun _accept(event: PlaybackStateChangeEvent) {
            // Events for other episodes are ignored; the check reads current state, so it follows
            // whichever episode the refresh last stored.
            if (_uiState.value.episode.equalsById(event.episode)) {
                _uiState.update {
                    it.copy(
                        playbackState  = event.state
                    )
                }
            }
        }
    }
}
