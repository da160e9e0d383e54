/*
 * Holds the shared queues for the listening side. Each queue is typed with the event class it
 * carries, so a subscriber receives that class without casting. PLAYBACK_SEGMENT_CHANGE is the
 * only raw queue, so no payload type is fixed for it. Each field is a static final instance, so
 * every publisher and subscriber of a kind of event uses the same queue.
 */
package com.telmezo.events;

import com.telmezo.data.bus.EventQueue;

/**
 * Queues of the listening side: playback, queue, cast session, audio route and chapters.
 */
public abstract class ListeningEventQueues {
    public static final EventQueue<PlaybackStateChangeEvent> PLAYBACK_STATE_CHANGE = new EventQueue<>();
    public static final EventQueue<PlaybackEpisodeChangeEvent> PLAYBACK_EPISODE_CHANGE = new EventQueue<>();
    public static final EventQueue<PlaybackEpisodeEvent> PLAYBACK_EPISODE_EVENT = new EventQueue<>();
    public static final EventQueue<PlaybackQueueChangedEvent> PLAYBACK_QUEUE_CHANGED = new EventQueue<>();
    public static final EventQueue<PlaybackSessionStateChangeEvent> PLAYBACK_SESSION_STATE_CHANGE = new EventQueue<>();
    public static final EventQueue PLAYBACK_SEGMENT_CHANGE = new EventQueue();
    public static final EventQueue<CastSessionStateChangeEvent> CAST_SESSION_STATE_CHANGE = new EventQueue<>();
    public static final EventQueue<AudioRouteChangeEvent> AUDIO_ROUTE_CHANGE = new EventQueue<>();
    public static final EventQueue<EpisodeChaptersAvailableEvent> EPISODE_CHAPTERS_AVAILABLE = new EventQueue<>();
}
