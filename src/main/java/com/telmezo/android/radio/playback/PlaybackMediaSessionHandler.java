/*
 * Bridges a MediaSessionCompat and the PlaybackManager in both directions. Transport commands from
 * the session go straight to the manager, while play-from-id and play-from-search go to the
 * optional Callbacks. Bus events for playback state and episode changes trigger update() on the
 * main thread; update() rewrites the session's playback state and, when something is loaded, its
 * metadata. The constructor syncs once so the session starts correct. destroy() ends the
 * subscriptions and releases the session.
 */
package com.telmezo.android.radio.playback;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.events.ListeningEventQueues;
import com.telmezo.playback.PlaybackManager;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Keeps a media session in step with the player (state, position, metadata) and passes the
 * session's transport controls (play, pause, next, seek, play from an id or a search) to it.
 */
public class PlaybackMediaSessionHandler {

    /**
     * Takes the requests the player can't serve alone; when null, those requests are dropped.
     */
    public interface Callbacks {
        void onPlayFromMediaId(String mediaId, Bundle extras);

        void onPlayFromSearch(String query, Bundle extras);
    }

    private final MediaSessionCompat _session;
    private final PlaybackManager _playbackManager;
    private final CompositeDisposable _disposables = new CompositeDisposable();

    public PlaybackMediaSessionHandler(Context context, MediaSessionCompat session, EventBus bus, PlaybackManager playbackManager, Callbacks callbacks) {
        _session = session;
        _playbackManager = playbackManager;

        _session.setCallback(new MediaSessionCompat.Callback() {
            @Override public void onPlay() { _playbackManager.play(); }
            @Override public void onPause() { _playbackManager.pause(); }
            // Stop is handled as a pause; the handler never calls a separate stop on the player.
            @Override public void onStop() { _playbackManager.pause(); }
            @Override public void onSkipToNext() { _playbackManager.moveNext(); }
            @Override public void onSeekTo(long position) { _playbackManager.seek(position); }

            @Override public void onPlayFromMediaId(String mediaId, Bundle extras) {
                if (callbacks != null) {
                    // Null extras become an empty Bundle, so the callback always gets one here.
                    callbacks.onPlayFromMediaId(mediaId, extras != null ? extras : new Bundle());
                }
            }

            @Override public void onPlayFromSearch(String query, Bundle extras) {
                if (callbacks != null) {
                    // A null query becomes empty text, but these extras are passed on as they are
                    // and may be null.
                    callbacks.onPlayFromSearch(query != null ? query : "", extras);
                }
            }
        });

        // Both state and episode changes can change what the session shows, so both lead to a full
        // update; observing on the main thread keeps session calls on that thread.
        _disposables.add(bus.queue(ListeningEventQueues.PLAYBACK_STATE_CHANGE).observeOn(RxSchedulers.mainThread()).subscribe(event -> update()));
        _disposables.add(bus.queue(ListeningEventQueues.PLAYBACK_EPISODE_CHANGE).observeOn(RxSchedulers.mainThread()).subscribe(event -> update()));

        // The bus reports only later changes, so this call brings the new session up to date with
        // playback that is already running.
        update();
    }

    public MediaSessionCompat.Token getSessionToken() {
        return _session.getSessionToken();
    }

    public void setActive(boolean active) {
        _session.setActive(active);
    }

    public void update() {
        PlaybackManager.State state = _playbackManager.getState();

        int sessionState;
        // LOADING and BUFFERING both show as buffering; every other state, NONE included, maps to
        // STATE_NONE.
        switch (state) {
            case PLAYING: sessionState = PlaybackStateCompat.STATE_PLAYING; break;
            case PAUSED: sessionState = PlaybackStateCompat.STATE_PAUSED; break;
            case LOADING:
            case BUFFERING: sessionState = PlaybackStateCompat.STATE_BUFFERING; break;
            default: sessionState = PlaybackStateCompat.STATE_NONE;
        }

        // The same full action set is advertised in every state. The speed is 1 only while
        // playing, so a controller moves its position forward by itself only then: 60000 ms while
        // playing reads about 61000 ms a second later, while when paused it stays at 60000 ms.
        _session.setPlaybackState(new PlaybackStateCompat.Builder()
            .setActions(PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_PLAY_PAUSE
                | PlaybackStateCompat.ACTION_STOP | PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SEEK_TO
                | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID | PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH)
            .setState(sessionState, _playbackManager.getPosition(), state == PlaybackManager.State.PLAYING ? 1f : 0f)
            .build());

        // When nothing is loaded, no metadata is set, so the session keeps whatever it showed
        // last.
        if (_playbackManager.isLoaded()) {
            _session.setMetadata(new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, _playbackManager.getCurrentContentTitle())
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, _playbackManager.getCurrentContentSubtitle())
                .putString(MediaMetadataCompat.METADATA_KEY_ART_URI, _playbackManager.getCurrentContentImageUrl())
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, _playbackManager.getDuration())
                .build());
        }
    }

    public void destroy() {
        // Subscriptions are cleared before the release, so no bus event can call update() on a
        // released session.
        _disposables.clear();
        _session.release();
    }
}
