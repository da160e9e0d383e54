/*
 * Bundles an ad, one of its banners and a banner event into a fixed value for subscribers. The
 * private constructor leaves create as the only way to build one.
 */
package com.telmezo.events;

import com.telmezo.data.models.AudioAd;
import com.telmezo.data.models.AudioAdBanner;

/**
 * An event of an audio ad's banner: shown or opened (published on
 * AudioAdEventQueues.AUDIO_AD_BANNER_EVENT).
 */
public class AudioAdBannerEvent {
    private final AudioAd _ad;
    private final AudioAdBanner _banner;
    private final AudioAdBanner.Event _event;

    private AudioAdBannerEvent(AudioAd ad, AudioAdBanner banner, AudioAdBanner.Event event) {
        _ad = ad;
        _banner = banner;
        _event = event;
    }

    /**
     * Stores the three values as given. The event type is the banner's own, not the ad's.
     */
    public static AudioAdBannerEvent create(AudioAd ad, AudioAdBanner banner, AudioAdBanner.Event event) {
        return new AudioAdBannerEvent(ad, banner, event);
    }

    public AudioAd getAd() {
        return _ad;
    }

    public AudioAdBanner getBanner() {
        return _banner;
    }

    public AudioAdBanner.Event getEvent() {
        return _event;
    }
}
