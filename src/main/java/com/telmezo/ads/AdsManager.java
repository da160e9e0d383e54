/*
 * Fetches audio ads for the logged-in user and turns ad, audio and banner events from the event
 * bus into report jobs on a background-capable "ads" queue. The constructor builds and registers
 * that queue first, then subscribes one handler per bus queue, observing on the main thread. Each
 * handler asks the event's ad, audio or banner for the tracking entries of that event and enqueues
 * one AudioAdReportEvent per entry, tagged with a string built from the ad id and the event.
 * Banner impressions are checked against a short list of already reported banners, shared by the
 * banner handler only.
 */
package com.telmezo.ads;

import android.annotation.SuppressLint;

import com.telmezo.ads.jobs.AudioAdReportEvent;
import com.telmezo.data.api.ApiToken;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.config.AppConfig;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.models.AudioAd;
import com.telmezo.data.models.AudioAdBanner;
import com.telmezo.data.models.AudioAdEventTracking;
import com.telmezo.data.models.User;
import com.telmezo.data.queues.JobFactory;
import com.telmezo.data.queues.Queue;
import com.telmezo.data.queues.QueuesManager;
import com.telmezo.data.queues.jobs.Job;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.data.util.ListUtil;
import com.telmezo.events.AudioAdAudioEvent;
import com.telmezo.events.AudioAdBannerEvent;
import com.telmezo.events.AudioAdEvent;
import com.telmezo.events.AudioAdEventQueues;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * The main manager.
 */
public class AdsManager {

    /**
     * The injected dependencies.
     */
    private final UserManager _userManager;
    private final AppConfig _appConfig;
    private final AdsRepository _repository;
    private final QueuesManager _queues;
    /**
     * Handed to the repository as its defaultOptions argument on every getAudioAds call.
     */
    private final HashMap<String, String> _options;

    /**
     * Internal properties.
     */
    private final Queue _queue;
    /**
     * Banners whose impression has already been reported; membership is checked with the banners'
     * equals.
     */
    private final List<AudioAdBanner> _trackedImpressions;

    /**
     * Ctor.
     */
    @SuppressLint("CheckResult")
    public AdsManager(EventBus bus, UserManager userManager, AppConfig appConfig, AdsRepository repository, QueuesManager queues, HashMap<String, String> options) {
        _userManager = userManager;
        _appConfig = appConfig;
        _repository = repository;
        _queues = queues;
        _options = options;
        _trackedImpressions = new LinkedList<>();

        // Register the queue to report events to the backend
        Queue.Builder builder = new Queue.Builder("ads");
        builder.backgroundActive(true);
        // Rebuilds jobs from stored payloads: only the "event" type maps to
        // AudioAdReportEvent.fromPayload, and any other type yields null.
        builder.factory(new JobFactory() {
            @Override
            public Job create(String type, User user, ApiToken token, JSONObject payload) {
                if ("event".equals(type)) {
                    return AudioAdReportEvent.fromPayload(_repository, payload);
                }

                return null;
            }
        });

        _queue = builder.build();
        // Registered before the bus subscriptions below, so handlers never add jobs to a queue the
        // manager has not yet registered.
        queues.registerQueue(_queue);

        // Listen for the events to trigger
        bus.queue(AudioAdEventQueues.AUDIO_AD_EVENT)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new HandleAudioAdEvent());

        bus.queue(AudioAdEventQueues.AUDIO_AD_AUDIO_EVENT)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new HandleAudioAdAudioEvent());

        bus.queue(AudioAdEventQueues.AUDIO_AD_BANNER_EVENT)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new HandleAudioAdBannerEvent());
    }

    /**
     * Return the list of available audio ads.
     */
    public Observable<List<AudioAd>> getAudioAds(HashMap<String, String> options) {
        // The logged user may be null here; the repository then leaves gender and age data unset.
        return _repository.getAudioAds(_userManager.getLoggedUser(), _appConfig.getApiAppId(), options, _options);
    }

    /**
     * Handle an AudioAdEvent.
     */
    @SuppressWarnings("WeakerAccess")
    private class HandleAudioAdEvent extends DefaultConsumer<AudioAdEvent> {
        @Override
        protected void _accept(AudioAdEvent event) {
            // The tracking entries come from the ad itself for the event's type.
            List<AudioAdEventTracking> tracking = event.getAd().getEventTrackings(event.getEvent());

            for (AudioAdEventTracking eventTracking : tracking) {
                // One job per tracking entry, so an empty list reports nothing; with ad id 42 the
                // tag is "ad_42_" followed by the event's toString().
                _queues.addJob(_queue, new AudioAdReportEvent(_repository, "ad_" + event.getAd().getAdId() + "_" + event.getEvent().toString(), eventTracking));
            }
        }
    }

    /**
     * Handle an AudioAdAudioEvent.
     */
    @SuppressWarnings("WeakerAccess")
    private class HandleAudioAdAudioEvent extends DefaultConsumer<AudioAdAudioEvent> {
        @Override
        protected void _accept(AudioAdAudioEvent event) {
            // The entries come from the audio, but the tag below still uses the ad's id.
            List<AudioAdEventTracking> tracking = event.getAudio().getEventTrackings(event.getEvent());

            for (AudioAdEventTracking eventTracking : tracking) {
                // The "_audio_" part keeps these tags apart from plain ad tags, e.g.
                // "ad_42_audio_" plus the event.
                _queues.addJob(_queue, new AudioAdReportEvent(_repository, "ad_" + event.getAd().getAdId() + "_audio_" + event.getEvent().toString(), eventTracking));
            }
        }
    }

    /**
     * Handle an AudioAdBannerEvent.
     */
    @SuppressWarnings("WeakerAccess")
    private class HandleAudioAdBannerEvent extends DefaultConsumer<AudioAdBannerEvent> {
        @Override
        protected void _accept(AudioAdBannerEvent event) {
            // Only impressions are deduplicated; every other banner event is reported each time it
            // arrives.
            if (event.getEvent() == AudioAdBanner.Event.IMPRESSION) {
                // Drop the event if already tracked
                if (_trackedImpressions.contains(event.getBanner())) {
                    return;
                }

                // Track the impression
                _trackedImpressions.add(event.getBanner());
                // Trimmed with ListUtil.trimList using 5 and 10 after each add; a banner removed
                // by trimming passes the contains check again and is reported anew.
                ListUtil.trimList(_trackedImpressions, 5, 10);
            }

            List<AudioAdEventTracking> tracking = event.getBanner().getEventTrackings(event.getEvent());

            for (AudioAdEventTracking eventTracking : tracking) {
                // Tagged with "_banner_", e.g. "ad_42_banner_" plus the event.
                _queues.addJob(_queue, new AudioAdReportEvent(_repository, "ad_" + event.getAd().getAdId() + "_banner_" + event.getEvent().toString(), eventTracking));
            }
        }
    }
}
