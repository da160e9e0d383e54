package com.telmezo.events;

import com.telmezo.data.bus.EventQueue;

/**
 * Queues of the user's collections: follows, likes, listen later, plays, releases and downloads.
 */
public abstract class UserCollectionEventQueues {
    public static final EventQueue FAVORITE_SHOW_STATE_CHANGE = new EventQueue();
    public static final EventQueue FAVORITE_SHOW_AUTODOWNLOAD_CHANGE = new EventQueue();
    public static final EventQueue BOOKMARKED_EPISODE_STATE_CHANGE = new EventQueue();
    public static final EventQueue LIKED_EPISODE_STATE_CHANGE = new EventQueue();
    public static final EventQueue PLAYED_EPISODE_STATE_CHANGE = new EventQueue();
    public static final EventQueue RELEASED_EPISODES_STATE_CHANGE = new EventQueue();
    public static final EventQueue OFFLINE_EPISODE_STATE_CHANGE = new EventQueue();
    public static final EventQueue OFFLINE_EPISODE_FETCH_COMPLETED = new EventQueue();
    public static final EventQueue USER_COLLECTION_RELOADED = new EventQueue();
}
