/*
 * Carries one playback event of an ad's audio as a fixed value: the ad, which audio played and the
 * event. Instances come only from create, since the constructor is private.
 */
package com.telmezo.events;

import com.telmezo.data.models.AudioAd;
import com.telmezo.data.models.AudioAdAudio;

/**
 * A playback event of an audio ad's audio (published on AudioAdEventQueues.AUDIO_AD_AUDIO_EVENT).
 */
public class AudioAdAudioEvent {
    private final AudioAd _ad;
    private final AudioAdAudio _audio;
    private final AudioAd.Event _event;

    private AudioAdAudioEvent(AudioAd ad, AudioAdAudio audio, AudioAd.Event event) {
        _ad = ad;
        _audio = audio;
        _event = event;
    }

    /**
     * Passes its arguments through unchanged.
     */
    public static AudioAdAudioEvent create(AudioAd ad, AudioAdAudio audio, AudioAd.Event event) {
        return new AudioAdAudioEvent(ad, audio, event);
    }

    public AudioAd getAd() {
        return _ad;
    }

    public AudioAdAudio getAudio() {
        return _audio;
    }

    public AudioAd.Event getEvent() {
        return _event;
    }
}
