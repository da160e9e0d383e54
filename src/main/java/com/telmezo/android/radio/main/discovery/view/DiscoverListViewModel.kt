/*
 * Holds one discover list screen's state in two flows: the paged shows come from
 * DiscoverListShowsDataProvider, and a separate flag says whether the mini player bar is shown.
 * The init block's order matters. Injection fills the lateinit fields, then the provider is built
 * from them, then the flag is computed and kept current from playback-state events on the main
 * thread. The bus subscription lives until onCleared.
 */
package com.telmezo.android.radio.main.discovery.view

import androidx.lifecycle.ViewModel

import com.telmezo.android.radio.Application
import com.telmezo.android.radio.main.discovery.providers.DiscoverListShowsDataProvider
import com.telmezo.data.api.ApiClient
import com.telmezo.data.bus.EventBus
import com.telmezo.data.dataproviders.DataProviderUIState
import com.telmezo.data.locale.LocaleService
import com.telmezo.data.repositories.DiscoverRepository
import com.telmezo.data.repositories.ShowRepository
import com.telmezo.data.rx.RxSchedulers
import com.telmezo.events.ListeningEventQueues
import com.telmezo.playback.PlaybackManager

import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/**
 * Every show of one discover list, with the mini player while something plays.
 */
class DiscoverListViewModel(discoverListId: String) : ViewModel() {
    @Inject
    lateinit var api: ApiClient
    @Inject
    lateinit var bus: EventBus
    @Inject
    lateinit var discoverRepository: DiscoverRepository
    @Inject
    lateinit var showRepository: ShowRepository
    @Inject
    lateinit var playbackManager: PlaybackManager
    @Inject
    lateinit var locale: LocaleService

    private val _uiState = MutableStateFlow(DiscoverListUIState())
    val uiState: StateFlow<DiscoverListUIState> = _uiState

    private val showsDataProvider: DiscoverListShowsDataProvider
    val showsState: StateFlow<DataProviderUIState>

    private val disposables = CompositeDisposable()

    init {
        // Must run first: the provider constructor and the bus subscription below read lateinit
        // fields, which throw UninitializedPropertyAccessException while unset.
        Application.injector().inject(this)

        showsDataProvider = DiscoverListShowsDataProvider(api, discoverRepository, showRepository, locale, discoverListId)
        showsState = showsDataProvider.uiState

        // Sets the starting value, because the bus only reports later changes; without it a screen
        // opened during playback would hide the bar until the next event.
        updateShowMiniPlayerState()
        disposables.add(
            bus.queue(ListeningEventQueues.PLAYBACK_STATE_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe { updateShowMiniPlayerState() }
        )
    }

    /**
     * DiscoverListScreen passes this to the grid as its load-more action, so each call asks the
     * provider for the next elements.
     */
    fun getShows() {
        showsDataProvider.fetchElements()
    }

    private fun updateShowMiniPlayerState() {
        // Any state but NONE shows the bar, so a PAUSED or BUFFERING player keeps it visible.
        _uiState.update { it.copy(showMiniPlayer = playbackManager.state != PlaybackManager.State.NONE) }
    }

    override fun onCleared() {
        // Ends the bus subscription so state changes no longer reach a view model whose screen is
        // gone.
        disposables.clear()
        super.onCleared()
    }
}

data class DiscoverListUIState(
    val showMiniPlayer: Boolean = false
)
