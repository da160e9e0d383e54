/*
 * Backs a screen that shows one user collection of episodes and keeps it in step with events from
 * the app-wide bus. The list itself lives in a data provider whose state is re-exposed here, while
 * the view model holds collection-level UI state and a flow of one-off UI actions. Construction
 * injects the managers and subscribes to bus queues, each observed on the main thread. Auth and
 * reload events refresh the list, and the queue that matches the collection's type refetches the
 * collection. Per-kind episode events add, remove or patch list elements, and playback events
 * drive the mini-player and playing flags. onCleared disposes every subscription and, for released
 * episodes, stores the current time in a preference.
 */
package com.telmezo.android.radio.collections

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telmezo.android.radio.Application
import com.telmezo.collections.UserCollectionsRepository
import com.telmezo.collections.bookmarks.events.BookmarkedEpisodeStateChangeEvent
import com.telmezo.collections.history.events.PlayedEpisodeStateChangeEvent
import com.telmezo.collections.likes.events.LikedEpisodeStateChangeEvent
import com.telmezo.collections.releases.events.ReleasedEpisodesStateChangeEvent
import com.telmezo.data.bus.EventBus
import com.telmezo.data.events.AuthStateChangeEvent
import com.telmezo.data.events.EventQueues
import com.telmezo.data.managers.PreferencesManager
import com.telmezo.data.managers.UserManager
import com.telmezo.data.models.Episode
import com.telmezo.data.models.UserCollection
import com.telmezo.data.rx.DefaultConsumer
import com.telmezo.data.rx.DefaultObserver
import com.telmezo.data.rx.RxSchedulers
import com.telmezo.events.ListeningEventQueues
import com.telmezo.events.PlaybackStateChangeEvent
import com.telmezo.events.UserCollectionEventQueues
import com.telmezo.events.UserCollectionReloadedEvent
import com.telmezo.offline.OfflineEpisodesManager
import com.telmezo.offline.events.OfflineEpisodeStateChange
import com.telmezo.playback.PlaybackManager
import io.reactivex.disposables.CompositeDisposable
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The constructor's collection seeds both the UI state and the data provider, and its type
 * chooses, once in init, which queue triggers refetches of the collection.
 */
class UserCollectionViewModel(collection: UserCollection): ViewModel() {
    /**
     * These lateinit fields are set by the injector call in init, and reading any of them before
     * that call throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var bus: EventBus

    @Inject
    lateinit var preferencesManager: PreferencesManager

    @Inject
    lateinit var repository: UserCollectionsRepository

    @Inject
    lateinit var userManager: UserManager

    @Inject
    lateinit var playbackManager: PlaybackManager

    @Inject
    lateinit var offlineManager: OfflineEpisodesManager

    /**
     * Starts with the given collection and default flags; init then sets showMiniPlayer from the
     * playback manager.
     */
    private val _uiState = MutableStateFlow(UserCollectionUIState(collection = collection))
    val uiState: StateFlow<UserCollectionUIState> = _uiState

    /**
     * Has no replay or buffer, so an action emitted while nothing is collecting is lost, and emit
     * suspends until current collectors take it.
     */
    private val _uiActions = MutableSharedFlow<UserCollectionUIAction>()
    val uiActions: SharedFlow<UserCollectionUIAction> = _uiActions

    /**
     * Built from the constructor's collection, so a collection refetched later by
     * HandleCollectionUpdate replaces only the UI state and never reaches the provider.
     */
    private val episodesDataProvider = UserCollectionEpisodesDataProvider(collection)
    val episodesState = episodesDataProvider.uiState

    /**
     * Created on first use, which is the addAll in init; bus subscriptions and collection fetches
     * both go here, so one clear cancels them all.
     */
    private val disposables by lazy { CompositeDisposable() }

    init {
        // Must run before updateShowMiniPlayerState and the subscriptions below, since both read
        // injected fields.
        Application.injector().inject(this)
        updateShowMiniPlayerState()

        ///////////////////////////////////////////////////////////
        // Launch disposables
        ///////////////////////////////////////////////////////////
        disposables.addAll(
            // Auth state change
            bus.queue(EventQueues.AUTH_STATUS_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(HandleAuthStateChange()),

            // Collection reloaded
            bus.queue(UserCollectionEventQueues.USER_COLLECTION_RELOADED)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(HandleCollectionReloaded()),

            // Collection update
            when (collection.type) {
                // Each of these queues also feeds a per-kind handler further down, so one event
                // both patches the list and refetches the collection. Types without a queue of
                // their own get an empty CompositeDisposable, so addAll receives a Disposable in
                // every case.
                UserCollection.Type.LIKED_EPISODES ->
                    bus.queue(UserCollectionEventQueues.LIKED_EPISODE_STATE_CHANGE)
                        .observeOn(RxSchedulers.mainThread())
                        .subscribe(HandleCollectionUpdate())
                UserCollection.Type.BOOKMARKED_EPISODES ->
                    bus.queue(UserCollectionEventQueues.BOOKMARKED_EPISODE_STATE_CHANGE)
                        .observeOn(RxSchedulers.mainThread())
                        .subscribe(HandleCollectionUpdate())
                UserCollection.Type.OFFLINE_EPISODES ->
                    bus.queue(UserCollectionEventQueues.OFFLINE_EPISODE_STATE_CHANGE)
                        .observeOn(RxSchedulers.mainThread())
                        .subscribe(HandleCollectionUpdate())
                UserCollection.Type.PLAYED_EPISODES ->
                    bus.queue(UserCollectionEventQueues.PLAYED_EPISODE_STATE_CHANGE)
                        .observeOn(RxSchedulers.mainThread())
                        .subscribe(HandleCollectionUpdate())
                UserCollection.Type.RELEASED_EPISODES ->
                    bus.queue(UserCollectionEventQueues.RELEASED_EPISODES_STATE_CHANGE)
                        .observeOn(RxSchedulers.mainThread())
                        .subscribe(HandleCollectionUpdate())
                else ->
                    CompositeDisposable()
            },

            // Episode bookmarked, liked, offline, played, released or playback state change
            bus.queue(UserCollectionEventQueues.BOOKMARKED_EPISODE_STATE_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(HandleBookmarkStateChange()),

            bus.queue(UserCollectionEventQueues.LIKED_EPISODE_STATE_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(HandleLikeStateChange()),

            bus.queue(UserCollectionEventQueues.OFFLINE_EPISODE_STATE_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(HandleOfflineStateChange()),

            bus.queue(UserCollectionEventQueues.PLAYED_EPISODE_STATE_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(HandlePlayedStateChange()),

            bus.queue(UserCollectionEventQueues.RELEASED_EPISODES_STATE_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(HandleReleasedStateChange()),

            bus.queue(ListeningEventQueues.PLAYBACK_STATE_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(HandlePlaybackStateChange())
        )
    }

    override fun onCleared() {
        // All bus subscriptions and pending collection fetches, the provider's included, are
        // disposed before the preference write and the superclass call.
        disposables.clear()
        episodesDataProvider.clearDisposables()

        // Reads the type from the current state, which a refetch may have replaced after
        // construction.
        if (_uiState.value.collection.type == UserCollection.Type.RELEASED_EPISODES) {
            // Stores epoch milliseconds at the moment the view model is cleared.
            preferencesManager.lastReleasesPlaylistOpening = Date().time
        }

        super.onCleared()
    }

    private fun updateShowMiniPlayerState() {
        // Any playback state other than NONE, including paused, shows the mini-player.
        _uiState.update { it.copy(showMiniPlayer = playbackManager.state != PlaybackManager.State.NONE) }
    }

    fun updateIsCollectionPlaying() {
        // Runs only while the playback manager's current container equals this collection;
        // otherwise isCollectionPlaying keeps whatever value it last had.
        if (playbackManager.currentContainer == _uiState.value.collection) {
            _uiState.update {
                // Only PLAYING and BUFFERING count as playing, so a container that is paused or
                // stopped yields false.
                it.copy(
                    isCollectionPlaying = playbackManager.state in setOf(
                        PlaybackManager.State.PLAYING,
                        PlaybackManager.State.BUFFERING,
                    )
                )
            }
        }
    }

    /**
     * Paging and loading are handled by the provider, and the result arrives through
     * episodesState.
     */
    fun getEpisodes() {
        episodesDataProvider.fetchElements()
    }

    /**
     * Only the offline-episodes collection offers a menu, and its action matches
     * resumeOfflineDownloads below.
     */
    fun shouldShowMenu(): Boolean {
        return _uiState.value.collection.type == UserCollection.Type.OFFLINE_EPISODES
    }

    /**
     * Resumes every offline episode known to the manager, not only those shown in this list.
     */
    fun resumeOfflineDownloads() {
        offlineManager.resumeAllEpisodes()
    }

    //------------------------------------------------------------------------
    // Events handlers
    //------------------------------------------------------------------------
    private inner class HandleAuthStateChange: DefaultConsumer<AuthStateChangeEvent>() {
        /**
         * Login success and logout both refresh the list, since its contents depend on the
         * signed-in user; all other auth states do nothing.
         */
        override fun _accept(event: AuthStateChangeEvent) = when(event.state) {
            AuthStateChangeEvent.State.AUTH_SUCCESS,
            AuthStateChangeEvent.State.LOGOUT -> {
                episodesDataProvider.refreshElements()
            }
            else -> {}
        }
    }

    private inner class HandleCollectionReloaded: DefaultConsumer<UserCollectionReloadedEvent>() {
        override fun _accept(event: UserCollectionReloadedEvent) {
            // Reload events carry a collection type, and those for other collections are ignored.
            if (event.type == _uiState.value.collection.type) {
                episodesDataProvider.refreshElements()
            }
        }
    }

    /**
     * Typed as Any because it is subscribed to whichever of five differently typed queues matches
     * the collection, and the payload is never read. Each event starts its own fetch, on the io
     * scheduler with results on the main thread. A fetch already in flight is not cancelled, so
     * the last to deliver wins.
     */
    inner class HandleCollectionUpdate: DefaultConsumer<Any>() {
        override fun _accept(o: Any) {
            disposables.add(
                repository.getCollection(userManager.loggedUserId, _uiState.value.collection.type)
                    .subscribeOn(RxSchedulers.io())
                    .observeOn(RxSchedulers.mainThread())
                    .subscribeWith(object: DefaultObserver<UserCollection>() {
                        override fun _onNext(userCollection: UserCollection) {
                            // Replaces the whole collection object in state with the fetched one.
                            _uiState.update { it.copy(collection = userCollection) }
                        }
                    })
            )
        }
    }

    private inner class HandlePlaybackStateChange: DefaultConsumer<PlaybackStateChangeEvent>() {
        override fun _accept(event: PlaybackStateChangeEvent) {
            // The mini-player flag is set first, then the raw state is stored, then the
            // collection-playing flag is recomputed from the playback manager.
            updateShowMiniPlayerState()
            _uiState.update { it.copy(playbackState = event.state) }
            updateIsCollectionPlaying()
        }
    }

    /**
     * Works in two phases. Membership changes only when this screen shows bookmarks, while the
     * bookmarkedAt patch below applies on any collection screen that lists one of the episodes.
     */
    inner class HandleBookmarkStateChange: DefaultConsumer<BookmarkedEpisodeStateChangeEvent>() {
        override fun _accept(event: BookmarkedEpisodeStateChangeEvent) {
            if (_uiState.value.collection.type == UserCollection.Type.BOOKMARKED_EPISODES) {
                when(event.state) {
                    BookmarkedEpisodeStateChangeEvent.State.ADDED -> {
                        episodesDataProvider.addFirstElements(event.episodes)
                        // Launched in viewModelScope because emit suspends; by then the new
                        // episodes have already been prepended.
                        viewModelScope.launch {
                            _uiActions.emit(UserCollectionUIAction.ScrollToTop)
                        }
                    }
                    BookmarkedEpisodeStateChangeEvent.State.REMOVED -> episodesDataProvider.removeElements(event.episodes)
                    else -> {}
                }
            }

            // Episodes not in the list are filtered out, so first always finds a match. For
            // example, an event for A and B where only B is listed replaces B with a copy that
            // carries the new bookmarkedAt. On a REMOVED event for this collection, the episodes
            // were just removed and the filter skips them.
            event.episodes
                .filter(episodesDataProvider::hasElementById)
                .forEach { episode ->
                    episodesState.value.elements.filterIsInstance<Episode>()
                        .first { it.equalsById(episode) }
                        .copy(bookmarkedAt = episode.bookmarkedAt)
                        .apply(episodesDataProvider::updateElementById)
                }
        }
    }

    /**
     * Same two-phase flow as bookmarks, but removal goes by id and the patched field is likedAt.
     */
    inner class HandleLikeStateChange: DefaultConsumer<LikedEpisodeStateChangeEvent>() {
        override fun _accept(event: LikedEpisodeStateChangeEvent) {
            if (_uiState.value.collection.type == UserCollection.Type.LIKED_EPISODES) {
                when(event.state) {
                    LikedEpisodeStateChangeEvent.State.ADDED -> {
                        episodesDataProvider.addFirstElements(event.episodes)
                        viewModelScope.launch {
                            _uiActions.emit(UserCollectionUIAction.ScrollToTop)
                        }
                    }
                    LikedEpisodeStateChangeEvent.State.REMOVED -> episodesDataProvider.removeElementsById(event.episodes)
                    else -> {}
                }
            }

            event.episodes
                .filter(episodesDataProvider::hasElementById)
                .forEach { episode ->
                    episodesState.value.elements.filterIsInstance<Episode>()
                        .first { it.equalsById(episode) }
                        .copy(likedAt = episode.likedAt)
                        .apply(episodesDataProvider::updateElementById)
                }
        }
    }

    /**
     * Events here carry a single episode, so the single-element provider calls are used, and
     * UPDATED replaces the listed element by id.
     */
    inner class HandleOfflineStateChange: DefaultConsumer<OfflineEpisodeStateChange>() {
        override fun _accept(event: OfflineEpisodeStateChange) {
            if (_uiState.value.collection.type == UserCollection.Type.OFFLINE_EPISODES) {
                when(event.state) {
                    OfflineEpisodeStateChange.State.ADDED -> {
                        episodesDataProvider.addFirstElement(event.episode)
                        viewModelScope.launch {
                            _uiActions.emit(UserCollectionUIAction.ScrollToTop)
                        }
                    }
                    OfflineEpisodeStateChange.State.REMOVED -> episodesDataProvider.removeElementById(event.episode)
                    OfflineEpisodeStateChange.State.UPDATED -> episodesDataProvider.updateElementById(event.episode)
                    else -> {}
                }
            }

            // The return inside apply is a non-local return that leaves _accept when the episode
            // is not in the list, so first below always finds it. offlineStatus is assigned on the
            // copy after copy() rather than passed to it, then the element is replaced by id.
            event.episode
                .apply { if (!episodesDataProvider.hasElementById(this)) return }
                .let { episode ->
                    episodesState.value.elements.filterIsInstance<Episode>()
                        .first {  it.equalsById(event.episode) }
                        .copy(
                            offlineAt = event.episode.offlineAt,
                            offlineFilepath = event.episode.offlineFilepath
                        )
                        .also { it.offlineStatus = event.episode.offlineStatus }
                        .apply(episodesDataProvider::updateElementById)
                }
        }
    }

    /**
     * On the played collection, UPDATED replaces elements by id before the patch below runs over
     * the same episodes.
     */
    inner class HandlePlayedStateChange: DefaultConsumer<PlayedEpisodeStateChangeEvent>() {
        override fun _accept(event: PlayedEpisodeStateChangeEvent) {
            if (_uiState.value.collection.type == UserCollection.Type.PLAYED_EPISODES) {
                when(event.state) {
                    PlayedEpisodeStateChangeEvent.State.ADDED -> {
                        episodesDataProvider.addFirstElements(event.episodes)
                        viewModelScope.launch {
                            _uiActions.emit(UserCollectionUIAction.ScrollToTop)
                        }
                    }
                    PlayedEpisodeStateChangeEvent.State.REMOVED -> episodesDataProvider.removeElementsById(event.episodes)
                    PlayedEpisodeStateChangeEvent.State.UPDATED -> episodesDataProvider.updateElementsById(event.episodes)
                    else -> {}
                }
            }

            event.episodes
                .filter(episodesDataProvider::hasElementById)
                .forEach { episode ->
                    episodesState.value.elements.filterIsInstance<Episode>()
                        .first { it.equalsById(episode) }
                        .copy(progress = episode.progress)
                        .also { it.playedAt = episode.playedAt }
                        .apply(episodesDataProvider::updateElementById)
                }
        }
    }

    /**
     * Only ADDED is handled for membership. Any other state throws NoWhenBranchMatchedException
     * inside this consumer, but only on a released-episodes screen; other screens go straight to
     * the patch.
     */
    inner class HandleReleasedStateChange: DefaultConsumer<ReleasedEpisodesStateChangeEvent>() {
        override fun _accept(event: ReleasedEpisodesStateChangeEvent) {
            if (_uiState.value.collection.type == UserCollection.Type.RELEASED_EPISODES) {
                when(event.state) {
                    ReleasedEpisodesStateChangeEvent.State.ADDED -> {
                        episodesDataProvider.addFirstElements(event.episodes)
                        viewModelScope.launch {
                            _uiActions.emit(UserCollectionUIAction.ScrollToTop)
                        }
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }

            // Patches releasedAt on any listed copy of each episode, in the same way as the other
            // handlers.
            event.episodes
                .filter(episodesDataProvider::hasElementById)
                .forEach { episode ->
                    episodesState.value.elements.filterIsInstance<Episode>()
                        .first {  it.equalsById(episode) }
                        .copy(releasedAt = episode.releasedAt)
                        .apply(episodesDataProvider::updateElementById)
                }
        }
    }
}
