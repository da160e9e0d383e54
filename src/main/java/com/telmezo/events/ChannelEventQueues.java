/*
 * Holds two shared event queues, one for channel state changes and one for changes to a channel's
 * episodes.
 */
package com.telmezo.events;

import com.telmezo.data.bus.EventQueue;

/**
 * Queues of the live radio channels.
 */
public abstract class ChannelEventQueues {
    public static final EventQueue CHANNEL_STATE_CHANGE = new EventQueue();
    public static final EventQueue CHANNEL_EPISODES_CHANGE = new EventQueue();
}
