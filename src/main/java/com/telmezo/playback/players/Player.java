/*
 * Contract shared by players: an observable stream of PlayerEvent, transport controls, position,
 * duration and speed, with State naming the lifecycle values reported.
 */
package com.telmezo.playback.players;

import com.telmezo.events.PlayerEvent;

import io.reactivex.Observable;

public interface Player {

    enum State {
        IDLE,
        LOADING,
        LOADED,
        PLAYING,
        BUFFERING,
        PAUSED,
        ENDED,
        ERROR
    }

    Observable<PlayerEvent> observe();

    boolean canPause();
    void    play();
    void    pause();
    void    release();
    long    getPosition();
    long    getDuration();
    void    seek(long positionMs);
    void    setSpeed(float speed);
}
