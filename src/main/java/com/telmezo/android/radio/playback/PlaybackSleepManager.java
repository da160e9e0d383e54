/*
 * Runs a sleep timer that pauses playback when it expires. Deadlines are absolute milliseconds on
 * the main-thread scheduler's clock. sleepByAddingToTimeout pushes the deadline later and
 * schedules HandleTimeout, while turnOff or the expiry resets it to 0. A non-null
 * _timeoutDisposable marks a pending timer, and every change publishes a
 * PLAYBACK_SLEEP_STATE_CHANGE event with the new deadline, or 0 when the timer is cleared.
 */
package com.telmezo.android.radio.playback;

import com.telmezo.android.radio.events.ApplicationEventQueues;
import com.telmezo.android.radio.events.PlaybackSleepStateChangeEvent;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.rx.DefaultRunnable;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.playback.PlaybackManager;

import io.reactivex.disposables.Disposable;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlaybackSleepManager {

    private static final Logger LOGGER = LoggerFactory.getLogger(PlaybackSleepManager.class);

    private final EventBus _bus;
    private final PlaybackManager _playbackManager;
    private long _currentTimeout;
    private Disposable _timeoutDisposable;

    public PlaybackSleepManager(final EventBus bus, final PlaybackManager playbackManager) {
        super();

        _bus = bus;
        _playbackManager = playbackManager;
    }

    /**
     * This is false once the deadline has been reset to 0 or has passed on the same clock the
     * timer uses.
     */
    public boolean isEnabled() {
        return _currentTimeout > RxSchedulers.mainThread().now(TimeUnit.MILLISECONDS);
    }

    public long getCurrentTimeout() {
        return _currentTimeout;
    }

    public void sleepByAddingToTimeout(final long delta) {
        // Cancel previous timer (if any)
        if (_timeoutDisposable != null) {
            _timeoutDisposable.dispose();
            _timeoutDisposable = null;
        }

        // Extend the pending timeout, or start counting from now if none is pending
        long now = RxSchedulers.mainThread().now(TimeUnit.MILLISECONDS);
        // With no timer (0) at now=1000, a delta of 600000 gives 601000 and a 600000 ms delay.
        // With 601000 pending at now=301000, the same delta gives 1201000 and a 900000 ms delay.
        _currentTimeout = Math.max(_currentTimeout, now);
        _currentTimeout = _currentTimeout + delta;

        _timeoutDisposable = RxSchedulers.mainThread().scheduleDirect(
            new HandleTimeout(),
            _currentTimeout - now,
            TimeUnit.MILLISECONDS
        );

        LOGGER.info("Sleep timer scheduled at: " + new Date(_currentTimeout));
        _bus.publish(ApplicationEventQueues.PLAYBACK_SLEEP_STATE_CHANGE, PlaybackSleepStateChangeEvent.timeout(_currentTimeout));
    }

    public void turnOff() {
        // Returns without publishing when nothing is pending, including after the timer has
        // already fired.
        if (_timeoutDisposable == null) {
            return;
        }

        // Cancel previous timer
        _timeoutDisposable.dispose();
        _timeoutDisposable = null;

        // Reset timeout
        _currentTimeout = 0;

        LOGGER.info("Sleep timer turned off");
        _bus.publish(ApplicationEventQueues.PLAYBACK_SLEEP_STATE_CHANGE, PlaybackSleepStateChangeEvent.timeout(0));
    }

    /**
     * HandleTimeout calls this on the main-thread scheduler. The disposable is dropped without
     * being disposed because its task is the one now running.
     */
    private void _onTimeout() {
        LOGGER.info("Pausing playback because sleep timer triggered");

        // Pause player
        _playbackManager.pause();

        // Clear previous timer
        _timeoutDisposable = null;

        // Reset timeout
        _currentTimeout = 0;

        _bus.publish(ApplicationEventQueues.PLAYBACK_SLEEP_STATE_CHANGE, PlaybackSleepStateChangeEvent.timeout(0));
    }

    private class HandleTimeout extends DefaultRunnable {
        @Override
        protected void _run() {
            _onTimeout();
        }
    }
}
