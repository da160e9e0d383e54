/*
 * Backs the discover screen: it injects its services, builds a DiscoverListsDataProvider that
 * loads the discover lists with a page size of 16, and exposes two state flows, one for those
 * lists and one for screen state such as playback and the locked-episode sheet. Playback-state and
 * episode-change events from the bus are copied into that screen state on the main thread, and
 * auth changes trigger a refresh of the lists. playEpisode chooses between toggling the current
 * episode, showing the locked sheet and starting new playback. onCleared disposes both this
 * object's and the provider's subscriptions.
 */
package com.telmezo.android.radio.main.discovery

import androidx.lifecycle.ViewModel
import com.telmezo.android.radio.Application
import com.telmezo.android.radio.events.ApplicationEventQueues
import com.telmezo.android.radio.events.actions.UserActionFrom
import com.telmezo.android.radio.events.actions.UserActionPlayEvent
import com.telmezo.android.radio.main.discovery.providers.DiscoverListsDataProvider
import com.telmezo.data.api.ApiClient
import com.telmezo.data.bus.EventBus
import com.telmezo.data.dataproviders.DataProviderUIState
import com.telmezo.data.events.EventQueues
import com.telmezo.data.locale.LocaleService
import com.telmezo.data.managers.UserManager
import com.telmezo.data.models.Episode
import com.telmezo.data.repositories.DiscoverRepository
import com.telmezo.data.repositories.EpisodeRepository
import com.telmezo.data.rx.DefaultConsumer
import com.telmezo.data.rx.RxSchedulers
import com.telmezo.data.supportersclub.SupportedShowsManager
import com.telmezo.events.ListeningEventQueues
import com.telmezo.events.PlaybackEpisodeChangeEvent
import com.telmezo.events.PlaybackStateChangeEvent
import com.telmezo.playback.PlaybackManager
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class DiscoverViewModel : ViewModel() {
    @Inject
    lateinit var api: ApiClient

    @Inject
    lateinit var bus: EventBus

    @Inject
    lateinit var episodeRepository: EpisodeRepository

    @Inject
    lateinit var discoverRepository: DiscoverRepository

    @Inject
    lateinit var locale: LocaleService

    @Inject
    lateinit var playbackManager: PlaybackManager

    @Inject
    lateinit var userManager: UserManager

    @Inject
    lateinit var supportedShowsManager: SupportedShowsManager

    private val pageSize = 16

    /**
     * Only this class writes the screen state; the UI reads it through the read-only uiState view
     * below.
     */
    private val _uiState = MutableStateFlow(DiscoverUIState())
    val uiState: StateFlow<DiscoverUIState> = _uiState

    private val disposables: CompositeDisposable by lazy { CompositeDisposable() }

    private val discoverListsDataProvider: DiscoverListsDataProvider
    val discoverListsState: StateFlow<DataProviderUIState>

    init {
        // Injection has to run first: every lateinit field is read below to build the provider and
        // the subscriptions, and reading one before injection throws.
        Application.injector().inject(this)

        discoverListsDataProvider = DiscoverListsDataProvider(
            api,
            userManager,
            discoverRepository,
            episodeRepository,
            locale,
            pageSize
        )
        discoverListsState = discoverListsDataProvider.uiState

        // Each subscription delivers on the main thread, and all of them are held in disposables
        // so that onCleared can end them.
        disposables.addAll(
            bus.queue(ListeningEventQueues.PLAYBACK_STATE_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(HandlePlaybackStateChange()),
            bus.queue(ListeningEventQueues.PLAYBACK_EPISODE_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(HandleEpisodeChanged()),
            bus.queue(EventQueues.AUTH_STATUS_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe {
                    // Any auth event refreshes the lists here, whatever its state, whereas the
                    // provider's own handler only reacts to logout and auth success.
                    discoverListsDataProvider.refreshElements()
                })
    }

    override fun onCleared() {
        disposables.clear()
        // The provider holds its own bus subscriptions, which stay active after this view model is
        // gone unless they are cleared here.
        discoverListsDataProvider.clearDisposables()

        super.onCleared()
    }

    // ---------------------------------------------------------------------------------------------

    /**
     * Get the discover lists.
     */
    fun getDiscoverLists() {
        discoverListsDataProvider.fetchElements()
    }

    // =============================================================================================
    // Interactions
    // =============================================================================================

    fun playEpisode(episode: Episode) {
        val playedEpisode = playbackManager.currentEpisode
        // Tapping the episode that is already loaded toggles its playback instead of loading it
        // again.
        if (playedEpisode != null && playedEpisode.episodeId == episode.episodeId) {
            playbackManager.toggle()
            return
        }

        // Filter play requests for episodes exclusive to Supporters Club +
        if (episode.supportersClubOnly && episode.show?.isSupported == false) {
            episode.show?.let {
                supportedShowsManager.reportInterest(it)
                setEpisodeLockedSheetVisibility(true)
            }
            return
        }

        // The play action is published before loading, and only for episodes that passed both
        // checks above.
        bus.publish(
            ApplicationEventQueues.USER_ACTION_PLAY,
            UserActionPlayEvent.create(UserActionPlayEvent.Resource.EPISODE, UserActionFrom.DISCOVER)
        )
        playbackManager.load(episode)
        playbackManager.play()
    }

    // =============================================================================================
    // UI bindings
    // =============================================================================================

    fun setEpisodeLockedSheetVisibility(visible: Boolean) {
        _uiState.update {
            it.copy(showEpisodeLockedSheet = visible)
        }
    }

    // =============================================================================================
    // Events handlers
    // =============================================================================================

    private inner class HandlePlaybackStateChange : DefaultConsumer<PlaybackStateChangeEvent>() {
        override fun _accept(event: PlaybackStateChangeEvent) {
            _uiState.update {
                it.copy(playbackState = event.state)
            }
        }
    }

    private inner class HandleEpisodeChanged : DefaultConsumer<PlaybackEpisodeChangeEvent>() {
        override fun _accept(event: PlaybackEpisodeChangeEvent) {
            _uiState.update {
                it.copy(currentlyPlayingEpisode = event.episode)
            }
        }
    }
}
