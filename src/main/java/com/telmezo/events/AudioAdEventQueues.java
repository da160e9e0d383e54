/*
 * Holds three shared event queues for audio ads; each is a static final instance, so every
 * publisher and subscriber uses the same queue object.
 */
package com.telmezo.events;

import com.telmezo.data.bus.EventQueue;

/**
 * Queues of audio ads: the ad itself, its audio and its banner.
 */
public abstract class AudioAdEventQueues {
    public static final EventQueue AUDIO_AD_EVENT = new EventQueue();
    public static final EventQueue AUDIO_AD_AUDIO_EVENT = new EventQueue();
    public static final EventQueue AUDIO_AD_BANNER_EVENT = new EventQueue();
}
