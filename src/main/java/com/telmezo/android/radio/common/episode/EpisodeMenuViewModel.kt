/*
 * Holds the state of an episode menu and turns menu actions into calls on the playback, likes,
 * bookmarks and offline managers. Outside preview, init injects dependencies, seeds uiState with
 * the current episode and subscribes on the main thread to the playback state and episode change
 * queues. The two inner consumers copy each new value into the state flow. handle routes an action
 * to a private method, and every collection change also publishes a CollectionActionEvent tagged
 * with actionEventFrom. onCleared drops the subscriptions.
 */
package com.telmezo.android.radio.common.episode

import android.content.Context

import androidx.lifecycle.ViewModel

import com.telmezo.android.radio.Application
import com.telmezo.android.radio.NavigationHelper
import com.telmezo.android.radio.config.RadioAppConfig
import com.telmezo.android.radio.events.ApplicationEventQueues
import com.telmezo.android.radio.events.actions.CollectionActionEvent
import com.telmezo.android.radio.events.actions.UserActionFrom
import com.telmezo.collections.bookmarks.BookmarkedEpisodesManager
import com.telmezo.collections.likes.LikedEpisodesManager
import com.telmezo.data.bus.EventBus
import com.telmezo.data.models.Episode
import com.telmezo.data.models.UserCollection
import com.telmezo.data.rx.DefaultConsumer
import com.telmezo.data.rx.RxSchedulers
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

class EpisodeMenuViewModel(isPreview: Boolean, private val actionEventFrom: UserActionFrom) : ViewModel() {
    /**
     * Lazy, so in preview mode the container is first created by the clear() in onCleared.
     */
    private val disposables by lazy { CompositeDisposable() }

    /**
     * These lateinit fields are set only by the injector call in init when not in preview, so in
     * preview mode any action reaching a manager throws UninitializedPropertyAccessException.
     */
    @Inject lateinit var bus: EventBus
    @Inject lateinit var playbackManager: PlaybackManager
    @Inject lateinit var likesManager: LikedEpisodesManager
    @Inject lateinit var bookmarksManager: BookmarkedEpisodesManager
    @Inject lateinit var offlineManager: OfflineEpisodesManager

    @Inject lateinit var appConfig: RadioAppConfig;

    /**
     * Starts with state NONE and no episode; playbackState is not read from the manager, so it
     * stays NONE until the first playback state change event arrives.
     */
    private val _uiState = MutableStateFlow(EpisodeMenuViewState.empty)
    val uiState: StateFlow<EpisodeMenuViewState> = _uiState

    /**
     * Initialize with the default state, plus dependency injection and load data
     */
    init {
        // In preview the state stays empty and no queue is observed.
        if (!isPreview) {
            // Must run before the playbackManager and bus reads below, which would otherwise hit
            // uninitialised lateinit fields.
            Application.injector().inject(this)

            // Update with the current values from the playback manager
            _uiState.update {
                // copy keeps playbackState as it is and replaces only the episode.
                it.copy(
                    currentlyPlayingEpisode = playbackManager.currentEpisode
                )
            }

            // Register to changes
            disposables.addAll(
                bus.queue(ListeningEventQueues.PLAYBACK_STATE_CHANGE)
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe(HandlePlaybackStateChange()),
                bus.queue(ListeningEventQueues.PLAYBACK_EPISODE_CHANGE)
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe(HandleEpisodeChanged())
            )
        }
    }

    override fun onCleared() {
        // Disposes both bus subscriptions so the handlers stop writing to the state after the view
        // model is gone; clear leaves the container usable.
        disposables.clear()
        super.onCleared()
    }

    /**
     * Handle episode change event.
     */
    private inner class HandleEpisodeChanged : DefaultConsumer<PlaybackEpisodeChangeEvent>() {
        /**
         * Delivered on the main thread by observeOn, so state updates come from one thread.
         */
        override fun _accept(playbackEpisodeChangeEvent: PlaybackEpisodeChangeEvent) {
            _uiState.update {
                it.copy(
                    currentlyPlayingEpisode = playbackEpisodeChangeEvent.episode
                )
            }
        }
    }

    /**
     * Handle playback state change event.
     */
    private inner class HandlePlaybackStateChange : DefaultConsumer<PlaybackStateChangeEvent>() {
        /**
         * Replaces only playbackState, keeping the current episode.
         */
        override fun _accept(event: PlaybackStateChangeEvent) {
            _uiState.update {
                it.copy(
                    playbackState = event.state
                )
            }
        }
    }

    /**
     * Handle UI actions.
     */
    fun handle(action: EpisodeMenuViewAction) {
        when(action) {
            is EpisodeMenuViewAction.TogglePlaybackQueue -> togglePlaybackQueue(action.episode)
            is EpisodeMenuViewAction.Like -> like(action.episode)
            is EpisodeMenuViewAction.RemoveLike -> removeLike(action.episode)
            is EpisodeMenuViewAction.Bookmark -> bookmark(action.episode)
            is EpisodeMenuViewAction.RemoveBookmark -> removeBookmark(action.episode)
            is EpisodeMenuViewAction.Download -> download(action.episode)
            is EpisodeMenuViewAction.RemoveDownload -> removeDownload(action.episode)
            is EpisodeMenuViewAction.Share -> share(action.context, action.episode)
        }
    }

    private fun togglePlaybackQueue(episode: Episode) {
        // Decides from the flag on the episode as passed in: enqueued true removes it, false adds
        // it, so an outdated episode instance toggles the wrong way.
        if (episode.enqueued) {
            playbackManager.removeFromQueue(episode)
        } else {
            playbackManager.addToQueue(episode)
        }
    }

    private fun share(context: Context, episode: Episode) {
        NavigationHelper.openShareEpisode(context, appConfig, episode)
    }

    private fun like(episode: Episode) {
        likesManager.likeEpisode(episode)
        // The event carries only the collection type and action origin, not the episode itself.
        bus.publish(ApplicationEventQueues.USER_ACTION_COLLECTION, CollectionActionEvent.add(UserCollection.Type.LIKED_EPISODES, actionEventFrom))
    }

    private fun removeLike(episode: Episode) {
        likesManager.unlikeEpisode(episode)
        bus.publish(ApplicationEventQueues.USER_ACTION_COLLECTION, CollectionActionEvent.remove(UserCollection.Type.LIKED_EPISODES, actionEventFrom))
    }

    private fun bookmark(episode: Episode) {
        bookmarksManager.bookmarkEpisode(episode)
        bus.publish(ApplicationEventQueues.USER_ACTION_COLLECTION, CollectionActionEvent.add(UserCollection.Type.BOOKMARKED_EPISODES, actionEventFrom))
    }

    private fun removeBookmark(episode: Episode) {
        bookmarksManager.unbookmarkEpisode(episode)
        bus.publish(ApplicationEventQueues.USER_ACTION_COLLECTION, CollectionActionEvent.remove(UserCollection.Type.BOOKMARKED_EPISODES, actionEventFrom))
    }

    private fun download(episode: Episode) {
        offlineManager.downloadEpisode(episode.copy())
        bus.publish(ApplicationEventQueues.USER_ACTION_COLLECTION, CollectionActionEvent.add(UserCollection.Type.OFFLINE_EPISODES, actionEventFrom))
    }

    private fun removeDownload(episode: Episode) {
        offlineManager.removeEpisode(episode.copy())
        bus.publish(ApplicationEventQueues.USER_ACTION_COLLECTION, CollectionActionEvent.remove(UserCollection.Type.OFFLINE_EPISODES, actionEventFrom))
    }
}
