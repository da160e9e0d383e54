/*
 * Prunes local storage when the application starts. The constructor listens on the
 * application-started event queue, and each event runs a two-stage trim. The played-episodes
 * repository is trimmed first. Only when that stage completes are the episode, show, push
 * notification, notification and released-episode repositories trimmed together. Each trim is
 * wrapped so that a failure is logged and treated as completion, and each stage is merged into a
 * single completion signal. Trims are subscribed on the io scheduler and their completion is
 * observed on the main thread, where the next stage is started.
 */
package com.telmezo.collections;

import com.telmezo.data.bus.EventBus;
import com.telmezo.collections.history.PlayedEpisodesRepository;
import com.telmezo.collections.releases.ReleasedEpisodesRepository;
import com.telmezo.data.events.ApplicationStartedEvent;
import com.telmezo.data.events.EventQueues;
import com.telmezo.data.notifications.NotificationsRepository;
import com.telmezo.data.notifications.PushNotificationsRepository;
import com.telmezo.data.repositories.EpisodeRepository;
import com.telmezo.data.repositories.ShowRepository;
import com.telmezo.data.rx.DefaultObserver;
import com.telmezo.data.rx.RxSchedulers;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LocalDataManager {

    protected static final Logger LOGGER = LoggerFactory.getLogger(LocalDataManager.class);

    private final EventBus _bus;
    private final ShowRepository _showRepository;
    private final EpisodeRepository _episodeRepository;
    private final PlayedEpisodesRepository _playedEpisodesRepository;
    private final PushNotificationsRepository _pushNotificationsRepository;
    private final NotificationsRepository _notificationsRepository;
    private final ReleasedEpisodesRepository _releasedEpisodesRepository;

    /**
     * Fields are assigned before subscribing because the handler reads them, and events are handed
     * to the handler on the main-thread scheduler.
     */
    public LocalDataManager(EventBus bus,
                            ShowRepository showRepository,
                            EpisodeRepository episodeRepository,
                            PlayedEpisodesRepository playedEpisodesRepository,
                            PushNotificationsRepository pushNotificationsRepository,
                            NotificationsRepository notificationsRepository,
                            ReleasedEpisodesRepository releasedEpisodesRepository) {
        this._bus = bus;
        this._showRepository = showRepository;
        this._episodeRepository = episodeRepository;
        this._playedEpisodesRepository = playedEpisodesRepository;
        this._pushNotificationsRepository = pushNotificationsRepository;
        this._notificationsRepository = notificationsRepository;
        this._releasedEpisodesRepository = releasedEpisodesRepository;

        // Application started
        this._bus.queue(EventQueues.APPLICATION_STARTED)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new HandleApplicationStartedEvent());
    }

    /**
     * React when the application is started
     */
    private void _onApplicationStarted() {
        // Delete old data
        List<Observable<?>> firstStageTasks = new LinkedList<>();
        // Played episodes form the first stage alone, so their trim finishes before any of the
        // other five repositories is trimmed; the name strings passed to _wrapError are used only
        // in the warning log.
        firstStageTasks.add(_wrapError("plays", _playedEpisodesRepository.trim(1000)));

        List<Observable<?>> secondStageTasks = new LinkedList<>();
        secondStageTasks.add(_wrapError("episodes", _episodeRepository.trim()));
        secondStageTasks.add(_wrapError("shows", _showRepository.trim()));
        secondStageTasks.add(_wrapError("push_notifications", _pushNotificationsRepository.trim(100)));
        secondStageTasks.add(_wrapError("notifications", _notificationsRepository.trim(1000)));
        secondStageTasks.add(_wrapError("releases", _releasedEpisodesRepository.trim(1000)));

        // Both stages are assembled up front, but the merged observables do nothing until
        // subscribed, so the second stage waits for the first stage's completion callback.
        final Observable<Void> firstStage = _zip(firstStageTasks);
        final Observable<Void> secondStage = _zip(secondStageTasks);

        LOGGER.debug("Starting first stage trim");

        // subscribeOn moves the subscription to the trims onto the io scheduler; observeOn
        // delivers completion to the main thread, where the second stage is then subscribed.
        firstStage
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new DefaultObserver<Object>() {
                @Override protected void _onCompleted() {
                    LOGGER.debug("Completed first stage trim, proceeding with second stage");
                    // Because every task is wrapped by _wrapError, the first stage completes even
                    // when the plays trim fails, so the second stage runs once the first stage
                    // terminates.
                    secondStage
                        .subscribeOn(RxSchedulers.io())
                        .observeOn(RxSchedulers.mainThread())
                        .subscribe(new DefaultObserver<Object>() {
                            @Override
                            protected void _onCompleted() {
                                LOGGER.debug("Completed second stage trim, all done");
                            }
                        });
                }
            });
    }

    /**
     * Replaces any error from a trim with an empty, completing observable after logging it, so a
     * failure does not end the merged stage early: if the shows trim fails, the stage still waits
     * for episodes, push notifications, notifications and releases before completing. The cast
     * lets onErrorResumeNext be called on the wildcard-typed observable.
     */
    private Observable<?> _wrapError(final String name, Observable<?> observable) {
        return ((Observable<Object>) observable).onErrorResumeNext(new Function<Throwable, ObservableSource<?>>() {
            @Override public ObservableSource<?> apply(Throwable e) throws Exception {
                LOGGER.warn("Unable to trim " + name + ", error: " + e, e);
                return Observable.empty();
            }
        });
    }

    /**
     * Runs every trim of the stage; they emit no items, so the stage is signalled only by
     * completion, once all of them have completed.
     */
    private Observable<Void> _zip(List<Observable<?>> observables) {
        // With an empty list the merge completes immediately; any item a trim emits is dropped by
        // ignoreElements.
        return Observable.<Object>merge(observables).ignoreElements().<Void>toObservable();
    }

    /**
     * Observer who handles ApplicationStartedEvent
     */
    private class HandleApplicationStartedEvent extends DefaultObserver<ApplicationStartedEvent> {
        @Override
        protected void _onNext(ApplicationStartedEvent event) {
            // Every event received reruns both trim stages, and nothing prevents a new run from
            // overlapping one still in progress.
            LocalDataManager.this._onApplicationStarted();
        }
    }
}
