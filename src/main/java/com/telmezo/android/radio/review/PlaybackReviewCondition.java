/*
 * Emits the string "PlaybackCondition" to subscribers of observeConditionMet after an episode has
 * played for 300000 ms (five minutes) without a STOP event. The constructor subscribes to the
 * playback episode queue on RxSchedulers.mainThread(). A START event schedules NotifyPlaybackDone
 * on a worker made from the same scheduler, and a STOP event cancels it. _subscription is the only
 * state shared between these paths.
 */
package com.telmezo.android.radio.review;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.DefaultRunnable;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.events.ListeningEventQueues;
import com.telmezo.events.PlaybackEpisodeEvent;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.TimeUnit;

public class PlaybackReviewCondition {

    /**
     * Dependencies
     */
    private final EventBus _bus;

    /**
     * State
     */
    private Disposable _subscription;

    /**
     * Events
     */
    private final PublishSubject _subject;
    /**
     * Worker that runs the delayed notification; disposing the task it returns cancels only that
     * task.
     */
    private final Scheduler.Worker _worker;

    public PlaybackReviewCondition(EventBus bus) {

        _bus = bus;
        _subject = PublishSubject.create();
        _worker = RxSchedulers.mainThread().createWorker();

        // Register listeners
        bus.queue(ListeningEventQueues.PLAYBACK_EPISODE_EVENT)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new HandlePlaybackEpisodeEvent());
    }

    /**
     * Returns the subject itself, so a subscriber sees only values emitted after it subscribes.
     */
    public Observable observeConditionMet() {

        return _subject;
    }

    private void _startTracking() {

        // A repeated START keeps the first deadline instead of restarting the 300000 ms count.
        // This also holds after the timer has fired, since _subscription is cleared only on STOP.
        if (_subscription != null) return;

        // Start playback tracking
        _subscription = _worker.schedule(
            new NotifyPlaybackDone(),
            300000L,
            TimeUnit.MILLISECONDS);
    }

    private void _stopTracking() {

        if(_subscription == null) return;

        // Stop playback tracking
        _subscription.dispose();
        // Clearing the field lets the next START schedule a fresh timer.
        _subscription = null;
    }

    /**
     * Define here all event consumers
     */

    private class NotifyPlaybackDone extends DefaultRunnable {

        @Override
        protected void _run() {

            _subject.onNext("PlaybackCondition");
        }
    }

    /**
     * Handle all playback events. Only START and STOP states are
     * handled, all others are ignored.
     */
    private class HandlePlaybackEpisodeEvent extends DefaultConsumer<PlaybackEpisodeEvent> {

        @Override
        protected void _accept(PlaybackEpisodeEvent event) {

            // Any state other than START or STOP matches no case and changes nothing.
            switch (event.getState()) {

                case START:
                    _startTracking();
                    break;

                case STOP:
                    _stopTracking();
                    break;
            }
        }
    }
}
