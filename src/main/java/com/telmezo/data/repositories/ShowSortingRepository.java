/*
 * Keeps each user's per-show episode sorting in the ShowsSorting table. Each call is deferred as
 * an Observable that touches the database only on subscription.
 */
package com.telmezo.data.repositories;

import com.telmezo.data.database.DatabaseManager;
import com.telmezo.data.database.tables.ShowsSorting;

import io.reactivex.Observable;

/**
 * The episodes sorting each user chose for a show, when it differs from the show's own.
 */
public class ShowSortingRepository {
    private final DatabaseManager _database;

    public ShowSortingRepository(DatabaseManager database) {
        _database = database;
    }

    /**
     * Replaces the user's sorting of the show; emits whether it was stored.
     */
    public Observable<Boolean> setEpisodesSorting(final int userId, final int showId, final String sorting) {
        return Observable.fromCallable(() -> {
            ShowsSorting table = _database.getTable(ShowsSorting.class);
            // Deleting first keeps at most one row per user and show. The delete result is
            // ignored, so storing works whether or not a sorting existed.
            table.delete(userId, showId);
            return table.insert(userId, showId, sorting);
        });
    }

    /**
     * Forgets the user's sorting of the show; emits whether there was one.
     */
    public Observable<Boolean> resetEpisodesSorting(final int userId, final int showId) {
        return Observable.fromCallable(() -> _database.getTable(ShowsSorting.class).delete(userId, showId));
    }
}
