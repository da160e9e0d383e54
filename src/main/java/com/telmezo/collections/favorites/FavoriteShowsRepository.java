/*
 * Connects a user's favorite shows across the local database, the remote API and the sync layer.
 * Reads build favorite data from Shows rows flagged as favorite. Writes store the favorite fields
 * on the Show row and then in ShowsFavorite, and insert and update reload the stored row through
 * getFromDatabase before emitting. Sync support keeps a per-user revision under the
 * "shows_favorites" key in Revisions, and getChanges sends it to the server. Database work sits
 * inside Observable.create, so it runs only on subscription and runs again for each new
 * subscriber.
 */
package com.telmezo.collections.favorites;

import com.telmezo.data.api.ApiClient;
import com.telmezo.data.api.ApiResponseEntityParser;
import com.telmezo.data.api.ApiResponseJsonParser;
import com.telmezo.data.api.ApiToken;
import com.telmezo.data.database.DatabaseManager;
import com.telmezo.data.database.tables.Revisions;
import com.telmezo.data.database.tables.Shows;
import com.telmezo.data.database.tables.ShowsFavorite;
import com.telmezo.data.models.FavoriteShow;
import com.telmezo.data.models.Show;
import com.telmezo.data.models.SyncResult;
import com.telmezo.data.models.User;
import com.telmezo.data.notifications.NotificationsManager;
import com.telmezo.data.parsers.FavoriteShowJsonParser;
import com.telmezo.data.sync.SyncableModel;
import com.telmezo.data.sync.SyncableRepository;
import com.telmezo.data.util.ObjectUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class FavoriteShowsRepository implements SyncableRepository, NotificationsManager.NotificationsFavoriteShowRepository {
    /**
     * Builds and sends the requests for the Api methods and getChanges; those methods change
     * nothing in the local database.
     */
    private final ApiClient _api;
    /**
     * Source of every table used here; each method fetches the table it needs on each call rather
     * than caching it.
     */
    private final DatabaseManager _database;

    @Override
    public Observable insertIntoDatabase(int userId, SyncableModel model) {
        // The cast runs when this method is called, not on subscription, so a model that is not a
        // FavoriteShow throws ClassCastException at once instead of reaching onError.
        return insertIntoDatabase(userId, (FavoriteShow) model);
    }

    @Override
    public Observable updateIntoDatabase(int userId, SyncableModel model) {
        // Same cast-and-delegate as insertIntoDatabase, so the same ClassCastException rule
        // applies.
        return updateIntoDatabase(userId, (FavoriteShow) model);
    }

    /**
     * Constructor.
     */
    public FavoriteShowsRepository(ApiClient api, DatabaseManager database) {
        _api = api;
        _database = database;
    }

    /**
     * Get favorite shows count for the user.
     */
    public Observable<Long> getCount(final int userId) {
        return Observable.create(emitter -> {
            try {
                // Counts from ShowsFavorite, while the list methods below read Shows. Any
                // exception is passed to onError rather than thrown to the caller.
                emitter.onNext(_database.getTable(ShowsFavorite.class).getCount(userId));
                emitter.onComplete();
            } catch (Exception e) {
                emitter.onError(e);
            }
        });
    }

    /**
     * Get a favorite show by id for the given user.
     */
    @Override
    public Observable<Show> getFavoriteShow(final int userId, final int showId) {
        return Observable.create(emitter -> {
            try {
                Show show = _database.getTable(Shows.class).getShow(userId, showId);

                // A missing show and a non-favorite show give the same result: the stream
                // completes without a value. Callers must read an empty stream as "not a favorite"
                // rather than waiting for null.
                if (show != null && show.isFavorite()) {
                    emitter.onNext(show);
                }

                emitter.onComplete();
            } catch (Exception e) {
                emitter.onError(e);
            }
        });
    }

    /**
     * Get favorite shows.
     */
    public Observable<List<Show>> getFavoriteShows(final int userId) {
        return Observable.create(emitter -> {
            try {
                // Fixed cap of 1000 rows; the two-argument overload takes a different limit.
                emitter.onNext(_database.getTable(Shows.class).getFavoriteShows(userId, 1000));
                emitter.onComplete();
            } catch (Exception e) {
                emitter.onError(e);
            }
        });
    }

    /**
     * Get favorite shows.
     */
    public Observable<List<Show>> getFavoriteShows(final int userId, final int limit) {
        return Observable.create(emitter -> {
            try {
                // The limit goes to the table unchanged; any check of zero or negative values is
                // left to getFavoriteShows.
                emitter.onNext(_database.getTable(Shows.class).getFavoriteShows(userId, limit));
                emitter.onComplete();
            } catch (Exception e) {
                emitter.onError(e);
            }
        });
    }

    /**
     * Get favorite shows sorted by given date.
     */
    public Observable<List<Show>> getFavoriteShows(final int userId, final String sortingField, final int limit) {
        return Observable.create(emitter -> {
            try {
                // The sorting field is passed through as given, so getFavoriteShowsByDate decides
                // which field names it accepts.
                emitter.onNext(_database.getTable(Shows.class).getFavoriteShowsByDate(userId, sortingField, limit));
                emitter.onComplete();
            } catch (Exception e) {
                emitter.onError(e);
            }
        });
    }



    /**
     * Favorite a show at API level.
     */
    public Observable favoriteShowApi(final User user, final ApiToken token, final Show show, final String createdAt, final boolean notificationsEnabled) {
        // PUT on "favorite_show" with both ids in the URL. The notifications flag becomes "true"
        // or "false" through string concatenation. The local row is written separately, by
        // insertIntoDatabase.
        return _api.request(new ApiClient.RequestBuilder()
            .put()
            .route("favorite_show")
            .urlParams(ObjectUtil.mapStrings(
                "user_id", user.getUserId(),
                "show_id", show.getShowId()
            ))
            .bodyParams(ObjectUtil.mapStrings(
                "created_at", createdAt,
                "notifications_enabled", "" + notificationsEnabled
            ))
            .auth(token)
        );
    }

    /**
     * Un-favorite a show at API level.
     */
    public Observable unfavoriteShowApi(final User user, final ApiToken token, final Show show, final String deletedAt) {
        // Uses DELETE on the same route. No body is set, so deletedAt travels as a URL parameter
        // next to the ids.
        return _api.request(new ApiClient.RequestBuilder()
            .delete()
            .route("favorite_show")
            .urlParams(ObjectUtil.mapStrings(
                "user_id", user.getUserId(),
                "show_id", show.getShowId(),
                "deleted_at", deletedAt
            ))
            .auth(token)
        );
    }

    /**
     * Enabled/Disable notifications for a show at API level.
     */
    public Observable setNotificationsEnabledApi(final User user, final ApiToken token, final Show show, final boolean notificationsEnabled) {
        // Same PUT route as favoriteShowApi, but the body carries only notifications_enabled and
        // no created_at.
        return _api.request(new ApiClient.RequestBuilder()
            .put()
            .route("favorite_show")
            .urlParams(ObjectUtil.mapStrings(
                "user_id", user.getUserId(),
                "show_id", show.getShowId()
            ))
            .bodyParams(ObjectUtil.mapStrings(
                "notifications_enabled", "" + notificationsEnabled
            ))
            .auth(token)
        );
    }


    /**
     * Get a favorite show entity from the database.
     */
    @Override
    public Observable<FavoriteShow> getFromDatabase(final int userId, final int showId) {
        return Observable.create(new ObservableOnSubscribe<FavoriteShow>() {
            @Override
            public void subscribe(ObservableEmitter<FavoriteShow> emitter) {
                try {
                    // The favorite state lives on the Show row (isFavorite, getFavoritedAt,
                    // getNotificationsEnabled), so ShowsFavorite is not queried here.
                    Show show = _database.getTable(Shows.class).getShow(userId, showId);

                    if (show != null && show.isFavorite()) {
                        // The FavoriteShow is rebuilt from the Show row each time, which makes
                        // this method the single read-back used by insert, update and migration.
                        FavoriteShow favoriteShow = new FavoriteShow(showId);
                        favoriteShow.setShow(show);
                        favoriteShow.setCreatedAt(show.getFavoritedAt());
                        favoriteShow.setNotificationsEnabled(show.getNotificationsEnabled());

                        emitter.onNext(favoriteShow);
                    }

                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        });
    }

    /**
     * Insert a favorite show entity into database.
     */
    public Observable<FavoriteShow> insertIntoDatabase(final int userId, final FavoriteShow model) {
        // Save favorite show into database
        return Observable.create(new ObservableOnSubscribe<FavoriteShow>() {
            @Override
            public void subscribe(ObservableEmitter<FavoriteShow> emitter) {
                try {
                    Show show = model.getShow();

                    // A model without a Show writes nothing and completes empty, so the reload in
                    // flatMap never runs.
                    if (show != null) {
                        // The favorite time and notification flag are copied onto the Show before
                        // saving, because getFromDatabase reads them from the Show row.
                        show.setFavoritedAt(model.getCreatedAt());
                        show.setNotificationsEnabled(model.isNotificationsEnabled());

                        // Upsert: a false result from insert is taken to mean the row exists, and
                        // the Show is updated instead.
                        if (!_database.getTable(Shows.class).insert(show)) {
                            _database.getTable(Shows.class).update(show);
                        }

                        // Emission depends only on the ShowsFavorite insert. If it returns false,
                        // the stream completes empty even though the Show row was already written
                        // above.
                        if (_database.getTable(ShowsFavorite.class).insert(userId, show)) {
                            emitter.onNext(model);
                        }
                    }

                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }).flatMap(new Function<FavoriteShow, ObservableSource<FavoriteShow>>() {
            // Subscribers get the stored row rather than the input object; for a model whose id is
            // 42 this runs getFromDatabase(userId, 42). If the stored Show is not flagged
            // favorite, nothing is emitted.
            @Override
            public ObservableSource<FavoriteShow> apply(FavoriteShow model) {
                // Load favorite show from database
                return getFromDatabase(userId, model.getId());
            }
        });
    }

    /**
     * Update a favorite show entity in database.
     */
    public Observable<FavoriteShow> updateIntoDatabase(final int userId, final FavoriteShow model) {
        // Save favorite show into database
        return Observable.create(new ObservableOnSubscribe<FavoriteShow>() {
            @Override
            public void subscribe(ObservableEmitter<FavoriteShow> emitter) {
                try {
                    Show show = model.getShow();

                    if (show != null) {
                        show.setFavoritedAt(model.getCreatedAt());
                        show.setNotificationsEnabled(model.isNotificationsEnabled());

                        // Unlike insert, both updates run and their results are ignored, so the
                        // model is always emitted once a Show exists. The reload below then
                        // decides what subscribers see.
                        _database.getTable(Shows.class).update(show);
                        _database.getTable(ShowsFavorite.class).update(userId, show);
                        emitter.onNext(model);
                    }

                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }).flatMap(new Function<FavoriteShow, ObservableSource<FavoriteShow>>() {
            @Override
            public ObservableSource<FavoriteShow> apply(FavoriteShow model) {
                // Load favorite show from database
                return getFromDatabase(userId, model.getId());
            }
        });
    }

    /**
     * Delete a favorite show entity from database.
     */
    @Override
    public Observable<Boolean> deleteFromDatabase(final int userId, final int showId) {
        // Delete favorite show from database
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                try {
                    // Emits whatever boolean the table returns, then completes; only ShowsFavorite
                    // is called here, not the Shows table.
                    emitter.onNext(_database.getTable(ShowsFavorite.class).delete(userId, showId));
                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        });
    }



    /**
     * Truncate favorites.
     */
    @Override
    public Observable truncate(final int userId) {
        // No try/catch here; Observable.create still routes an exception thrown from subscribe to
        // onError.
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter emitter) {
                // The revision is reset before the rows are removed, so the next getChanges omits
                // the revision and asks for a full list. If truncate then fails, the revision
                // stays at 0.
                _database.getTable(Revisions.class).saveRevision("shows_favorites", userId, 0L);
                _database.getTable(ShowsFavorite.class).truncate(userId);
                emitter.onComplete();
            }
        });
    }

    /**
     * Get changes from API.
     */
    @Override
    public Observable<SyncResult> getChanges(int userId, long sinceRevision, ApiToken token) {
        // Prepare the query params
        HashMap urlParams = null;

        // Only a positive revision is sent; 0 or a negative value asks for the full list. Example:
        // sinceRevision 57 sends user_id and revision=57, while 0 sends user_id alone.
        if (sinceRevision > 0) {
            urlParams = ObjectUtil.mapStrings(
                "user_id", userId,
                "revision", sinceRevision
            );
        } else {
            urlParams = ObjectUtil.mapStrings("user_id", userId);
        }

        // Perform the request
        return _api.request(new ApiClient.RequestBuilder()
            .get()
            .route("favorite_shows_sync")
            .urlParams(urlParams)
            .auth(token)
            .background(true)
            .parser(new ApiResponseEntityParser(new ApiResponseJsonParser() {
                // The JSON handed to this parser becomes a SyncResult, with FavoriteShowJsonParser
                // as the parser for the individual favorite entries.
                @Override
                public SyncResult parse(JSONObject json) {
                    return SyncResult.createFromJson(json, new FavoriteShowJsonParser());
                }
            }, "sync"))
        );
    }

    /**
     * Get repository current revision.
     */
    @Override
    public Observable<Long> getRevision(final int userId) {
        return Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> emitter) {
                try {
                    // Reads the same "shows_favorites" key that saveRevision and truncate write;
                    // all three must use the same key or the revision is lost between syncs.
                    emitter.onNext(_database.getTable(Revisions.class).getRevision("shows_favorites", userId));
                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        });
    }

    /**
     * Save repository revision.
     */
    @Override
    public Observable saveRevision(final int userId, final long revision) {
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter emitter) {
                try {
                    // Signals only completion or error and emits no value.
                    _database.getTable(Revisions.class).saveRevision("shows_favorites", userId, revision);
                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        });
    }

    /**
     * Migrate repository ownership, from current user to another one.
     */
    public Observable<FavoriteShow> migrateOwnership(final int fromUserId, final int toUserId) {
        // Moves the listed favorites of fromUserId to toUserId one show at a time. The emitted ids
        // are then turned into FavoriteShow objects read under the new owner.
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) {
                // This loop has no outer try/catch, so an exception from getShowsId is still
                // turned into onError by Observable.create.
                ShowsFavorite table = _database.getTable(ShowsFavorite.class);

                // The id list is read once before the loop and cast without a check from the
                // table's raw return type.
                for (Integer showId: (List<Integer>) table.getShowsId(fromUserId)) {
                    try {
                        // Only ids whose ownership actually moved are emitted, so only they are
                        // reloaded below.
                        if (table.updateOwnership(fromUserId, toUserId, showId)) {
                            emitter.onNext(showId);
                        } else {
                            // Ownership could not be moved: drop the old user's row
                            table.delete(fromUserId, showId);
                        }
                    } catch (Exception e) {
                        // The first exception ends the migration. Earlier moves stay in place,
                        // later shows remain with the old user, and onComplete is skipped.
                        emitter.onError(e);
                        return;
                    }
                }

                emitter.onComplete();
            }
        }).flatMap(new Function<Integer, ObservableSource<FavoriteShow>>() {
            // Each id is read back under the new owner; an id whose Show row is not flagged
            // favorite yields nothing, so the output can be shorter than the number of rows moved.
            @Override
            public ObservableSource<FavoriteShow> apply(Integer showId) {
                // Load favorite show from database
                return getFromDatabase(toUserId, showId);
            }
        });
    }



    /**
     * Update the last_episode_at field of the favorite show (at database level).
     */
    public Observable updateLastEpisodeAt(final int userId, final Show show, final String lastEpisodeAt) {
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter emitter) {
                try {
                    // The database is written first. The caller's Show object is changed in place
                    // and emitted only when the table reports success; otherwise it stays
                    // untouched and the stream completes empty.
                    if (_database.getTable(ShowsFavorite.class).updateLastEpisodeAt(userId, show.getShowId(), lastEpisodeAt)) {
                        show.setLastEpisodeAt(lastEpisodeAt);
                        emitter.onNext(show);
                    }

                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        });
    }

    /**
     * Update the last_seen_at field of the favorite show (at database level).
     */
    public Observable updateLastSeenAt(final int userId, final Show show, final String lastSeenAt) {
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter emitter) {
                try {
                    // Same database-first order as updateLastEpisodeAt, so a false result from
                    // updateLastSeenAt leaves the in-memory Show as it was.
                    if (_database.getTable(ShowsFavorite.class).updateLastSeenAt(userId, show.getShowId(), lastSeenAt)) {
                        show.setLastSeenAt(lastSeenAt);
                        emitter.onNext(show);
                    }

                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        });
    }

    /**
     * Update the notifications_enabled field of the favorite show (at database level).
     */
    public Observable updateNotificationsEnabled(final int userId, final Show show, final boolean isEnabled) {
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter emitter) {
                try {
                    // Only the ShowsFavorite column changes here. Because getFromDatabase reads
                    // the flag from the Show row, it is not guaranteed to see this change.
                    if (_database.getTable(ShowsFavorite.class).updateNotificationsEnabled(userId, show.getShowId(), isEnabled)) {
                        show.setNotificationsEnabled(isEnabled);
                        emitter.onNext(show);
                    }

                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        });
    }

    /**
     * Update the autodownload_enabled field of the favorite show (at database level).
     */
    public Observable updateAutodownloadEnabled(final int userId, final Show show, final boolean isEnabled) {
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter emitter) {
                try {
                    // The table column is autodownload, but the object setter is
                    // setAutoDownloadEnabled. It runs, and the Show is emitted, only after the
                    // table reports success.
                    if (_database.getTable(ShowsFavorite.class).updateAutodownloadEnabled(userId, show.getShowId(), isEnabled)) {
                        show.setAutoDownloadEnabled(isEnabled);
                        emitter.onNext(show);
                    }

                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        });
    }
}
