/*
 * Keeps the player screen's state for the episode now playing in step with playback, sign-in and
 * collection changes. Unless in preview, creation injects the dependencies, seeds the state from
 * the playback manager, starts a data fetch and subscribes to six bus queues on the main thread.
 * All subscriptions and fetches go into one disposable container that is cleared in onCleared.
 * Event handlers patch only the episode fields an event concerns. Click methods read the current
 * episode and call a manager, navigation or a confirmation dialog, then publish a user action
 * event; they never write the state themselves.
 */
package com.telmezo.android.radio.player

import android.content.Context

import androidx.lifecycle.ViewModel

import com.telmezo.android.R
import com.telmezo.android.radio.Application
import com.telmezo.android.radio.NavigationHelper
import com.telmezo.android.radio.common.DialogBuilder
import com.telmezo.android.radio.events.ApplicationEventQueues
import com.telmezo.android.radio.events.actions.CollectionActionEvent
import com.telmezo.android.radio.events.actions.UserActionFrom
import com.telmezo.collections.bookmarks.BookmarkedEpisodesManager
import com.telmezo.collections.bookmarks.events.BookmarkedEpisodeStateChangeEvent
import com.telmezo.collections.likes.LikedEpisodesManager
import com.telmezo.collections.likes.events.LikedEpisodeStateChangeEvent
import com.telmezo.data.bus.EventBus
import com.telmezo.data.events.AuthStateChangeEvent
import com.telmezo.data.events.EventQueues
import com.telmezo.data.models.Episode
import com.telmezo.data.models.UserCollection
import com.telmezo.data.repositories.EpisodeRepository
import com.telmezo.data.rx.DefaultConsumer
import com.telmezo.data.rx.DefaultObserver
import com.telmezo.data.rx.RxSchedulers
import com.telmezo.events.ListeningEventQueues
import com.telmezo.events.PlaybackEpisodeChangeEvent
import com.telmezo.events.PlaybackQueueChangedEvent
import com.telmezo.events.UserCollectionEventQueues
import com.telmezo.offline.events.OfflineEpisodeStateChange
import com.telmezo.playback.PlaybackManager

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/**
 * With isPreview true nothing is injected or subscribed and the state keeps its defaults, so
 * currentlyPlayingEpisode stays null and every click method and refresh returns early without
 * touching the uninitialised managers.
 */
class PlayerEpisodeViewModel(isPreview: Boolean) : ViewModel() {
    /**
     * Only this class writes the backing flow; observers get the read-only uiState view of the
     * same value.
     */
    private val _uiState = MutableStateFlow(PlayerEpisodeViewUIState())
    val uiState: StateFlow<PlayerEpisodeViewUIState> = _uiState

    /**
     * Created lazily on first use, so in preview mode it is first built empty by onCleared.
     */
    private val disposables: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    /**
     * Filled by the injector in init; reading any of these before injection, or in preview mode,
     * throws an uninitialised-property exception.
     */
    lateinit var playbackManager: PlaybackManager
    lateinit var likesManager: LikedEpisodesManager
    lateinit var episodeRepository: EpisodeRepository
    lateinit var bus: EventBus
    lateinit var bookmarkManager: BookmarkedEpisodesManager

    init {
        if(isPreview == false) {
            // Must run before the state seeding below, which reads playbackManager.
            Application.injector().inject(this)

            // The state is seeded before handlePlaybackEpisodeUpdate, which decides from this
            // state whether there is an episode to fetch.
            _uiState.update {
                currentState -> currentState.copy(
                    currentlyPlayingEpisode = playbackManager.currentEpisode,
                    hasPlaylist = playbackManager.canMoveNext()
            )
            }

            // Fetches fresh data for the seeded episode, so the player does not rely only on what
            // the playback manager holds.
            handlePlaybackEpisodeUpdate()

            // Bind events
            this.disposables.addAll(
                bus.queue(EventQueues.AUTH_STATUS_CHANGE)
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe(HandleAuthStatusChange()),
                bus.queue(ListeningEventQueues.PLAYBACK_QUEUE_CHANGED)
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe(HandleQueueChangeEvent()),
                bus.queue(ListeningEventQueues.PLAYBACK_EPISODE_CHANGE)
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe(HandlePlaybackEpisodeChange()),
                bus.queue(UserCollectionEventQueues.BOOKMARKED_EPISODE_STATE_CHANGE)
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe(HandleBookmarkChange()),
                bus.queue(UserCollectionEventQueues.OFFLINE_EPISODE_STATE_CHANGE)
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe(HandleOfflineChange()),
                bus.queue(UserCollectionEventQueues.LIKED_EPISODE_STATE_CHANGE)
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe(HandleLikeChange())
            )
        }
    }

    /**
     * Clearing disposes every bus subscription and any fetch still in flight, so no handler writes
     * state after the ViewModel is gone.
     */
    override fun onCleared() {
        this.disposables.clear()
        super.onCleared()
    }

    /**
     * Kick off a new request to fetch the latest player data for the current episode
     */
    private fun refreshCurrentEpisodeModel() {
        // Each emission of both merged streams, the mapped episode actions and the repository
        // fetch by id, goes to HandleCurrentEpisodeDataFetch. Earlier fetches are not cancelled
        // here; the handler drops results for an episode that is no longer playing.
        _uiState.value.currentlyPlayingEpisode?.let { playingEpisode ->
            this.disposables.add(
                (episodeRepository.mapEpisodeActions(playingEpisode) as Observable<Episode>)
                    .mergeWith(episodeRepository.getEpisode(playingEpisode.episodeId))
                    .subscribeOn(RxSchedulers.io())
                    .observeOn(RxSchedulers.mainThread())
                    .subscribeWith(HandleCurrentEpisodeDataFetch())
            )
        }
    }

    /**
     * Refreshes the player data if there's a current playing episode
     */
    private fun handlePlaybackEpisodeUpdate() {
        // We refresh the player data only if we have a current playing episode
        if(_uiState.value.currentlyPlayingEpisode != null) {
            this.refreshCurrentEpisodeModel()
        }
    }

    /**
     * Does nothing when nothing is playing or the episode has no show.
     */
    fun onEpisodeShowClick(context: Context) {
        _uiState.value.currentlyPlayingEpisode?.let { playingEpisode ->
            playingEpisode.show?.let {
                NavigationHelper.openShow(context, it)
            }
        }
    }

    /**
     * Adding a like needs no confirmation; removing one waits for the user's yes.
     */
    fun onLikeClick(context: Context) {

        _uiState.value.currentlyPlayingEpisode?.let { playingEpisode ->

            // If episode is not liked, we like it (no confirmation is required)
            if (playingEpisode.isLiked == false) {
                // The manager gets a copy, not the instance held in the state; the state itself
                // only changes later through HandleLikeChange.
                this.likesManager.likeEpisode(playingEpisode.copy())

                // Publish a user action event
                this.bus.publish(
                    ApplicationEventQueues.USER_ACTION_COLLECTION,
                    CollectionActionEvent.add(
                        UserCollection.Type.LIKED_EPISODES,
                        UserActionFrom.PLAYER
                    )
                )

                // Otherwise we need to unlike it (and ask confirmation first)
            } else {
                // Declining the dialog leaves the like and the event bus untouched.
                DialogBuilder.confirmation(
                    context,
                    context.getString(R.string.collection_likes_confirm_remove_title),
                    context.getString(R.string.common_remove),
                    object : DialogBuilder.ConfirmationDialogListener {
                        override fun onYes() {
                            // playingEpisode was captured when the dialog opened, so if playback
                            // moved on meanwhile, this unlikes the episode that was shown then.
                            likesManager.unlikeEpisode(playingEpisode.copy())

                            // Publish a user action event
                            bus.publish(
                                ApplicationEventQueues.USER_ACTION_COLLECTION,
                                CollectionActionEvent.remove(
                                    UserCollection.Type.LIKED_EPISODES,
                                    UserActionFrom.PLAYER
                                )
                            )
                        }
                    })
            }
        }
    }

    /**
     * Does nothing when no episode is playing.
     */
    fun onChatClick(context: Context) {
        _uiState.value.currentlyPlayingEpisode?.let { playingEpisode ->
            NavigationHelper.openChat(
                context,
                playingEpisode,
                UserActionFrom.PLAYER
            )
        }
    }

    /**
     * Same flow as onLikeClick, for the listen-later bookmark collection; state changes arrive
     * through HandleBookmarkChange.
     */
    fun onListenLaterClick(context: Context) {
        _uiState.value.currentlyPlayingEpisode?.let { playingEpisode ->
            if (playingEpisode.isBookmarked == false) {
                bookmarkManager.bookmarkEpisode(playingEpisode.copy())

                // Publish a user action event
                bus.publish(
                    ApplicationEventQueues.USER_ACTION_COLLECTION,
                    CollectionActionEvent.add(
                        UserCollection.Type.BOOKMARKED_EPISODES,
                        UserActionFrom.PLAYER
                    )
                )
            } else {
                // Only a yes in the dialog removes the bookmark and publishes the remove event.
                DialogBuilder.confirmation(
                    context,
                    context.getString(R.string.collection_bookmarks_confirm_remove_title),
                    context.getString(R.string.common_remove),
                    object : DialogBuilder.ConfirmationDialogListener {
                        override fun onYes() {
                            // Uses the episode captured when the dialog opened, even if playback
                            // has since changed.
                            bookmarkManager.unbookmarkEpisode(playingEpisode.copy())

                            // Publish a user action event
                            bus.publish(
                                ApplicationEventQueues.USER_ACTION_COLLECTION,
                                CollectionActionEvent.remove(
                                    UserCollection.Type.BOOKMARKED_EPISODES,
                                    UserActionFrom.PLAYER
                                )
                            )
                        }
                    })
            }
        }
    }


    ////////////////////////////////////////////////////////////////////////////////////
    // Event handlers
    ////////////////////////////////////////////////////////////////////////////////////

    /**
     * We refresh the player data on login and logout
     */
    private inner class HandleAuthStatusChange : DefaultConsumer<AuthStateChangeEvent>() {
        /**
         * Other auth states are ignored; the refresh itself does nothing when no episode is
         * playing.
         */
        override fun _accept(event: AuthStateChangeEvent) {
            if (event.state == AuthStateChangeEvent.State.AUTH_SUCCESS || event.state == AuthStateChangeEvent.State.LOGOUT) {
                refreshCurrentEpisodeModel()
            }
        }
    }

    /**
     * When the playback queue changes, we update whether there's a next episode to play
     */
    private inner class HandleQueueChangeEvent :
        DefaultConsumer<PlaybackQueueChangedEvent>() {
        /**
         * The event's contents are not read; the flag is re-queried from playbackManager.
         */
        override fun _accept(event: PlaybackQueueChangedEvent) {
            _uiState.update {
                    currentState -> currentState.copy(hasPlaylist = playbackManager.canMoveNext())
            }
        }
    }

    /**
     * When the episode changes, we update the player
     */
    private inner class HandlePlaybackEpisodeChange : DefaultConsumer<PlaybackEpisodeChangeEvent>() {
        /**
         * The state is replaced first so the refresh below fetches the new episode; if playback
         * now has no episode, nothing is fetched.
         */
        override fun _accept(event: PlaybackEpisodeChangeEvent) {
            _uiState.update {
                    currentState -> currentState.copy(currentlyPlayingEpisode = playbackManager.currentEpisode)
            }

            handlePlaybackEpisodeUpdate()
        }
    }

    /**
     * When an episode is bookmarked or unbookmarked, we update the player view model accordingly
     */
    private inner class HandleBookmarkChange : DefaultConsumer<BookmarkedEpisodeStateChangeEvent>() {
        override fun _accept(event: BookmarkedEpisodeStateChangeEvent) {
            // A null from getEpisode leaves the state unchanged; otherwise only bookmarkedAt is
            // taken from the event and every other field keeps its current value.
            _uiState.value.currentlyPlayingEpisode?.let { playingEpisode ->
                event.getEpisode(playingEpisode)?.let { updatedEpisode ->
                    _uiState.update { currentState ->
                        currentState.copy(
                        currentlyPlayingEpisode = playingEpisode.copy(bookmarkedAt = updatedEpisode.bookmarkedAt)
                    ) }
                }
            }
        }
    }

    /**
     * When an episode is liked or unliked, we update the player view model accordingly
     */
    private inner class HandleLikeChange : DefaultConsumer<LikedEpisodeStateChangeEvent>() {
        /**
         * The count is adjusted locally instead of refetched: with ADDED, 5 likes become 6; with
         * any other state, 5 become 4 and 0 stays 0 because of the max clamp. likedAt comes from
         * the event's episode.
         */
        override fun _accept(event: LikedEpisodeStateChangeEvent) {
            _uiState.value.currentlyPlayingEpisode?.let { playingEpisode ->
                event.getEpisode(playingEpisode)?.let { updatedEpisode ->
                    _uiState.update { currentState ->
                        currentState.copy(
                            currentlyPlayingEpisode = playingEpisode.copy(
                                likesCount = if (event.state === LikedEpisodeStateChangeEvent.State.ADDED) playingEpisode.likesCount + 1 else Math.max(0, playingEpisode.likesCount - 1),
                                likedAt = updatedEpisode.likedAt
                    )
                    ) }
                }
            }
        }
    }

    /**
     * When an episode is saved for offline or removed from offline, we update the player view model accordingly
     */
    private inner class HandleOfflineChange :
        DefaultConsumer<OfflineEpisodeStateChange>() {
        /**
         * Matched by id only, then the three offline fields are copied from the event's episode
         * onto the current one.
         */
        override fun _accept(event: OfflineEpisodeStateChange) {
            _uiState.value.currentlyPlayingEpisode?.let { playingEpisode ->
                if (playingEpisode.equalsById(event.episode)) {
                    _uiState.update { currentState ->
                        currentState.copy(currentlyPlayingEpisode = playingEpisode.copy(
                            offlineAt = event.episode.offlineAt,
                            offlineFilepath = event.episode.offlineFilepath,
                            _offlineStatus = event.episode.offlineStatus
                        ))
                    }
                }
            }
        }
    }

    /**
     * Inner class is used to handle the response of fetching the current episode data (eg. some updated episode fields
     * like the updated liked/bookmarked status).
     */
    private inner class HandleCurrentEpisodeDataFetch : DefaultObserver<Episode>() {
        /**
         * Unlike the event handlers, this replaces the whole episode with the fetched one, counts
         * and collection timestamps included.
         */
        override fun _onNext(entry: Episode) {
            // Update the episode only if it hasn't changed since the request has been fired (otherwise
            // the updated episode is not valid anymore)
            _uiState.value.currentlyPlayingEpisode?.let { playingEpisode ->
                if(playingEpisode.equalsById(entry)) {
                    // The id check above keeps a slow response for an earlier episode from
                    // overwriting the one playing now.
                    _uiState.update { currentState -> currentState.copy(currentlyPlayingEpisode = entry) }
                }
            }
        }
    }
}
