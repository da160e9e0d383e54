/*
 * Logs an analytics event naming the current audio output route whenever playback is playing and
 * either the route changes or playback enters the playing state. The constructor subscribes to
 * both bus queues with delivery on the main thread, so creating an instance starts the tracking.
 * Both handlers funnel into trackPlayOnRoute, which reads the route and the play state from their
 * monitors at the moment of handling rather than from the event.
 */
package com.telmezo.android.radio.firebase;

import com.telmezo.android.radio.firebase.analytics.FirebaseAnalyticsManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.data.util.ObjectUtil;
import com.telmezo.events.AudioRouteChangeEvent;
import com.telmezo.events.ListeningEventQueues;
import com.telmezo.events.PlaybackStateChangeEvent;
import com.telmezo.playback.PlaybackManager;
import com.telmezo.playback.route.AudioRouteMonitor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlayAudioRouteTracker {

    private final static Logger LOGGER = LoggerFactory.getLogger(PlayAudioRouteTracker.class);

    private final EventBus _bus;
    private final FirebaseAnalyticsManager _firebase;
    private final PlaybackManager _playback;
    private final AudioRouteMonitor _audioRoute;

    public PlayAudioRouteTracker(EventBus bus, FirebaseAnalyticsManager firebase, PlaybackManager playback, AudioRouteMonitor audioRoute) {
        _bus = bus;
        _firebase = firebase;
        _playback = playback;
        _audioRoute = audioRoute;

        _bus.queue(ListeningEventQueues.AUDIO_ROUTE_CHANGE)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new HandleAudioRouteChangeEvent());

        _bus.queue(ListeningEventQueues.PLAYBACK_STATE_CHANGE)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new HandlePlaybackStateChangeEvent());
    }

    /**
     * Send an analytics event with the current audio route
     * if the playback is playing
     */
    private void trackPlayOnRoute() {
        // With no current route there is no port to report, so nothing is logged.
        AudioRouteMonitor.Route route = _audioRoute.getCurrentRoute();
        if (route == null) return;
        // A route change while playback is not playing logs nothing.
        if (_playback.isPlaying()) {
            // The route's name() value becomes the "port" parameter.
            _firebase.logEvent("sp_radio_audio_output", ObjectUtil.map(
                "port", route.name()
            ));
        }
    }

    private class HandleAudioRouteChangeEvent extends DefaultConsumer<AudioRouteChangeEvent> {
        @Override
        protected void _accept(AudioRouteChangeEvent event) {
            trackPlayOnRoute();
        }
    }

    private class HandlePlaybackStateChangeEvent extends DefaultConsumer<PlaybackStateChangeEvent> {
        @Override
        protected void _accept(PlaybackStateChangeEvent event) {
            // Only changes into PLAYING are tracked; other states are ignored.
            if (event.getState() == PlaybackManager.State.PLAYING) {
                trackPlayOnRoute();
            }
        }
    }

}
