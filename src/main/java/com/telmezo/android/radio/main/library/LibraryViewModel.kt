/*
 * Keeps the library screen's state as a StateFlow of LibraryUIState, built from five episode
 * collections and three show lists (supported, favorite, owned). On construction it injects its
 * dependencies, loads everything once, and then subscribes to event-bus queues. Each event reloads
 * only the part it affects, except auth changes, which reload everything, and favorite changes,
 * which reload all three show lists. Results arrive on the main thread and are merged into the
 * state with copy, so each update replaces only its own field. Every subscription is held in one
 * CompositeDisposable, which onCleared clears.
 */
package com.telmezo.android.radio.main.library

import android.content.Context
import androidx.lifecycle.ViewModel
import com.telmezo.android.radio.Application
import com.telmezo.android.radio.NavigationHelper
import com.telmezo.android.radio.data.TelmezoUrlBuilder
import com.telmezo.collections.UserCollectionsRepository
import com.telmezo.collections.favorites.FavoriteShowsRepository
import com.telmezo.data.bus.EventBus
import com.telmezo.data.events.AuthStateChangeEvent
import com.telmezo.data.events.EventQueues
import com.telmezo.data.events.ShowOwnedStateChangeEvent
import com.telmezo.data.events.ShowSupportersClubStateChangeEvent
import com.telmezo.data.managers.UserManager
import com.telmezo.data.models.Show
import com.telmezo.data.models.User
import com.telmezo.data.models.UserCollection
import com.telmezo.data.remoteconfig.RemoteConfigManager
import com.telmezo.data.repositories.OwnedShowsRepository
import com.telmezo.data.rx.DefaultConsumer
import com.telmezo.data.rx.DefaultObserver
import com.telmezo.data.rx.RxSchedulers
import com.telmezo.data.supportersclub.SupportedShowsRepository
import com.telmezo.events.UserCollectionEventQueues
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class LibraryViewModel: ViewModel() {
    /**
     * These lateinit fields are set only by the injector call in init, so reading one before that
     * call throws UninitializedPropertyAccessException.
     */
    @Inject lateinit var bus: EventBus
    @Inject lateinit var userManager: UserManager
    @Inject lateinit var remoteConfigManager: RemoteConfigManager
    @Inject lateinit var repository: UserCollectionsRepository
    @Inject lateinit var favoriteShowsRepository: FavoriteShowsRepository
    @Inject lateinit var supportedShowsRepository: SupportedShowsRepository
    @Inject lateinit var ownedShowsRepository: OwnedShowsRepository

    /**
     * update runs a compare-and-set loop over the current value, so two handlers changing
     * different fields do not overwrite each other's result.
     */
    private val _uiState = MutableStateFlow(LibraryUIState())
    val uiState: StateFlow<LibraryUIState> = _uiState

    /**
     * Created lazily on first access, which happens in init when refreshPlaylists adds its first
     * subscription.
     */
    private val disposables: CompositeDisposable by lazy { CompositeDisposable() }
    /**
     * Passed as the size cap to each show-list query. Nothing in this class reassigns it, so every
     * reload asks for at most 8 shows.
     */
    private var scrollableShowsListLimit = 8

    /**
     * Injection must run first because refreshPlaylists and the bus subscriptions read the
     * injected fields. The initial load is started before the bus queues are subscribed.
     */
    init {
        Application.injector().inject(this)
        this.refreshPlaylists()

        // Every queue is observed on the main thread, so each handler touches state and
        // disposables from that thread. Keeping all ten subscriptions here lets onCleared stop
        // them together.
        disposables.addAll(
            bus.queue(EventQueues.AUTH_STATUS_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(HandleAuthStatusChange()),

            // Shows lists
            bus.queue(EventQueues.SHOW_SUPPORTERS_CLUB_STATE_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(HandleSupportedShowsPlaylistUpdate()),

            bus.queue(EventQueues.SHOW_OWNED_STATE_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(HandleOwnedShowsPlaylistUpdate()),

            bus.queue(UserCollectionEventQueues.FAVORITE_SHOW_STATE_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(HandleFavoritePlaylistUpdate()),

            bus.queue(UserCollectionEventQueues.FAVORITE_SHOW_AUTODOWNLOAD_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(HandleFavoriteAutoDownloadUpdate()),

            // Episodes collections
            bus.queue(UserCollectionEventQueues.RELEASED_EPISODES_STATE_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(HandleRecentReleasesPlaylistUpdate()),

            bus.queue(UserCollectionEventQueues.BOOKMARKED_EPISODE_STATE_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(HandleListenLaterPlaylistUpdate()),

            bus.queue(UserCollectionEventQueues.LIKED_EPISODE_STATE_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(HandleLikesPlaylistUpdate()),

            bus.queue(UserCollectionEventQueues.OFFLINE_EPISODE_STATE_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(HandleDownloadsPlaylistUpdate()),

            bus.queue(UserCollectionEventQueues.PLAYED_EPISODE_STATE_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(HandleHistoryPlaylistUpdate()),
        )
    }

    override fun onCleared() {
        // Clearing disposes the bus subscriptions and any repository load still in flight, so no
        // handler updates state after the ViewModel is cleared.
        disposables.clear()
        super.onCleared()
    }

    /**
     * Full reload, run at construction and after login or logout. Merged collection emissions are
     * routed by type in OnUserCollectionStateChanged, and each show list fills its own field.
     */
    private fun refreshPlaylists() {
        disposables.add(
            getCollectionsObservable()
                .observeOn(RxSchedulers.mainThread())
                .subscribe(OnUserCollectionStateChanged())
        )

        this.reloadSupportedShows()
        this.reloadFavoritedShows()
        this.reloadOwnedShows()
    }

    /**
     * Reads the logged user's supported shows with the limit on the io scheduler, then writes them
     * to supportedShows on the main thread. Each call adds a new disposable.
     */
    private fun reloadSupportedShows() {
        disposables.add(
            supportedShowsRepository.getLocalList(userManager.loggedUserId, scrollableShowsListLimit)
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(HandleSupportedShowsUpdate())
        )
    }

    /**
     * Same pattern as reloadSupportedShows, with the result written to favoriteShows through
     * HandleFavoriteShowsUpdate.
     */
    private fun reloadFavoritedShows() {
        disposables.add(
            favoriteShowsRepository.getFavoriteShows(userManager.loggedUserId, scrollableShowsListLimit)
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(HandleFavoriteShowsUpdate())
        )
    }

    private fun reloadOwnedShows() {
        // When creation is disabled for the current user, nothing is fetched and ownedShows is
        // emptied, so no list is left over from another user after an auth change.
        if (!remoteConfigManager.isCreateEnabledForUser(userManager.loggedUserId)) {
            _uiState.update { it.copy(ownedShows = emptyList()) }
            return
        }

        // Creation is enabled here, so the owned shows are loaded like the other lists and written
        // to ownedShows.
        disposables.add(
            ownedShowsRepository.getLocalList(userManager.loggedUserId, scrollableShowsListLimit)
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(HandleOwnedShowsUpdate())
        )
    }

    fun openSupportersClubList(context: Context) {
        // The built URL is not opened directly. It is first exchanged for an authenticated URL by
        // getAuthenticatedUrl.
        val url = TelmezoUrlBuilder(context).path("/account/supporters-club/subscriptions").build()

        userManager.getAuthenticatedUrl(url)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(object: DefaultObserver<String?>() {
                // A null URL opens nothing, so the user stays on the library screen.
                override fun _onNext(url: String?) {
                    if (url != null) {
                        NavigationHelper.openGenericUrl(context, url)
                    }
                }
            })
    }

    fun openFavorites(context: Context) {
        NavigationHelper.openFavoritesList(context)
    }

    fun openOwnedShows(context: Context) {
        // The User is built from the logged user's id alone.
        NavigationHelper.openUserCreatedShows(context, User(userManager.loggedUserId))
    }

    fun openUserPlaylist(context: Context, collection: UserCollection) {
        NavigationHelper.openUserCollection(context, collection)
    }

    /**
     * Merges five single-type collection streams so that one consumer can route them. Emissions
     * interleave in whatever order the sources produce them. Under RxJava merge rules, an error
     * from any source ends the merged stream.
     */
    private fun getCollectionsObservable(): Observable<UserCollection> {
        return Observable.merge(
            listOf(
                repository.getCollection(userManager.loggedUserId, UserCollection.Type.RELEASED_EPISODES),
                repository.getCollection(userManager.loggedUserId, UserCollection.Type.BOOKMARKED_EPISODES),
                repository.getCollection(userManager.loggedUserId, UserCollection.Type.LIKED_EPISODES),
                repository.getCollection(userManager.loggedUserId, UserCollection.Type.OFFLINE_EPISODES),
                repository.getCollection(userManager.loggedUserId, UserCollection.Type.PLAYED_EPISODES)
            )
        )
    }

    //
    // Event handling
    //

    private inner class HandleAuthStatusChange: DefaultConsumer<AuthStateChangeEvent>() {
        /**
         * Only LOGOUT and AUTH_SUCCESS trigger a reload, and every other auth state is ignored. On
         * these two states the lists are queried again for the current loggedUserId.
         */
        override fun _accept(event: AuthStateChangeEvent) {
            if (event.state != AuthStateChangeEvent.State.LOGOUT && event.state != AuthStateChangeEvent.State.AUTH_SUCCESS) {
                return
            }

            refreshPlaylists()
        }
    }

    /**
     * The event payload is ignored. Any event re-reads the one collection of the fixed type and
     * passes it to OnUserCollectionStateChanged. Subclasses only choose the type. For example, a
     * liked-episode event re-reads LIKED_EPISODES, which then lands in likesCollection.
     */
    private abstract inner class HandleCollectionUpdate(private val collectionType: UserCollection.Type): DefaultConsumer<Any>() {
        override fun _accept(event: Any) {
            disposables.add(
                repository.getCollection(userManager.loggedUserId, collectionType)
                    .subscribeOn(RxSchedulers.io())
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe(OnUserCollectionStateChanged())
            )
        }
    }

    /**
     * Download-state events re-read OFFLINE_EPISODES, which is written to downloadsCollection.
     */
    private inner class HandleDownloadsPlaylistUpdate: HandleCollectionUpdate(UserCollection.Type.OFFLINE_EPISODES)

    private abstract inner class HandleFavoriteListUpdate: DefaultConsumer<Any>() {
        /**
         * Any favorite event reloads all three show lists, not only favorites. Both the
         * favorite-state queue and the auto-download queue use this handler.
         */
        override fun _accept(event: Any) {
            reloadFavoritedShows()
            reloadSupportedShows()
            reloadOwnedShows()
        }
    }

    private inner class HandleFavoritePlaylistUpdate: HandleFavoriteListUpdate()
    private inner class HandleFavoriteAutoDownloadUpdate: HandleFavoriteListUpdate()

    private inner class HandleFavoriteShowsUpdate: DefaultConsumer<List<Show>>() {
        override fun _accept(shows: List<Show>) {
            // The list replaces favoriteShows as a whole, and there is no merge with the previous
            // list.
            _uiState.update { it.copy(favoriteShows = shows) }
        }
    }

    /**
     * Played-episode events refresh historyCollection.
     */
    private inner class HandleHistoryPlaylistUpdate: HandleCollectionUpdate(UserCollection.Type.PLAYED_EPISODES)

    /**
     * Liked-episode events refresh likesCollection.
     */
    private inner class HandleLikesPlaylistUpdate: HandleCollectionUpdate(UserCollection.Type.LIKED_EPISODES)

    /**
     * Bookmark events refresh listenLaterCollection.
     */
    private inner class HandleListenLaterPlaylistUpdate: HandleCollectionUpdate(UserCollection.Type.BOOKMARKED_EPISODES)

    private inner class HandleOwnedShowsPlaylistUpdate: DefaultConsumer<ShowOwnedStateChangeEvent>() {
        override fun _accept(event: ShowOwnedStateChangeEvent) {
            // The reload still honors the creation check, so ownedShows may be emptied instead of
            // re-fetched.
            reloadOwnedShows()
        }
    }

    private inner class HandleOwnedShowsUpdate: DefaultConsumer<List<Show>>() {
        override fun _accept(shows: List<Show>) {
            // The list replaces ownedShows as a whole.
            _uiState.update { it.copy(ownedShows = shows) }
        }
    }

    /**
     * Released-episode events refresh recentReleasedCollection.
     */
    private inner class HandleRecentReleasesPlaylistUpdate: HandleCollectionUpdate(UserCollection.Type.RELEASED_EPISODES)

    private inner class HandleSupportedShowsPlaylistUpdate: DefaultConsumer<ShowSupportersClubStateChangeEvent>() {
        override fun _accept(event: ShowSupportersClubStateChangeEvent) {
            // Only the supported list is reloaded, and the favorite and owned lists are left as
            // they are.
            reloadSupportedShows()
        }
    }

    private inner class HandleSupportedShowsUpdate: DefaultConsumer<List<Show>>() {
        override fun _accept(shows: List<Show>) {
            // The list replaces supportedShows as a whole.
            _uiState.update { it.copy(supportedShows = shows) }
        }
    }

    private inner class OnUserCollectionStateChanged: DefaultConsumer<UserCollection>() {
        /**
         * Each of the five known types writes its own state field. Any other type returns without
         * changing state, so an unexpected type is ignored rather than stored.
         */
        override fun _accept(collection: UserCollection) {
            when (collection.type) {
                UserCollection.Type.RELEASED_EPISODES -> _uiState.update { it.copy(recentReleasedCollection = collection) }
                UserCollection.Type.BOOKMARKED_EPISODES -> _uiState.update { it.copy(listenLaterCollection = collection) }
                UserCollection.Type.LIKED_EPISODES -> _uiState.update { it.copy(likesCollection = collection) }
                UserCollection.Type.OFFLINE_EPISODES -> _uiState.update { it.copy(downloadsCollection = collection) }
                UserCollection.Type.PLAYED_EPISODES -> _uiState.update { it.copy(historyCollection = collection) }
                else -> return
            }
        }
    }
}
