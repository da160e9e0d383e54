package com.telmezo.android.radio.events;

import com.telmezo.android.radio.events.create.ComposableEpisodeChangeEvent;
import com.telmezo.data.bus.EventQueue;

/**
 * The queues of the episode creation: episode changes, playback of the composition and the
 * publishing jobs.
 */
public abstract class CreateEventQueues {
    public static final EventQueue<ComposableEpisodeChangeEvent> EPISODE_CHANGES = new EventQueue<>();
    public static final EventQueue PLAYBACK_CHANGES = new EventQueue();
    public static final EventQueue PLAYBACK_PROGRESS = new EventQueue();
    public static final EventQueue EPISODE_PUBLISH_JOB_UPDATES = new EventQueue();
}
