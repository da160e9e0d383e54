/*
 * Declares process-wide queues for episode creation: changes to the composed episode, its playback
 * state and progress, and publishing job updates. Each queue is typed, so posting the wrong event
 * type fails at compile time.
 */
package com.telmezo.android.radio.events;

import com.telmezo.android.radio.create.audiobuilder.jobs.ComposableEpisodePublishJobUpdateEvent;
import com.telmezo.android.radio.events.create.ComposableEpisodeChangeEvent;
import com.telmezo.android.radio.events.create.ComposableEpisodePlaybackChangeEvent;
import com.telmezo.android.radio.events.create.ComposableEpisodePlaybackProgressEvent;
import com.telmezo.data.bus.EventQueue;

/**
 * The queues of the episode creation: episode changes, playback of the composition and the
 * publishing jobs.
 */
public abstract class CreateEventQueues {
    public static final EventQueue<ComposableEpisodeChangeEvent> EPISODE_CHANGES = new EventQueue<>();
    /**
     * Unlike the other queues here, this one is built with an argument of 1 instead of the
     * no-argument constructor.
     */
    public static final EventQueue<ComposableEpisodePlaybackChangeEvent> PLAYBACK_CHANGES = new EventQueue<>(1);
    public static final EventQueue<ComposableEpisodePlaybackProgressEvent> PLAYBACK_PROGRESS = new EventQueue<>();
    public static final EventQueue<ComposableEpisodePublishJobUpdateEvent> EPISODE_PUBLISH_JOB_UPDATES = new EventQueue<>();
}
