/*
 * Backs a show's episode lists with two EpisodesDataProvider instances for the same show: one for
 * all episodes and one limited to Supporters Club episodes. Each provider's state flow is exposed
 * as is. Playback state and current-episode events from the event bus are merged into uiState on
 * the main thread, together with the locked-sheet flag set by the UI. Fetching happens only when
 * getEpisodes or getSupportersClubEpisodes is called. updateShow keeps both providers on the same
 * show, and onCleared releases the providers' and this class's subscriptions.
 */
package com.telmezo.android.radio.show

import androidx.lifecycle.ViewModel
import com.telmezo.android.radio.Application
import com.telmezo.android.radio.config.RadioAppConfig
import com.telmezo.android.radio.show.pager.EpisodesDataProvider
import com.telmezo.data.dataproviders.DataProviderUIState
import com.telmezo.collections.bookmarks.BookmarkedEpisodesManager
import com.telmezo.collections.likes.LikedEpisodesManager
import com.telmezo.data.api.ApiClient
import com.telmezo.data.bus.EventBus
import com.telmezo.data.models.Show
import com.telmezo.data.repositories.EpisodeRepository
import com.telmezo.data.repositories.ShowRepository
import com.telmezo.data.rx.DefaultConsumer
import com.telmezo.data.rx.RxSchedulers
import com.telmezo.data.supportersclub.SupportedShowsManager
import com.telmezo.events.ListeningEventQueues
import com.telmezo.events.PlaybackEpisodeChangeEvent
import com.telmezo.events.PlaybackStateChangeEvent
import com.telmezo.offline.OfflineEpisodesManager
import com.telmezo.playback.PlaybackManager
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class ShowEpisodesViewModel(
    show: Show
) : ViewModel() {

    @Inject
    lateinit var api: ApiClient

    @Inject
    lateinit var appConfig: RadioAppConfig

    @Inject
    lateinit var playbackManager: PlaybackManager

    @Inject
    lateinit var bus: EventBus

    @Inject
    lateinit var episodeRepository: EpisodeRepository

    @Inject
    lateinit var showRepository: ShowRepository

    @Inject
    lateinit var offlineManager: OfflineEpisodesManager

    @Inject
    lateinit var likesManager: LikedEpisodesManager

    @Inject
    lateinit var bookmarksManager: BookmarkedEpisodesManager

    @Inject
    lateinit var supportedShowsManager: SupportedShowsManager

    // ---

    /**
     * Data provider for episodes list.
     */
    private val episodesDataProvider: EpisodesDataProvider
    /**
     * Holds the providers' own uiState flows, assigned once in init, so collectors see provider
     * updates directly.
     */
    val episodesState: StateFlow<DataProviderUIState>

    /**
     * Data provider for Supporters Club episodes list.
     */
    private val episodesSupportersClubDataProvider: EpisodesDataProvider
    val episodesSupportersClubState: StateFlow<DataProviderUIState>

    // ---

    private val _uiState = MutableStateFlow(ShowEpisodesUIState())
    val uiState: StateFlow<ShowEpisodesUIState> = _uiState

    // ---

    private val disposables: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    init {
        // This must run first because both providers take the injected api and repositories;
        // reading a lateinit field before injection throws UninitializedPropertyAccessException.
        Application.injector().inject(this);

        episodesDataProvider = EpisodesDataProvider(
            show = show,
            api = api,
            episodeRepository = episodeRepository,
            showRepository = showRepository
        )
        episodesState = episodesDataProvider.uiState

        // Same show and dependencies as the full list, with the supportersClubOnly flag limiting
        // this provider's results.
        episodesSupportersClubDataProvider = EpisodesDataProvider(
            show = show,
            api = api,
            episodeRepository = episodeRepository,
            showRepository = showRepository,
            supportersClubOnly = true
        )
        episodesSupportersClubState = episodesSupportersClubDataProvider.uiState

        // Both subscriptions are kept in disposables so onCleared can stop them. observeOn moves
        // handling to the main thread before the state is updated.
        disposables.addAll(

            bus.queue(ListeningEventQueues.PLAYBACK_STATE_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(HandlePlaybackStateChange()),

            bus.queue(ListeningEventQueues.PLAYBACK_EPISODE_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(HandleEpisodeChanged())
        )
    }

    /**
     * The providers' subscriptions are released along with this class's own before the base
     * cleanup.
     */
    override fun onCleared() {
        episodesDataProvider.clearDisposables()
        episodesSupportersClubDataProvider.clearDisposables()
        disposables.clear()

        super.onCleared()
    }

    /**
     * Update the [Show] for the episodes data provider.
     */
    fun updateShow(show: Show) {
        // Both providers receive the same show so the full list and the Supporters Club list never
        // refer to different shows.
        episodesDataProvider.updateShow(show)
        episodesSupportersClubDataProvider.updateShow(show)
    }

    fun setEpisodeLockedSheetVisibility(visible: Boolean) {
        // update applies the copy atomically against the latest state, so the playback fields set
        // by the bus handlers are kept.
        _uiState.update { currentState ->
            currentState.copy(
                showEpisodeLockedSheet = visible
            )
        }
    }

    fun getEpisodes() {
        episodesDataProvider.fetchElements()
    }

    fun getSupportersClubEpisodes() {
        episodesSupportersClubDataProvider.fetchElements()
    }

    // ---

    private inner class HandlePlaybackStateChange : DefaultConsumer<PlaybackStateChangeEvent>() {
        /**
         * Only playbackState is replaced; the playing episode and sheet flag carry over from the
         * current state.
         */
        override fun _accept(event: PlaybackStateChangeEvent) {
            _uiState.update { currentState ->
                currentState.copy(
                    playbackState = event.getState()
                )
            }
        }
    }

    private inner class HandleEpisodeChanged : DefaultConsumer<PlaybackEpisodeChangeEvent>() {
        /**
         * A null episode from the event clears currentlyPlayingEpisode, and the other fields are
         * kept.
         */
        override fun _accept(playbackEpisodeChangeEvent: PlaybackEpisodeChangeEvent) {
            _uiState.update { currentState ->
                currentState.copy(
                    currentlyPlayingEpisode = playbackEpisodeChangeEvent.episode
                )
            }
        }
    }
}
