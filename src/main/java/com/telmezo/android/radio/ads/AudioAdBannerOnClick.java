/*
 * Click listener for an audio ad banner. When the banner has an open URL, it first publishes an
 * OPEN banner event for the ad on the audio ad event queue, then opens that URL through the
 * navigation helper.
 */
package com.telmezo.android.radio.ads;

import android.content.Context;
import android.view.View;

import com.telmezo.android.radio.NavigationHelper;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.models.AudioAd;
import com.telmezo.data.models.AudioAdBanner;
import com.telmezo.data.util.StringUtil;
import com.telmezo.events.AudioAdBannerEvent;
import com.telmezo.events.AudioAdEventQueues;

public class AudioAdBannerOnClick implements View.OnClickListener {

    private final Context _context;

    private final EventBus _bus;

    private final AudioAd _ad;

    private final AudioAdBanner _banner;

    public AudioAdBannerOnClick(final Context context, final EventBus bus, final AudioAd ad, final AudioAdBanner banner) {
        _context = context;
        _bus = bus;
        _ad  = ad;
        _banner = banner;
    }

    @Override
    public void onClick(View v) {
        // Banners whose open URL is empty per StringUtil ignore clicks entirely, so no OPEN event
        // is published and nothing is opened for them.
        if (StringUtil.isEmpty(_banner.getOpenUrl())) {
            return;
        }

        // Track the event
        _bus.publish(
                AudioAdEventQueues.AUDIO_AD_BANNER_EVENT,
                AudioAdBannerEvent.create(
                        _ad,
                        _banner,
                        AudioAdBanner.Event.OPEN
                )
        );

        // Open the url
        NavigationHelper.openGenericUrl(_context, _banner.getOpenUrl());
    }

}
