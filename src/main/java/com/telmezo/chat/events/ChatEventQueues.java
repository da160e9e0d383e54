/*
 * Shared static queues. The manager that publishes chat events and the screens that listen must
 * use these same instances to reach each other.
 */
package com.telmezo.chat.events;

import com.telmezo.data.bus.EventQueue;

/**
 * Queues of the episode chat: sending, deleting and reporting a message.
 */
public abstract class ChatEventQueues {
    /**
     * Carries every SENDING, SEND_SUCCESS and SEND_FAILURE event for all messages.
     */
    public static final EventQueue<EpisodeMessageSendStateChangeEvent> EPISODE_MESSAGE_SEND_STATE_CHANGE = new EventQueue<>();
    public static final EventQueue<EpisodeMessageDeleteStateChangeEvent> EPISODE_MESSAGE_DELETE_STATE_CHANGE = new EventQueue<>();
    public static final EventQueue<EpisodeMessageReportStateChangeEvent> EPISODE_MESSAGE_REPORT_STATE_CHANGE = new EventQueue<>();
}
