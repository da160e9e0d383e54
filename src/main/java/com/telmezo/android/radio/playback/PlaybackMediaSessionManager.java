/*
 * Owns the app's own session handler, which has no callbacks and starts active, and tracks the
 * handlers that other sessions register. Registering a handler switches the app's session off and
 * the new one on. Unregistering switches the handler off and turns the app's session back on only
 * when no registrations remain. For example, after registering A and B, unregistering A leaves the
 * app's session off, and unregistering B then turns it on.
 */
package com.telmezo.android.radio.playback;

import android.content.Context;
import android.support.v4.media.session.MediaSessionCompat;

import com.telmezo.data.bus.EventBus;
import com.telmezo.playback.PlaybackManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Owns the app's media session (used by the playback notification, lock screen and headsets).
 * While another session registers its handler (Android Auto), the app's own session steps aside.
 */
public class PlaybackMediaSessionManager {

    private final PlaybackMediaSessionHandler _handler;
    private final List<PlaybackMediaSessionHandler> _registered = new ArrayList<>();

    public PlaybackMediaSessionManager(Context context, EventBus bus, PlaybackManager playbackManager) {
        // Null callbacks mean play-from-id and play-from-search requests to this session do
        // nothing.
        _handler = new PlaybackMediaSessionHandler(context, new MediaSessionCompat(context, "TelmezoPlayback"), bus, playbackManager, null);
        _handler.setActive(true);
    }

    public MediaSessionCompat.Token getSessionToken() {
        return _handler.getSessionToken();
    }

    public void register(PlaybackMediaSessionHandler handler) {
        // The list allows duplicates: a handler registered twice needs two unregister calls before
        // the app's session comes back.
        _registered.add(handler);
        _handler.setActive(false);
        handler.setActive(true);
    }

    public void unregister(PlaybackMediaSessionHandler handler) {
        _registered.remove(handler);
        handler.setActive(false);
        _handler.setActive(_registered.isEmpty());
    }
}
