package com.telmezo.android.radio.events;

import com.telmezo.data.bus.EventQueue;

/**
 * Queues of the create flow: composable episode changes, their playback and their publishing.
 */
public abstract class CreateEventQueues {
    public static final EventQueue EPISODE_CHANGES = new EventQueue();
    public static final EventQueue EPISODE_PUBLISH_JOB_UPDATES = new EventQueue();
    public static final EventQueue PLAYBACK_CHANGES = new EventQueue();
    public static final EventQueue PLAYBACK_PROGRESS = new EventQueue();
}
