/*
 * Runs show creation as a fixed sequence. The caller's Editor first fills a new ShowChanges, and a
 * creating event is published at once. The repository call then runs on the io scheduler, and its
 * outcome is published on the main thread. Every stage reports through the same
 * CREATE_SHOW_STATE_CHANGE queue, so a listener sees creating followed by either success or
 * failure.
 */
package com.telmezo.data.managers;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.edit.Editor;
import com.telmezo.data.edit.ShowChanges;
import com.telmezo.data.events.CreateShowStateChangeEvent;
import com.telmezo.data.events.EventQueues;
import com.telmezo.data.models.Show;
import com.telmezo.data.repositories.ShowRepository;
import com.telmezo.data.rx.DefaultObserver;
import com.telmezo.data.rx.RxSchedulers;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Creates shows: the editor fills the changes, then CREATE_SHOW_STATE_CHANGE tells creating,
 * success (with the new show) or failure.
 */
public class ShowManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(ShowManager.class);

    private final EventBus _bus;
    private final ShowRepository _repository;

    public ShowManager(EventBus bus, ShowRepository repository) {
        _bus = bus;
        _repository = repository;
    }

    public void create(final Editor editor) {
        final ShowChanges changes = new ShowChanges();
        // The editor runs synchronously on the caller's thread before anything is published, so
        // the changes are complete when getChanges is read below.
        editor.edit(changes);

        _bus.publish(EventQueues.CREATE_SHOW_STATE_CHANGE, CreateShowStateChangeEvent.creating());

        _repository.create(changes.getChanges())
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new DefaultObserver<Show>() {
                @Override
                protected void _onNext(Show show) {
                    // Because of observeOn, this is published on the main thread and carries the
                    // show returned by the repository.
                    _bus.publish(EventQueues.CREATE_SHOW_STATE_CHANGE, CreateShowStateChangeEvent.createSuccess(show));
                }

                @Override
                protected void _onError(Throwable error) {
                    // The error is logged with its stack trace and also sent in the failure event,
                    // so listeners receive the cause.
                    LOGGER.error("Error while creating show: " + error.getMessage(), error);
                    _bus.publish(EventQueues.CREATE_SHOW_STATE_CHANGE, CreateShowStateChangeEvent.createFailure(error));
                }
            });
    }
}
