/*
 * Drives a single episode row: it keeps a StateFlow of the current playback state and episode, fed
 * by two event-bus subscriptions on the main thread, and turns user actions into manager calls.
 * Each collection action changes the matching manager first, then publishes an add or remove event
 * tagged with actionEventFrom. Play publishes a play event, then loads and starts the episode. In
 * preview mode nothing is injected and no subscription is made, so the state stays at its default
 * and the action handlers must not be called.
 */
package com.telmezo.android.radio.common.episode

import androidx.lifecycle.ViewModel

import com.telmezo.android.radio.Application
import com.telmezo.android.radio.NavigationHelper
import com.telmezo.android.radio.common.BaseActivity
import com.telmezo.android.radio.config.RadioAppConfig
import com.telmezo.android.radio.events.ApplicationEventQueues
import com.telmezo.android.radio.events.actions.CollectionActionEvent
import com.telmezo.android.radio.events.actions.UserActionFrom
import com.telmezo.android.radio.events.actions.UserActionPlayEvent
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

import java.lang.ref.WeakReference

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/**
 * isPreview skips injection and subscriptions, activity is used only for sharing, and
 * actionEventFrom tags every collection event this model publishes.
 */
class EpisodeItemViewModel(
    isPreview: Boolean,
    activity: BaseActivity?,
    private val actionEventFrom: UserActionFrom,
): ViewModel() {
    /**
     * Utils
     */
    @Inject
    lateinit var appConfig: RadioAppConfig
    /**
     * Set by Application.injector().inject in init, and only when isPreview is false; reading any
     * of these lateinit fields in preview mode throws.
     */
    @Inject
    lateinit var bus: EventBus
    @Inject
    lateinit var likesManager: LikedEpisodesManager
    @Inject
    lateinit var bookmarksManager: BookmarkedEpisodesManager
    @Inject
    lateinit var offlineManager: OfflineEpisodesManager
    @Inject
    lateinit var playbackManager: PlaybackManager

    /**
     * State
     */
    private val _uiState = MutableStateFlow(EpisodeItemUIState())
    /**
     * Read-only view of _uiState for the UI; it holds the default EpisodeItemUIState until the
     * first playback event arrives.
     */
    val uiState: StateFlow<EpisodeItemUIState> = _uiState

    /**
     * Rx
     */
    private val disposables: CompositeDisposable by lazy { CompositeDisposable() }

    /**
     * Other
     */
    private lateinit var activityRef: WeakReference<BaseActivity>

    /**
     * Injection has to run before the subscriptions below, because bus is a lateinit field that is
     * still unset until inject returns.
     */
    init {
        if(!isPreview) {
            Application.injector().inject(this)
            // Held weakly so this model, which can outlive its activity, does not keep it in
            // memory; in preview mode activityRef is never assigned.
            activityRef = WeakReference(activity)

            // Rx
            disposables.addAll(
                bus
                    .queue(ListeningEventQueues.PLAYBACK_STATE_CHANGE)
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe(HandlePlaybackStateChange()),
                bus
                    .queue(ListeningEventQueues.PLAYBACK_EPISODE_CHANGE)
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe(HandleEpisodeChanged())
            )
        }
    }

    /**
     * Clearing disposes both bus subscriptions so events stop reaching a cleared model; in preview
     * mode the lazy CompositeDisposable is first created here, empty.
     */
    override fun onCleared() {
        disposables.clear()

        super.onCleared()
    }

    /**
     * Actions handlers
     */
    fun onEpisodeActionBookmark(episode: Episode) {
        // The manager is updated before the event is published, so anything reacting to the event
        // sees the new bookmark.
        bookmarksManager.bookmarkEpisode(episode)
        bus.publish(
            ApplicationEventQueues.USER_ACTION_COLLECTION,
            CollectionActionEvent.add(UserCollection.Type.BOOKMARKED_EPISODES, actionEventFrom)
        )
    }

    fun onEpisodeActionLike(episode: Episode) {
        likesManager.likeEpisode(episode)
        bus.publish(
            ApplicationEventQueues.USER_ACTION_COLLECTION,
            CollectionActionEvent.add(UserCollection.Type.LIKED_EPISODES, actionEventFrom)
        )
    }

    fun onEpisodeActionOffline(episode: Episode) {
        offlineManager.downloadEpisode(episode)
        bus.publish(
            ApplicationEventQueues.USER_ACTION_COLLECTION,
            CollectionActionEvent.add(UserCollection.Type.OFFLINE_EPISODES, actionEventFrom)
        )
    }

    /**
     * The play event is published before playback starts and carries UserActionFrom.SHOW, not
     * actionEventFrom.
     */
    fun onEpisodeActionPlay(episode: Episode) {
        bus.publish(
            ApplicationEventQueues.USER_ACTION_PLAY,
            UserActionPlayEvent.create(
                UserActionPlayEvent.Resource.EPISODE,
                UserActionFrom.SHOW
            )
        )

        // load must come before play so that play starts this episode and not the one loaded
        // earlier.
        playbackManager.load(episode, episode.show)
        playbackManager.play()
    }

    fun onEpisodeActionRemoveBookmark(episode: Episode) {
        bookmarksManager.unbookmarkEpisode(episode)
        bus.publish(
            ApplicationEventQueues.USER_ACTION_COLLECTION,
            CollectionActionEvent.remove(UserCollection.Type.BOOKMARKED_EPISODES, actionEventFrom)
        )
    }

    fun onEpisodeActionRemoveLike(episode: Episode) {
        likesManager.unlikeEpisode(episode)
        bus.publish(
            ApplicationEventQueues.USER_ACTION_COLLECTION,
            CollectionActionEvent.remove(UserCollection.Type.LIKED_EPISODES, actionEventFrom)
        )
    }

    fun onEpisodeActionRemoveOffline(episode: Episode) {
        offlineManager.removeEpisode(episode)
        bus.publish(
            ApplicationEventQueues.USER_ACTION_COLLECTION,
            CollectionActionEvent.remove(UserCollection.Type.OFFLINE_EPISODES, actionEventFrom)
        )
    }

    fun onEpisodeActionShare(episode: Episode) {
        // The activity may already be gone; in that case the share is skipped with no error.
        val activity = activityRef.get()

        if (activity != null) {
            NavigationHelper.openShareEpisode(activity, appConfig, episode)
        }
    }

    /**
     * Inner classes
     */
    private inner class HandlePlaybackStateChange: DefaultConsumer<PlaybackStateChangeEvent>() {
        /**
         * Runs on the main thread because of observeOn; update swaps the state atomically, and
         * copy changes only the state, so the last episode is kept.
         */
        override fun _accept(event: PlaybackStateChangeEvent) {
            _uiState.update { currentTestState ->
                currentTestState.copy(
                    state = event.state
                )
            }
        }
    }

    private inner class HandleEpisodeChanged: DefaultConsumer<PlaybackEpisodeChangeEvent>() {
        /**
         * Only the episode field changes, so a playing state set by an earlier event stays as it
         * was.
         */
        override fun _accept(event: PlaybackEpisodeChangeEvent) {
            _uiState.update { currentTestState ->
                currentTestState.copy(
                    episode = event.episode
                )
            }
        }
    }
}
