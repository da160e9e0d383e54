/*
 * Holds the shared queues for changes to the user's collections, one static final queue per kind
 * of change. Each is typed with its event class, so subscribers receive that type directly.
 */
package com.telmezo.events;

import com.telmezo.data.bus.EventQueue;
import com.telmezo.collections.bookmarks.events.BookmarkedEpisodeStateChangeEvent;
import com.telmezo.collections.favorites.events.FavoriteShowAutodownloadChangeEvent;
import com.telmezo.collections.favorites.events.FavoriteShowStateChangeEvent;
import com.telmezo.collections.history.events.PlayedEpisodeStateChangeEvent;
import com.telmezo.collections.likes.events.LikedEpisodeStateChangeEvent;
import com.telmezo.collections.releases.events.ReleasedEpisodesStateChangeEvent;
import com.telmezo.offline.events.OfflineEpisodeFetchCompleted;
import com.telmezo.offline.events.OfflineEpisodeStateChange;

/**
 * Queues of the user's collections: follows, likes, listen later, plays, releases and downloads.
 */
public abstract class UserCollectionEventQueues {
    public static final EventQueue<FavoriteShowStateChangeEvent> FAVORITE_SHOW_STATE_CHANGE = new EventQueue<>();
    /**
     * This queue is separate from the follow-state queue, so changes to a followed show's
     * auto-download setting reach only the subscribers of this queue.
     */
    public static final EventQueue<FavoriteShowAutodownloadChangeEvent> FAVORITE_SHOW_AUTODOWNLOAD_CHANGE = new EventQueue<>();
    public static final EventQueue<BookmarkedEpisodeStateChangeEvent> BOOKMARKED_EPISODE_STATE_CHANGE = new EventQueue<>();
    public static final EventQueue<LikedEpisodeStateChangeEvent> LIKED_EPISODE_STATE_CHANGE = new EventQueue<>();
    public static final EventQueue<PlayedEpisodeStateChangeEvent> PLAYED_EPISODE_STATE_CHANGE = new EventQueue<>();
    public static final EventQueue<ReleasedEpisodesStateChangeEvent> RELEASED_EPISODES_STATE_CHANGE = new EventQueue<>();
    /**
     * Download state changes and finished fetches travel on two separate queues, each with its own
     * event type.
     */
    public static final EventQueue<OfflineEpisodeStateChange> OFFLINE_EPISODE_STATE_CHANGE = new EventQueue<>();
    public static final EventQueue<OfflineEpisodeFetchCompleted> OFFLINE_EPISODE_FETCH_COMPLETED = new EventQueue<>();
    /**
     * UserCollectionReloadedEvent is not imported, so it lives in this package, unlike the other
     * payloads, which come from the collections and offline packages.
     */
    public static final EventQueue<UserCollectionReloadedEvent> USER_COLLECTION_RELOADED = new EventQueue<>();
}
