/*
 * Pairs an ad with one of its events in a fixed value built only through create.
 */
package com.telmezo.events;

import com.telmezo.data.models.AudioAd;

/**
 * An event of an audio ad happened (published on AudioAdEventQueues.AUDIO_AD_EVENT).
 */
public class AudioAdEvent {
    private final AudioAd _ad;
    private final AudioAd.Event _event;

    private AudioAdEvent(AudioAd ad, AudioAd.Event event) {
        _ad = ad;
        _event = event;
    }

    /**
     * Follows the same factory pattern as the other ad events, storing its arguments as given.
     */
    public static AudioAdEvent create(AudioAd ad, AudioAd.Event event) {
        return new AudioAdEvent(ad, event);
    }

    public AudioAd getAd() {
        return _ad;
    }

    public AudioAd.Event getEvent() {
        return _event;
    }
}
