/*
 * Drives the shows list screen. On construction it injects its dependencies, picks a pager-backed
 * data provider for either created or favorite shows, derives the analytics route, and subscribes
 * to playback events. uiState carries the source and the mini player flag, while userShowsState
 * exposes the provider's own state. getShows asks the provider for shows, and onCleared ends the
 * playback subscription.
 */
package com.telmezo.android.radio.user.shows

import androidx.lifecycle.ViewModel

import com.telmezo.android.radio.Application
import com.telmezo.android.radio.user.shows.ShowsListActivity.Source
import com.telmezo.data.api.ApiClient
import com.telmezo.data.bus.EventBus
import com.telmezo.data.dataproviders.ContextualDataProviderState
import com.telmezo.data.dataproviders.PagerDataProvider
import com.telmezo.data.managers.UserManager
import com.telmezo.data.models.User
import com.telmezo.data.repositories.ShowRepository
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

class ShowsListViewModel(user: User, source: Source) : ViewModel() {

    private var userShowsDataProvider: PagerDataProvider

    @Inject
    lateinit var api: ApiClient
    @Inject
    lateinit var showRepository: ShowRepository
    @Inject
    lateinit var userManager: UserManager
    @Inject
    lateinit var playbackManager: PlaybackManager
    @Inject
    lateinit var bus: EventBus


    private val _uiState = MutableStateFlow(ShowsListUIState(source = source))
    val uiState: StateFlow<ShowsListUIState> = _uiState
    /**
     * This is the provider's state flow, assigned once in init; the screen collects list content
     * from here, not from uiState.
     */
    var userShowsState: StateFlow<ContextualDataProviderState>
        private set
    val analyticsScreenRoute: String

    /**
     * The lazy value is created on its first use, the add call in init.
     */
    private val disposables: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    init {
        // Injection must run first, because the provider, the route and the mini player flag all
        // read the lateinit fields. Reading one earlier would throw
        // UninitializedPropertyAccessException.
        Application.injector().inject(this)

        // Initialize the data provider
        userShowsDataProvider = when (source) {
            // isOwnShows is true only when the viewed user is the logged-in user.
            Source.CREATED -> UserCreatedShowsDataProvider(
                api,
                user,
                showRepository,
                userManager.loggedUserId == user.userId
            )
            Source.FAVORITES -> UserFavoriteShowsDataProvider(api, user, showRepository)
        }
        userShowsState = userShowsDataProvider.uiState

        // Setup the analytics screen route
        analyticsScreenRoute = when (uiState.value.source) {
            // Example: if the logged user's id equals user.userId the route is owned-podcasts,
            // otherwise it is user-podcasts.
            Source.CREATED ->
                if (userManager.getLoggedUserId() == user.userId) "owned-podcasts" else "user-podcasts"
            Source.FAVORITES -> "followed-podcasts"
        }

        // Show the mini player if there is something playing
        updateShowMiniPlayerState()

        // Events are observed on the main thread, and each one rechecks the mini player flag. The
        // subscription stays in disposables until onCleared.
        disposables.add(
            bus.queue(ListeningEventQueues.PLAYBACK_STATE_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(HandlePlaybackStateChange())
        )
    }

    /**
     * The result is not returned; fetched shows surface through userShowsState.
     */
    fun getShows() {
        userShowsDataProvider.fetchElements()
    }

    /**
     * Update the state flag telling if we should show or not
     * the mini player. This is based on the player state
     * so it should always be checked when it changes.
     */
    private fun updateShowMiniPlayerState() {
        // The flag is true for any playback state except NONE. Using !== on enum constants acts
        // the same as !=, since each constant is a single instance.
        _uiState.update { currentState ->
            currentState.copy(showMiniPlayer = playbackManager.getState() !== PlaybackManager.State.NONE)
        }
    }

    /**
     * Handle the playback state change.
     */
    private inner class HandlePlaybackStateChange : DefaultConsumer<PlaybackStateChangeEvent>() {
        /**
         * The event payload is ignored; the current state is read again from playbackManager.
         */
        override fun _accept(value: PlaybackStateChangeEvent) {
            updateShowMiniPlayerState()
        }
    }

    override fun onCleared() {
        // clear disposes the playback subscription, so events stop updating this view model after
        // it is cleared.
        disposables.clear()
        super.onCleared()
    }
}
