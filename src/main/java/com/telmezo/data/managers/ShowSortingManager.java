/*
 * Saves a per-user episode order for one show through the repository. After the save emits on the
 * main thread, the order is copied onto the in-memory Show and SHOW_EPISODES_SORTING_CHANGE is
 * published. reverse stores the opposite order, and reset clears the override by passing null.
 * Both operations share one observer type.
 */
package com.telmezo.data.managers;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.events.EventQueues;
import com.telmezo.data.events.ShowEpisodesSortingChangeEvent;
import com.telmezo.data.models.Show;
import com.telmezo.data.repositories.ShowSortingRepository;
import com.telmezo.data.rx.DefaultObserver;
import com.telmezo.data.rx.RxSchedulers;

/**
 * Lets the user list a show's episodes in the other order than the show's default, and go back to
 * the default. Publishes SHOW_EPISODES_SORTING_CHANGE with the updated show.
 */
public class ShowSortingManager {
    private final EventBus _bus;
    private final ShowSortingRepository _repository;
    private final UserManager _userManager;

    public ShowSortingManager(EventBus bus, ShowSortingRepository repository, UserManager userManager) {
        _bus = bus;
        _repository = repository;
        _userManager = userManager;
    }

    public void reverseEpisodesSorting(final Show show) {
        // Only SORTING_OLDEST flips to SORTING_NEWEST; any other value, including null, flips to
        // SORTING_OLDEST. Example: a show set to newest is saved as oldest.
        final String sorting = Show.SORTING_OLDEST.equals(show.getEpisodesSorting()) ? Show.SORTING_NEWEST : Show.SORTING_OLDEST;

        _repository.setEpisodesSorting(_userManager.getLoggedUserId(), show.getShowId(), sorting)
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new HandleSortingSaved(show, sorting));
    }

    /**
     * The observer gets a null sorting, so a successful reset clears the override on the show.
     */
    public void resetEpisodesSorting(final Show show) {
        _repository.resetEpisodesSorting(_userManager.getLoggedUserId(), show.getShowId())
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new HandleSortingSaved(show, null));
    }

    /**
     * The show is changed only in _onNext, so a failed save leaves the show and its listeners as
     * they were.
     */
    private class HandleSortingSaved extends DefaultObserver<Boolean> {
        private final Show _show;
        private final String _sorting;

        HandleSortingSaved(Show show, String sorting) {
            _show = show;
            _sorting = sorting;
        }

        @Override
        protected void _onNext(Boolean saved) {
            // The override is set for whatever Boolean is emitted, on the main thread, before
            // listeners are told.
            _show.setOverrideEpisodesSorting(_sorting);
            _bus.publish(EventQueues.SHOW_EPISODES_SORTING_CHANGE, ShowEpisodesSortingChangeEvent.updated(_show));
        }
    }
}
