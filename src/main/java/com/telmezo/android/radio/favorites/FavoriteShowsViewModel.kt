/*
 * Backs the favorite shows screen with a StateFlow of UI state, alongside the data provider's own
 * state for the show list. On creation it injects its managers, subscribes to playback state
 * changes on the main thread and sets the mini-player flag from the current playback state. The
 * screen must call initHeadersList before refreshHeaderBanner, which picks the first banner whose
 * conditions hold, and getShows starts the list fetch. onCleared releases both this model's
 * subscriptions and the provider's.
 */
package com.telmezo.android.radio.favorites

import androidx.lifecycle.ViewModel

import com.telmezo.android.radio.Application
import com.telmezo.android.radio.common.BaseActivity
import com.telmezo.android.radio.common.banner.IHeaderViewBehaviour
import com.telmezo.android.radio.favorites.pager.FavoriteShowsDataProvider
import com.telmezo.data.bus.EventBus
import com.telmezo.data.rx.DefaultConsumer
import com.telmezo.data.rx.RxSchedulers
import com.telmezo.events.ListeningEventQueues
import com.telmezo.events.PlaybackStateChangeEvent
import com.telmezo.playback.PlaybackManager

import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class FavoriteShowsViewModel : ViewModel() {
    @Inject
    lateinit var bus: EventBus

    @Inject
    lateinit var playbackManager: PlaybackManager

    private val _uiState = MutableStateFlow(FavoriteShowsUIState())
    val uiState: StateFlow<FavoriteShowsUIState> = _uiState

    private val favoriteShowsDataProvider = FavoriteShowsDataProvider()
    val favoriteShowsState = favoriteShowsDataProvider.uiState

    private var headersList: List<IHeaderViewBehaviour> = emptyList()

    private val disposables by lazy { CompositeDisposable() }

    init {
        Application.injector().inject(this)
        // The injection above must come first, because bus and playbackManager are lateinit and
        // would throw if read before it.
        disposables.add(
            bus.queue(ListeningEventQueues.PLAYBACK_STATE_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(HandlePlaybackStateChange())
        )

        updateShowMiniPlayerState()
    }

    override fun onCleared() {
        disposables.clear()
        favoriteShowsDataProvider.clearDisposables()
        super.onCleared()
    }

    fun getShows() {
        // get initial list
        favoriteShowsDataProvider.fetchElements()
    }

    fun initHeadersList(activity: BaseActivity) {
        headersList = listOf(
            EpisodesReleasesPlaylistBannerBehaviour(),
            FavoritesInfoBehaviour(),
            NotificationsPermissionBehaviour(activity)
        )
    }

    fun refreshHeaderBanner(activity: BaseActivity) {
        // Plain let, not ?.let, so a null result clears showHeader; that happens when no banner
        // qualifies or the list was never initialised. List order sets priority, so the releases
        // banner wins over the info and permission banners.
        headersList.firstOrNull { it.canDisplayHeader(activity) }
            .let { behaviour ->
                _uiState.update { currentState ->
                    currentState.copy(
                        showHeader = behaviour
                    )
                }
            }
    }

    private fun updateShowMiniPlayerState() {
        _uiState.update {
            // The positional argument sets showMiniPlayer, which is true for any playback state
            // other than NONE.
            it.copy(playbackManager.state != PlaybackManager.State.NONE)
        }
    }

    private inner class HandlePlaybackStateChange : DefaultConsumer<PlaybackStateChangeEvent>() {
        override fun _accept(event: PlaybackStateChangeEvent) {
            updateShowMiniPlayerState()
        }
    }
}
