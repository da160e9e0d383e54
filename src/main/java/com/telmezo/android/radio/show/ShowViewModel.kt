/*
 * Holds the show screen's state as a single StateFlow, seeded from the passed show and episode,
 * then replaced when the repository returns a fresh copy of the show. Event-bus subscriptions for
 * favorite changes, auth changes and playback changes are made once in init and feed back into the
 * same state, either by re-fetching the show or by editing it in place. UI actions update state
 * directly or delegate to navigation and the favorites manager. All subscriptions share one
 * CompositeDisposable that is cleared in onCleared.
 */
package com.telmezo.android.radio.show

import androidx.lifecycle.ViewModel

import com.telmezo.android.radio.Application
import com.telmezo.android.radio.NavigationHelper
import com.telmezo.android.radio.common.BaseActivity
import com.telmezo.android.radio.config.RadioAppConfig
import com.telmezo.android.radio.events.ApplicationEventQueues
import com.telmezo.android.radio.events.actions.CollectionActionEvent
import com.telmezo.android.radio.events.actions.UserActionFrom
import com.telmezo.collections.favorites.FavoriteShowsManager
import com.telmezo.collections.favorites.events.FavoriteShowStateChangeEvent
import com.telmezo.data.autodownload.AutodownloadAction
import com.telmezo.data.bus.EventBus
import com.telmezo.data.events.AuthStateChangeEvent
import com.telmezo.data.events.EventQueues
import com.telmezo.data.managers.PreferencesManager
import com.telmezo.data.models.Episode
import com.telmezo.data.models.Show
import com.telmezo.data.models.UserCollection
import com.telmezo.data.repositories.ShowRepository
import com.telmezo.data.rx.DefaultConsumer
import com.telmezo.data.rx.DefaultObserver
import com.telmezo.data.rx.RxSchedulers
import com.telmezo.events.ListeningEventQueues
import com.telmezo.events.PlaybackStateChangeEvent
import com.telmezo.events.UserCollectionEventQueues
import com.telmezo.playback.PlaybackManager

import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/**
 * Dependencies are field-injected in init rather than passed in, so they are unusable until the
 * injector call has run.
 */
class ShowViewModel(show: Show, episode: Episode?) : ViewModel() {
    @Inject lateinit var showRepository: ShowRepository
    @Inject lateinit var bus: EventBus
    @Inject lateinit var playbackManager: PlaybackManager
    @Inject lateinit var favoriteShowsManager: FavoriteShowsManager
    @Inject lateinit var preferencesManager: PreferencesManager
    @Inject lateinit var appConfig: RadioAppConfig
    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this state and
     * uiState must stay above init, which reads uiState through refreshShow.
     */
    private val _uiState = MutableStateFlow(ShowUIState(
        show = show,
        pageItems = getShowAvailableTabs(show),
        previewEpisodeInfo = episode
    ))

    val uiState: StateFlow<ShowUIState> = _uiState
    /**
     * Lazy, so the container is created on first access in init, and every later subscription,
     * including each refresh, is added to this one instance.
     */
    private val disposables: CompositeDisposable by lazy { CompositeDisposable() }

    init {
        // Must run before any bus, repository or manager access, otherwise the lateinit fields
        // throw on first read.
        Application.injector().inject(this)

        disposables.addAll(

            bus.queue(UserCollectionEventQueues.FAVORITE_SHOW_STATE_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(HandleFavoriteStateChange()),

            bus.queue(EventQueues.AUTH_STATUS_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(HandleAuthStateChange()),

            bus.queue(ListeningEventQueues.PLAYBACK_STATE_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(HandlePlaybackStateChange())
        )

        // Until this fetch emits, the UI shows the show object passed in; the mini player flag is
        // set straight away from the current playback state.
        refreshShow()
        updateShowMiniPlayerState()
    }

    private inner class HandlePlaybackStateChange : DefaultConsumer<PlaybackStateChangeEvent>() {
        override fun _accept(event: PlaybackStateChangeEvent) = updateShowMiniPlayerState()
    }

    override fun onCleared() {
        // Reads the latest state, so a show favorited during this screen's lifetime is also marked
        // as seen.
        if (this.uiState.value.show.isFavorite) {
            this.favoriteShowsManager.markShowAsSeen(this.uiState.value.show)
        }

        // Disposes the bus subscriptions and any pending fetch so no handler updates state after
        // the ViewModel is gone.
        disposables.clear()
        super.onCleared()
    }

    private fun refreshShow() {
        disposables.add(
            showRepository.getShow(this.uiState.value.show.showId)
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribeWith(HandleShowUpdate())
        )
    }

    private fun updateShowMiniPlayerState() {
        // update applies the copy atomically; the mini player shows for every playback state
        // except NONE.
        _uiState.update {
            it.copy(showMiniPlayer = playbackManager.state != PlaybackManager.State.NONE)
        }
    }

    fun setSettingsSheetVisibility(visible: Boolean) {
        _uiState.update { it.copy(isSettingsOpen = visible) }
    }

    fun onShareShow(activity: BaseActivity) {
        NavigationHelper.openShareShow(activity, appConfig, this.uiState.value.show)
    }

    fun onFollowShow(activity: BaseActivity) {
        // Only requests login with this screen's code; no follow happens in this method.
        activity.ensureLogin(ShowActivity.LOGIN_FOR_FOLLOW_SHOW, null)
    }

    fun setShowAutodownloadDialog(visible: Boolean) {
        _uiState.update { it.copy(showAutodownloadDialog = visible) }
    }

    /**
     * For example, (true, true) favorites the show and stores ENABLE, while (false, true)
     * unfavorites and stores DO_NOTHING; with false as the second argument the preference is left
     * alone, and the dialog is closed in every case.
     */
    fun confirmAutodownloadSelection(favorite: Boolean, updateAutodownloadAction: Boolean) {
        favoriteShow(favorite)

        if (updateAutodownloadAction) {
            preferencesManager.autodownloadAction = when (favorite) {
                true -> AutodownloadAction.ENABLE
                else -> AutodownloadAction.DO_NOTHING
            }
        }

        setShowAutodownloadDialog(false)
    }

    private fun favoriteShow(favorite: Boolean) {
        // Passes a copy rather than the instance held in the current state.
        favoriteShowsManager.favoriteShow(this.uiState.value.show.copy(), favorite)
        this.bus.publish(
            ApplicationEventQueues.USER_ACTION_COLLECTION,
            CollectionActionEvent.add(
                UserCollection.Type.FAVORITE_SHOWS,
                UserActionFrom.SHOW
            )
        )

    }

    fun onAuthorClick(activity: BaseActivity) {
        // Does nothing when the show has no author.
        this.uiState.value.show.author?.let { author ->
            NavigationHelper.openUser(activity, author)
        }
    }

    private inner class HandleFavoriteStateChange : DefaultConsumer<FavoriteShowStateChangeEvent>() {
        /**
         * Accept the next value of this consumer.
         *
         * @param event the next value
         */
        override fun _accept(event: FavoriteShowStateChangeEvent) {
            // A null result from getShow is treated as an event about another show.
            if (event.getShow(this@ShowViewModel.uiState.value.show) == null) {
                // Not a favorite show state change for a show we're viewing
                return
            }

            // Re-fetches from the repository rather than using the show carried by the event.
            refreshShow()
        }
    }

    private inner class HandleShowUpdate : DefaultObserver<Show>() {
        override fun _onNext(show: Show) {
            // Tabs are recomputed with the show, since the supporters flags in the new copy can
            // change which tabs exist.
            _uiState.update { state ->
                val availableTabs = getShowAvailableTabs(show)
                state.copy(show = show, pageItems = availableTabs)
            }
        }
    }

    private inner class HandleAuthStateChange : DefaultConsumer<AuthStateChangeEvent>() {
        override fun _accept(event: AuthStateChangeEvent) {
            // Any auth state other than these two leaves the state untouched.
            when (event.state) {
                AuthStateChangeEvent.State.AUTH_SUCCESS -> {
                    // User has signed in => refresh show metadata
                    refreshShow()
                }
                AuthStateChangeEvent.State.LOGOUT -> {
                    // User is signing out => reset show metadata
                    _uiState.update { state ->
                        state.copy(show = state.show.copy().apply {
                            // These fields are cleared on a copy, so the new state differs from
                            // the old one and is emitted.
                            favoritedAt = null
                            autoDownloadEnabled = false
                            notificationsEnabled = false
                        })
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * Info is always present and last, so the list has one to three entries; for example, a show
     * with supportersClubOnly and supportersClubEnabled true but isSupported false gives
     * [SupportersLocked, Info].
     */
    private fun getShowAvailableTabs(show: Show): List<ShowTab> {
        return listOfNotNull(
            // Episodes tab is hidden for supporters-club-only shows
            if (!show.supportersClubOnly) ShowTab.Episodes else null,

            // Show supporters club tab only if enabled
            if (!show.supportersClubEnabled) null
            else if (show.isSupported) ShowTab.Supporters
            else ShowTab.SupportersLocked,

            // Show info never disabled
            ShowTab.Info
        )
    }
}
