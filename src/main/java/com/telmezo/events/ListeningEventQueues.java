package com.telmezo.events;

import com.telmezo.data.bus.EventQueue;

/**
 * Queues of the listening side: playback, queue, cast session, audio route and chapters.
 */
public abstract class ListeningEventQueues {
    public static final EventQueue PLAYBACK_STATE_CHANGE = new EventQueue();
    public static final EventQueue PLAYBACK_EPISODE_CHANGE = new EventQueue();
    public static final EventQueue PLAYBACK_EPISODE_EVENT = new EventQueue();
    public static final EventQueue PLAYBACK_QUEUE_CHANGED = new EventQueue();
    public static final EventQueue PLAYBACK_SESSION_STATE_CHANGE = new EventQueue();
    public static final EventQueue PLAYBACK_SEGMENT_CHANGE = new EventQueue();
    public static final EventQueue CAST_SESSION_STATE_CHANGE = new EventQueue();
    public static final EventQueue AUDIO_ROUTE_CHANGE = new EventQueue();
    public static final EventQueue EPISODE_CHAPTERS_AVAILABLE = new EventQueue();
}
