/*
 * Declares process-wide event queues for user actions and player state. Code that posts and code
 * that listens meet by referring to the same static instance.
 */
package com.telmezo.android.radio.events;

import com.telmezo.data.bus.EventQueue;

/**
 * The app's own queues: user actions (for analytics) and player UI state, one shared queue each.
 */
public abstract class ApplicationEventQueues {
    /**
     * Each queue is created once, when the class loads, and is never replaced, so every reference
     * to a constant reaches the same instance.
     */
    public static final EventQueue USER_ACTION_LOGIN = new EventQueue();
    public static final EventQueue USER_ACTION_PLAY = new EventQueue();
    public static final EventQueue USER_ACTION_COLLECTION = new EventQueue();
    public static final EventQueue USER_ACTION_SORTING = new EventQueue();
    public static final EventQueue USER_ACTION_SHARE = new EventQueue();
    public static final EventQueue USER_ACTION_SEARCH = new EventQueue();
    public static final EventQueue USER_ACTION_CHAT_OPEN = new EventQueue();
    public static final EventQueue PLAYBACK_SLEEP_STATE_CHANGE = new EventQueue();
    public static final EventQueue PLAYER_UI_PROGRESS_CHANGE = new EventQueue();
}
