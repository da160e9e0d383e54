package com.telmezo.data.collections.favorites;

import com.telmezo.data.api.ApiClient;
import com.telmezo.data.api.ApiResponseEntityParser;
import com.telmezo.data.api.ApiResponseJsonParser;
import com.telmezo.data.api.ApiToken;
import com.telmezo.data.database.DatabaseManager;
import com.telmezo.data.database.tables.Revisions;
import com.telmezo.data.database.tables.Shows;
import com.telmezo.data.database.tables.ShowsFavorite;
import com.telmezo.data.database.tables.deprecated.FavoriteShows;
import com.telmezo.data.models.FavoriteShow;
import com.telmezo.data.models.Show;
import com.telmezo.data.models.SyncResult;
import com.telmezo.data.models.User;
import com.telmezo.data.parsers.FavoriteShowJsonParser;
import com.telmezo.data.sync.SyncableRepository;
import com.telmezo.data.util.ObjectUtil;
import com.telmezo.data.util.Pair;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Repository for a user's favorite shows. Server calls go through the ApiClient and local state
 * through DatabaseManager tables. Every database method wraps its work in Observable.create, so
 * nothing runs until subscription, and each new subscription queries again. Revisions for this
 * collection are stored under the key "shows_favorites".
 */
@SuppressWarnings("WeakerAccess")
public class FavoriteShowsRepository implements SyncableRepository<FavoriteShow> {
    public FavoriteShowsRepository(ApiClient api, DatabaseManager database) {
        _api = api;
        _database = database;
    }

    /**
     * Check if the collection has some structural changes that may affect the user collection (eg.
     * new shows, shows deleted etc).
     *
     * @return True if the collection has some structural changes that may affect the user
     * collection
     */
    public boolean hasStructuralChanges() {
        // Checks the same "shows_favorites" name used for revisions below. Renaming the collection
        // key means changing this, the revision calls, truncate and the migration together.
        return _database.hasChanged("shows_favorites");
    }

    /**
     * Get the number of favorite shows of the input user
     *
     * @param userId ID of the user for which the count should be computed
     * @return The number of favorite shows
     */
    public Observable<Long> getCount(final int userId) {
        return Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> emitter) {
                try {
                    emitter.onNext(_database.getTable(ShowsFavorite.class).getCount(userId));
                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        });
    }

    /**
     * Check if a show is in the input user's favorites
     *
     * @param userId ID of the user which will be checked
     * @param showId ID of the show to which the favorite need to be checked
     * @return An observable to listen for the result
     */
    public Observable<Show> getFavoriteShow(final int userId, final int showId) {
        // TODO separate into a new response check whether if it's a favorite and the show object
        return Observable.create(new ObservableOnSubscribe<Show>() {
            @Override
            public void subscribe(ObservableEmitter<Show> emitter) {
                try {
                    Show show = _database.getTable(Shows.class).getShow(userId, showId);

                    // Completes without a value both when the show row is missing and when it
                    // exists but is not a favorite, so subscribers cannot tell these cases apart.
                    if(show != null && show.isFavorite()) {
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
     * Fetch the favorite shows of the input user (at most 1000)
     *
     * @param userId ID of the user for which favorite shows should be fetched
     * @return An observable to listen for favorite shows
     */
    public Observable<List<Show>> getFavoriteShows(final int userId) {
        return Observable.create(new ObservableOnSubscribe<List<Show>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Show>> emitter) {
                try {
                    // Fixed cap of 1000 rows. Use the overload with a limit for a different page
                    // size.
                    emitter.onNext(_database.getTable(Shows.class).getFavoriteShows(userId, 1000));
                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        });
    }

    /**
     * Fetch the favorite shows of the input user
     *
     * @param userId ID of the user for which favorite shows should be fetched
     * @param limit  Maximum number of shows that will be fetched
     * @return An observable to listen for favorite shows
     */
    public Observable<List<Show>> getFavoriteShows(final int userId, final int limit) {
        return Observable.create(new ObservableOnSubscribe<List<Show>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Show>> emitter) {
                try {
                    emitter.onNext(_database.getTable(Shows.class).getFavoriteShows(userId, limit));
                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        });
    }

    /**
     * Fetch the favorite shows of the input user, starting from the given favorite date
     *
     * @param userId      ID of the user for which favorite shows should be fetched
     * @param createdAt   Favorite date from which the shows are fetched
     * @param limit       Maximum number of shows that will be fetched
     * @return An observable to listen for favorite shows
     */
    public Observable<List<Show>> getFavoriteShows(final int userId, final String createdAt,
                                                   final int limit) {
        return Observable.create(new ObservableOnSubscribe<List<Show>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Show>> emitter) {
                try {
                    emitter.onNext(_database.getTable(Shows.class)
                            .getFavoriteShowsByDate(userId, createdAt, limit));
                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        });
    }

    /**
     * Make an API call to favorite a show
     *
     * @param user                  The user who is performing the favorite
     * @param token                 Token of the user to perform the API call
     * @param show                  Show to favorite
     * @param createdAt             Timestamp at which the user is favoriting the show
     * @param notificationsEnabled  If the user wants to receive push notifications
     * @return An observable to listen in order to check if the request is running, failed or
     * succeed
     */
    public Observable<Void> favoriteShowApi(User user, ApiToken token, Show show, String createdAt,
                                            boolean notificationsEnabled) {
        // The boolean is concatenated into a string because the body params are a string map, so
        // the server receives "true" or "false". The same PUT route is used by
        // setNotificationsEnabledApi, which omits created_at.
        return _api.request(
            (new ApiClient.RequestBuilder<Void>())
                .put()
                .route("favorite_show")
                .urlParams(ObjectUtil.<String, Object>mapStrings(
                    "user_id", user.getUserId(),
                    "show_id", show.getShowId()))
                .bodyParams(ObjectUtil.mapStrings(
                    "created_at", createdAt,
                    "notifications_enabled", "" + notificationsEnabled))
                .auth(token)
        );
    }

    /**
     * Make an API call to unfavorite a show
     *
     * @param user      The user who is performing the unfavorite
     * @param token     Token of the user to perform the API call
     * @param show      Show to unfavorite
     * @param deletedAt Timestamp at which the user is unfavoriting the show
     * @return An observable to listen in order to check if the request is running, failed or
     * succeed
     */
    public Observable<Void> unfavoriteShowApi(User user, ApiToken token, Show show,
                                              String deletedAt) {
        // No body params are set for this DELETE, so deleted_at is sent in the URL parameters next
        // to the ids.
        return _api.request(
            (new ApiClient.RequestBuilder<Void>())
                .delete()
                .route("favorite_show")
                .urlParams(ObjectUtil.<String, Object>mapStrings(
                    "user_id", user.getUserId(),
                    "show_id", show.getShowId(),
                    "deleted_at", deletedAt)
                )
                .auth(token)
        );
    }

    /**
     * Update show's favorite notification settings on server
     *
     * @param user                     The user who is changing the setting
     * @param token                    Token of the user to perform the API call
     * @param show                     Show for which notifications are being changed
     * @param notificationsEnabled     If notifications should be enabled
     * @return An observable to listen in order to check if the request is running, failed or
     * succeed
     */
    public Observable<Void> setNotificationsEnabledApi(User user, ApiToken token, Show show,
                                                       boolean notificationsEnabled) {
        // Same PUT route as favoriteShowApi but without created_at, so only the notification flag
        // is sent.
        return _api.request(
            (new ApiClient.RequestBuilder<Void>())
                .put()
                .route("favorite_show")
                .urlParams(ObjectUtil.<String, Object>mapStrings(
                    "user_id", user.getUserId(),
                    "show_id", show.getShowId()))
                .bodyParams(ObjectUtil.mapStrings(
                    "notifications_enabled", "" + notificationsEnabled))
                .auth(token)
        );
    }

    /////////////////////////////////////////////////////////
    // Database
    /////////////////////////////////////////////////////////

    /**
     * Fetch a {@link FavoriteShow} from local database using ID of the show on which it is created
     *
     * @param userId ID of the user for which favorite show is being fetched
     * @param showId ID of the show for which the corresponding favorite is fetched
     * @return An observable to listen for database entity
     */
    @Override
    public Observable<FavoriteShow> getFromDatabase(final int userId, final int showId) {
        return Observable.create(new ObservableOnSubscribe<FavoriteShow>() {
            @Override
            public void subscribe(ObservableEmitter<FavoriteShow> emitter) {
                try {
                    Show show = _database.getTable(Shows.class).getShow(userId, showId);

                    // Absent or non-favorite rows give an empty completion, not an error. The
                    // favorite's creation time is taken from the show row's favorite timestamp,
                    // not from a separate favorite record.
                    if (show != null && show.isFavorite()) {
                        emitter.onNext(new FavoriteShow(showId)
                                .setShow(show)
                                .setCreatedAt(show.getFavoriteAt())
                                .setNotificationsEnabled(show.isFavoriteNotificationsEnabled()));
                    }
                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        });
    }

    /**
     * Save a {@link FavoriteShow} into local database with the input userId
     *
     * @param userId ID of the user for which favorite show needs to be saved
     * @param model  FavoriteShow that needs to be saved into database
     * @return An observable to listen for database entity
     */
    @Override
    public Observable<FavoriteShow> insertIntoDatabase(final int userId, FavoriteShow model) {
        // TODO return also the Show instead of the favorite itself
        return Observable.create(new ObservableOnSubscribe<FavoriteShow>() {
            @Override
            public void subscribe(ObservableEmitter<FavoriteShow> emitter) {
                try {
                    // The Show held by the model is modified in place, so the caller's instance
                    // also carries the favorite fields afterwards. A model without a show stores
                    // nothing and completes empty.
                    Show show = model.getShow();

                    if(show != null) {
                        // Merge data with existing ones
                        show.setFavoritedAt(model.getCreatedAt());
                        show.setFavoritedNotificationsEnabled(model.isNotificationsEnabled());

                        // Update show table
                        // TODO remove reliance on returned value
                        if(!_database
                                .getTable(Shows.class)
                                .insert(show)) {

                            // A false result from insert is taken as the row already existing, so
                            // the same data is written as an update instead.
                            _database.getTable(Shows.class).update(show);
                        }

                        // Update favorite table
                        if (_database
                                .getTable(ShowsFavorite.class)
                                .insert(userId, show)) {

                            // Only a newly inserted favorite row is emitted. If the favorite
                            // already existed, the stream completes without a value and the
                            // flatMap below never runs.
                            emitter.onNext(model);
                        }
                    }

                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }).flatMap(new Function<FavoriteShow, ObservableSource<FavoriteShow>>() {
            @Override
            public ObservableSource<FavoriteShow> apply(final FavoriteShow show) throws Exception {
                // Re-reads the stored row so subscribers receive the merged Show rather than the
                // partial model passed in. Emits nothing if the row is not marked favorite.
                return getFromDatabase(userId, show.getId());
            }
        });
    }

    /**
     * Update a {@link FavoriteShow} inside database with the input userId. It also updated the
     * corresponding show in shows table
     *
     * @param userId ID of the user for which favorite show needs to be updated
     * @param model  FavoriteShow that needs to be updated into database
     * @return An observable to listen for database entity
     */
    @Override
    public Observable<FavoriteShow> updateIntoDatabase(final int userId, FavoriteShow model) {
        return Observable.create(new ObservableOnSubscribe<FavoriteShow>() {
            @Override
            public void subscribe(ObservableEmitter<FavoriteShow> emitter) {
                try {
                    Show show = model.getShow();

                    if(show != null) {
                        // Merge data with existing ones
                        show.setFavoritedAt(model.getCreatedAt());
                        show.setFavoritedNotificationsEnabled(model.isNotificationsEnabled());

                        // Update show table
                        _database.getTable(Shows.class).update(show);

                        // Update favorite table
                        _database.getTable(ShowsFavorite.class).update(userId, show);

                        // Emitted whatever the two updates report, unlike insertIntoDatabase,
                        // which emits only when the favorite insert succeeds.
                        emitter.onNext(model);
                    }

                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }).flatMap(new Function<FavoriteShow, ObservableSource<FavoriteShow>>() {
            @Override
            public ObservableSource<FavoriteShow> apply(final FavoriteShow show) throws Exception {
                // Fetching from database to complete with all missing fields
                return getFromDatabase(userId, show.getId());
            }
        });
    }

    /**
     * Delete a {@link FavoriteShow} from local database using the input userId and showId
     *
     * @param userId    ID of the user for which favorite show needs to be deleted
     * @param showId    ID of the show which corresponds to the FavoriteShow
     * @return An observable to listen for database entity
     */
    @Override
    public Observable<Boolean> deleteFromDatabase(final int userId, final int showId) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                try {
                    // Emits the table's delete result. Only the favorite row is removed; the Show
                    // row stays in the shows table.
                    emitter.onNext(_database.getTable(ShowsFavorite.class).delete(userId, showId));
                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        });
    }

    /**
     * Clear the local database and removes all the favorite shows
     *
     * @param userId ID of the user for which favorite show needs to be deleted
     * @return An observable that completes once the database is cleared
     */
    @Override
    public Observable<Void> truncate(final int userId) {
        // No try/catch is needed here, because an exception thrown in subscribe is routed to
        // onError by Observable.create. The revision is reset to 0 before the rows are cleared, so
        // the next getChanges call sends no revision parameter.
        return Observable.create(new ObservableOnSubscribe<Void>() {
            @Override
            public void subscribe(ObservableEmitter<Void> emitter) {
                // Clear database revisions
                _database.getTable(Revisions.class)
                        .saveRevision("shows_favorites", userId, 0L);

                // Clear database
                _database.getTable(ShowsFavorite.class).truncate(userId);

                emitter.onComplete();
            }
        });
    }

    /**
     * Fetch the changes that happens starting from the input revision number
     *
     * @param userId ID of user for which changes are fetched
     * @param revision revision from which the changes should be fetched
     * @param token    Token of the user to perform the API call
     * @return An observable to listen for result
     */
    @Override
    public Observable<SyncResult<FavoriteShow>> getChanges(final int userId, final long revision,
                                                           ApiToken token) {
        HashMap<String, String> params;

        // Zero, as written by truncate, or a negative value omits the revision parameter entirely.
        // A positive value asks only for changes after that revision.
        if(revision > 0) {
            params = ObjectUtil.<String, Object>mapStrings(
                "user_id", userId,
                "revision", revision);
        } else {
            params = ObjectUtil.<String, Object>mapStrings(
                "user_id", userId);
        }

        return _api.request(
            (new ApiClient.RequestBuilder<SyncResult<FavoriteShow>>())
                .get()
                .route("favorite_shows_sync")
                .urlParams(params)
                .auth(token)
                .background(true)
                .parser(
                    new ApiResponseEntityParser<SyncResult<FavoriteShow>>(
                        new ApiResponseJsonParser<SyncResult<FavoriteShow>>() {
                            @Override
                            public SyncResult<FavoriteShow> parse(JSONObject json) throws JSONException {
                                // Each item of the change set is parsed with
                                // FavoriteShowJsonParser.
                                return SyncResult.createFromJson(json, new FavoriteShowJsonParser());
                            }
                        },
                        "sync")
                )
        );
    }

    @Override
    public Observable<Long> getRevision(final int userId) {
        return Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> emitter) {
                try {
                    // Returns the revision stored under "shows_favorites". Truncate writes 0 here
                    // and migrateOldTable copies the old value here.
                    emitter.onNext(_database
                            .getTable(Revisions.class)
                            .getRevision("shows_favorites", userId));
                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        });
    }

    @Override
    public Observable<Void> saveRevision(final int userId, final long revision) {
        return Observable.create(new ObservableOnSubscribe<Void>() {
            @Override
            public void subscribe(ObservableEmitter<Void> emitter) {
                try {
                    _database
                            .getTable(Revisions.class)
                            .saveRevision("shows_favorites", userId, revision);
                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        });
    }

    /**
     * Migrate the old favorite table structure into the new one
     *
     * @return An observable to subscribe for database data
     */
    public Observable<Boolean> migrateOldTable() {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                Revisions updatesTable = _database.getTable(Revisions.class);
                FavoriteShows oldTable = _database.getTable(FavoriteShows.class);
                Shows newTable = _database.getTable(Shows.class);
                ShowsFavorite favoriteTable = _database.getTable(ShowsFavorite.class);

                // Any failure, including Errors, is reported as false instead of onError, and
                // finally always completes, so subscribers never receive an error. True means the
                // old table existed and was dropped. False means either there was no old table or
                // the migration failed.
                try {
                    if(oldTable.exists()) {
                        // Migrate favorite shows of signed in users
                        for (Pair<Integer, Long> pair : updatesTable.getRevisions("favorite_shows")) {
                            int userId = pair.first;
                            long revision= pair.second;

                            // Make sure the user has not favorites in new database
                            if (updatesTable.getRevision("shows_favorites", userId) != 0) {
                                continue;
                            }

                            List<Show> shows = oldTable.getShows(userId);

                            for (Show show : shows) {
                                // Save show into new table
                                newTable.insert(show);

                                // Save favorite into new table
                                favoriteTable.insert(userId, show);
                            }

                            // Move revision from old table
                            updatesTable.saveRevision("shows_favorites", userId, revision);
                            // The new revision is saved before the old one is deleted. If a run
                            // stops between these two calls, the check above still skips this user
                            // on the next attempt.
                            updatesTable.deleteRevision("favorite_shows", userId);
                        }

                        // Migrate favorite shows stored without a user (user ID 0)
                        List<Show> shows = oldTable.getShows(0);

                        // User 0 has no revision entry to check or move, so its rows are copied on
                        // every run that finds the old table.
                        for (Show show : shows) {
                            // Save show into new table
                            newTable.insert(show);

                            // Save favorite into new table
                            favoriteTable.insert(0, show);
                        }

                        // Delete old table
                        oldTable.drop();

                        // Reached only after the old table was dropped. Any earlier failure leaves
                        // it in place, so the next call attempts the migration again.
                        emitter.onNext(true);
                    } else {
                        emitter.onNext(false);
                    }
                } catch (Throwable e) {
                    emitter.onNext(false);
                } finally {
                    emitter.onComplete();
                }
            }
        });
    }

    /**
     * Migrate the ownership between two users
     *
     * @param oldUserId Owner of the favorite shows that needs to be migrated
     * @param newUserId Owner that will become the owner of the favorite shows
     * @return An observable to subscribe for database data
     */
    public Observable<FavoriteShow> migrateOwnership(final int oldUserId, final int newUserId) {
        // Emits the ids of shows moved to newUserId. The flatMap then turns each id into the
        // stored favorite, and ids whose show is not marked favorite produce nothing.
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) {
                ShowsFavorite table = _database.getTable(ShowsFavorite.class);
                List<Integer> showsId = table.getShowsId(oldUserId);

                for(Integer showId : showsId) {
                    try {
                        // A false result is treated as newUserId already having this show as a
                        // favorite. The old user's row is then deleted, so each show keeps a
                        // single favorite for the new owner.
                        if(table.updateOwnership(oldUserId, newUserId, showId)) {
                            emitter.onNext(showId);
                        } else {
                            // The show is already in the user's favorites, let's delete it
                            // to keep only the new user ones
                            // TODO to be handled if the favorite is newer/older than favorite of the new user
                            table.delete(oldUserId, showId);
                        }
                    } catch (Exception e) {
                        // After onError the emitter ignores later onNext and onComplete calls,
                        // while the loop still attempts the remaining shows.
                        emitter.onError(e);
                    }
                }

                emitter.onComplete();
            }
        }).flatMap(new Function<Integer, ObservableSource<FavoriteShow>>() {
            @Override
            public ObservableSource<FavoriteShow> apply(Integer showId) throws Exception {
                return getFromDatabase(newUserId, showId);
            }
        });
    }

    /**
     * Update favorite last episode timestamp
     *
     * @param userId            Owner of the favorite that needs to be updated
     * @param show              Show for which favorite is being updated
     * @param lastEpisodeAt     Timestamp (ISO string) of when the last episode is added
     * @return An observable to subscribe for database data
     */
    public Observable<Show> updateLastEpisodeAt(final int userId, final Show show,
                                                final String lastEpisodeAt) {
        return Observable.create(new ObservableOnSubscribe<Show>() {
            @Override
            public void subscribe(ObservableEmitter<Show> emitter) {
                try {
                    // The passed Show is updated in memory only after the table reports a changed
                    // row. Otherwise the stream completes empty and the Show is left untouched.
                    if(_database.getTable(ShowsFavorite.class).updateLastEpisodeAt(userId, show.getShowId(), lastEpisodeAt)) {
                        show.setFavoritedLastEpisodeAt(lastEpisodeAt);

                        emitter.onNext(show);
                    }

                    // TODO handle case when nothing gets updated
                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        });
    }

    /**
     * Update favorite last seen timestamp
     *
     * @param userId            Owner of the favorite that needs to be updated
     * @param show              Show for which favorite is being updated
     * @param lastSeenAt        Timestamp (ISO string) of when since the user has seen the show
     * @return An observable to subscribe for database data
     */
    public Observable<Show> updateLastSeenAt(final int userId, final Show show,
                                             final String lastSeenAt) {
        return Observable.create(new ObservableOnSubscribe<Show>() {
            @Override
            public void subscribe(ObservableEmitter<Show> emitter) {
                try {
                    // Same rule as updateLastEpisodeAt. The in-memory Show changes and is emitted
                    // only when the table reports an update.
                    if(_database.getTable(ShowsFavorite.class).updateLastSeenAt(userId, show.getShowId(), lastSeenAt)) {
                        show.setFavoritedLastSeenAt(lastSeenAt);

                        emitter.onNext(show);
                    }

                    // TODO handle case when nothing gets updated
                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        });
    }

    /**
     * Update favorite notification enabled status
     *
     * @param userId                  Owner of the favorite that needs to be updated
     * @param show                    Show for which favorite is being updated
     * @param notificationsEnabled    Value for the notification_enabled flag
     * @return An observable to subscribe for database data
     */
    public Observable<Show> updateNotificationsEnabled(final int userId, final Show show,
                                                       final boolean notificationsEnabled) {
        return Observable.create(new ObservableOnSubscribe<Show>() {
            @Override
            public void subscribe(ObservableEmitter<Show> emitter) {
                try {
                    // Same rule as updateLastEpisodeAt. The flag is set on the Show only after the
                    // table confirms the change.
                    if(_database.getTable(ShowsFavorite.class).updateNotificationsEnabled(userId, show.getShowId(), notificationsEnabled)) {
                        show.setFavoritedNotificationsEnabled(notificationsEnabled);

                        emitter.onNext(show);
                    }

                    // TODO handle case when nothing gets updated
                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        });
    }

    /**
     * Update favorite autodownload enabled status
     *
     * @param userId                  Owner of the favorite that needs to be updated
     * @param show                    Show for which favorite is being updated
     * @param autodownloadEnabled     Given value for the autodownload_enabled flag
     * @return An observable to subscribe for database data
     */
    public Observable<Show> updateAutodownloadEnabled(final int userId, final Show show,
                                                      final boolean autodownloadEnabled) {
        return Observable.create(new ObservableOnSubscribe<Show>() {
            @Override
            public void subscribe(ObservableEmitter<Show> emitter) {
                try {
                    // Same rule as updateLastEpisodeAt. An empty completion means no favorite row
                    // was updated for this user and show.
                    if(_database.getTable(ShowsFavorite.class).updateAutodownloadEnabled(userId, show.getShowId(), autodownloadEnabled)) {
                        show.setFavoritedAutodownloadEnabled(autodownloadEnabled);

                        emitter.onNext(show);
                    }

                    // TODO handle case when nothing gets updated
                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        });
    }

    /////////////////////////////////////////////////////////
    // Internal data
    /////////////////////////////////////////////////////////

    private final ApiClient _api;
    private final DatabaseManager _database;
}
