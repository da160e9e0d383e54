/*
 * Stores a user's bookmarked episodes in a local database, sends bookmark changes to a remote API,
 * and exposes both through RxJava for the sync layer. Most database operations are wrapped in a
 * lazy Observable.create, so no query runs until someone subscribes. The insert and update paths
 * write the Episodes row first, then the per-user EpisodesBookmarks row, and then re-read through
 * getFromDatabase, so subscribers get the stored state. Each user's sync revision lives in the
 * Revisions table under "episodes_bookmarks". getChanges sends that revision to the server, and
 * truncate resets it to zero. Two migration methods move bookmarks to another user or copy them
 * out of the BookmarkedEpisodes table.
 */
package com.telmezo.data.collections.bookmarks;

import com.telmezo.data.api.ApiClient;
import com.telmezo.data.api.ApiResponseEntityParser;
import com.telmezo.data.api.ApiResponseJsonParser;
import com.telmezo.data.api.ApiToken;
import com.telmezo.data.database.DatabaseManager;
import com.telmezo.data.database.tables.Episodes;
import com.telmezo.data.database.tables.EpisodesBookmarks;
import com.telmezo.data.database.tables.Revisions;
import com.telmezo.data.database.tables.deprecated.BookmarkedEpisodes;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.SyncResult;
import com.telmezo.data.models.User;
import com.telmezo.data.parsers.EpisodeJsonParser;
import com.telmezo.data.parsers.SyncModelJsonParser;
import com.telmezo.data.sync.SyncModel;
import com.telmezo.data.sync.SyncableRepository;
import com.telmezo.data.util.ObjectUtil;
import com.telmezo.data.util.Pair;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BookmarkedEpisodesRepository implements SyncableRepository<SyncModel<Episode>> {

    private final static Logger LOGGER = LoggerFactory.getLogger(BookmarkedEpisodesRepository.class);
    /**
     * These two collaborators are the only state the repository holds. Every method reads or
     * writes through them.
     */
    private final ApiClient _api;
    private final DatabaseManager _database;


    //
    // Construction
    //
    public BookmarkedEpisodesRepository(ApiClient api, DatabaseManager database) {
        _api = api;
        _database = database;
    }


    //
    // Changes
    //
    public boolean hasStructuralChanges() {
        // The "episodes_bookmarks" key passed here is the same key used for revisions in the
        // Revisions table.
        return _database.hasChanged("episodes_bookmarks");
    }


    //
    // Read
    //
    public Observable<Long> getCount(final int userId) {
        return Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> emitter) {
                try {
                    // Emits one count and then completes. Any exception from the table goes to
                    // onError instead.
                    emitter.onNext(_database.getTable(EpisodesBookmarks.class).getCount(userId));
                    emitter.onComplete();
                } catch (Exception ex) {
                    emitter.onError(ex);
                }
            }
        });
    }

    public Observable<List<Episode>> getBookmarkedEpisodes(final int userId, final String lastCreatedAt, final int limit, final boolean backward) {
        return Observable.create(new ObservableOnSubscribe<List<Episode>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Episode>> emitter) {
                // A backward page with no cursor emits an empty list without querying. For
                // example, null with backward=true gives []. A null cursor when paging forward is
                // passed to the query unchanged.
                if (lastCreatedAt == null && backward) {
                    emitter.onNext(new ArrayList<Episode>());
                } else {
                    emitter.onNext(_database.getTable(Episodes.class).getBookmarkedEpisodesByDate(userId, lastCreatedAt, limit, backward));
                }
                emitter.onComplete();
            }
        });
    }


    //
    // Write
    //
    public Observable<Void> bookmarkEpisodeApi(User user, ApiToken token, Episode episode, String createdAt) {
        // Builds a PUT on route "bookmark_episode", with the user and episode ids as URL params
        // and created_at in the body. Nothing is written locally; the caller stores the bookmark
        // separately.
        return _api.request(
            new ApiClient.RequestBuilder<Void>()
                .put().route("bookmark_episode")
                .urlParams(ObjectUtil.mapStrings("user_id", user.getUserId(), "episode_id", episode.getEpisodeId()))
                .bodyParams(ObjectUtil.mapStrings("created_at", createdAt))
                .auth(token)
        );
    }

    /**
     * Builds a DELETE on the same route. Here the deletion time travels among the URL params
     * together with both ids.
     */
    public Observable<Void> unbookmarkEpisodeApi(User user, ApiToken token, Episode episode, String deletedAt) {
        return _api.request(
            new ApiClient.RequestBuilder<Void>()
                .delete().route("bookmark_episode")
                .urlParams(ObjectUtil.mapStrings("user_id", user.getUserId(), "episode_id", episode.getEpisodeId(), "deleted_at", deletedAt))
                .auth(token)
        );
    }


    //
    // Repository
    //
    @Override
    public Observable<SyncModel<Episode>> getFromDatabase(final int userId, final int episodeId) {
        return Observable.create(new ObservableOnSubscribe<SyncModel<Episode>>() {
            @Override
            public void subscribe(ObservableEmitter<SyncModel<Episode>> emitter) {
                Episode episode = _database.getTable(Episodes.class).getEpisode(userId, episodeId);

                // Emits only if the episode exists and is marked bookmarked; otherwise the stream
                // completes empty. That is how the insert and update methods report a row that did
                // not end up bookmarked.
                if (episode != null && episode.isBookmarked()) {
                    // The sync createdAt is taken from bookmarkedAt, the field the insert and
                    // update methods fill from the model's createdAt.
                    emitter.onNext(new SyncModel<Episode>(episodeId).setModel(episode).setCreatedAt(episode.getBookmarkedAt()));
                }

                emitter.onComplete();
            }
        });
    }

    @Override
    public Observable<SyncModel<Episode>> insertIntoDatabase(final int userId, final SyncModel<Episode> model) {
        return Observable
            .create(new ObservableOnSubscribe<SyncModel<Episode>>() {
                @Override
                public void subscribe(ObservableEmitter<SyncModel<Episode>> emitter) {
                    try {
                        Episode episode = model.getModel();

                        if (episode != null) {
                            // The model's createdAt is copied onto the episode before writing, so
                            // the stored row and the later getFromDatabase read agree on the
                            // bookmark time.
                            episode.setBookmarkedAt(model.getCreatedAt());

                            // Acts as an upsert: when insert returns false, the existing Episodes
                            // row is updated instead.
                            if (!_database.getTable(Episodes.class).insert(episode)) {
                                _database.getTable(Episodes.class).update(episode);
                            }

                            // The model moves on only if the bookmark row insert returns true. If
                            // it returns false, nothing reaches the flatMap and the result
                            // completes empty.
                            if (_database.getTable(EpisodesBookmarks.class).insert(userId, episode)) {
                                emitter.onNext(model);
                            }
                        }

                        emitter.onComplete();
                    } catch (Exception ex) {
                        emitter.onError(ex);
                    }
                }
            }).flatMap(new Function<SyncModel<Episode>, ObservableSource<SyncModel<Episode>>>() {
                @Override
                public ObservableSource<SyncModel<Episode>> apply(SyncModel<Episode> syncModel) throws Exception {
                    // Re-reads the stored row, so the emitted model reflects the database rather
                    // than the input.
                    return getFromDatabase(userId, syncModel.getId());
                }
            });
    }

    @Override
    public Observable<SyncModel<Episode>> updateIntoDatabase(final int userId, final SyncModel<Episode> model) {
        return Observable
            .create(new ObservableOnSubscribe<SyncModel<Episode>>() {
                @Override
                public void subscribe(ObservableEmitter<SyncModel<Episode>> emitter) {
                    try {
                        Episode episode = model.getModel();

                        if (episode != null) {
                            episode.setBookmarkedAt(model.getCreatedAt());

                            // Both updates run without checking their results. Unlike insert, the
                            // model is emitted whenever an episode is present.
                            _database.getTable(Episodes.class).update(episode);
                            _database.getTable(EpisodesBookmarks.class).update(userId, episode);

                            emitter.onNext(model);
                        }

                        emitter.onComplete();
                    } catch (Exception ex) {
                        emitter.onError(ex);
                    }
                }
            }).flatMap(new Function<SyncModel<Episode>, ObservableSource<SyncModel<Episode>>>() {
                @Override
                public ObservableSource<SyncModel<Episode>> apply(SyncModel<Episode> syncModel) throws Exception {
                    return getFromDatabase(userId, syncModel.getId());
                }
            });
    }

    @Override
    public Observable<Boolean> deleteFromDatabase(final int userId, final int episodeId) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                try {
                    // Emits the delete call's boolean. Only the bookmark row is removed; the
                    // Episodes row stays.
                    emitter.onNext(_database.getTable(EpisodesBookmarks.class).delete(userId, episodeId));
                    emitter.onComplete();
                } catch (Exception ex) {
                    emitter.onError(ex);
                }
            }
        });
    }

    @Override
    public Observable<Void> truncate(final int userId) {
        return Observable.create(new ObservableOnSubscribe<Void>() {
            @Override
            public void subscribe(ObservableEmitter<Void> emitter) {
                // Resetting the revision to 0 makes the next getChanges send only user_id, so the
                // server returns changes with no revision given.
                _database.getTable(Revisions.class).saveRevision("episodes_bookmarks", userId, 0L);
                _database.getTable(EpisodesBookmarks.class).truncate(userId);

                emitter.onComplete();
            }
        });
    }

    @Override
    public Observable<SyncResult<SyncModel<Episode>>> getChanges(final int userId, final long revision, ApiToken token) {
        // A revision of 0 or less sends only user_id. For example, revision 42 sends user_id and
        // revision=42, while 0 sends user_id alone.
        final HashMap<String, String> params = (
            revision > 0 ?
                ObjectUtil.mapStrings("user_id", userId, "revision", revision) :
                ObjectUtil.mapStrings("user_id", userId)
        );

        // Runs as a background request. The JSON parser is wrapped in ApiResponseEntityParser
        // along with the name "sync".
        return _api.request(
            new ApiClient.RequestBuilder<SyncResult<SyncModel<Episode>>>()
                .get().route("bookmark_episodes_sync")
                .urlParams(params)
                .auth(token).background(true)
                .parser(new ApiResponseEntityParser<SyncResult<SyncModel<Episode>>>(new ApiResponseJsonParser<SyncResult<SyncModel<Episode>>>() {
                    @Override
                    public SyncResult<SyncModel<Episode>> parse(JSONObject body) throws JSONException {
                        // Each sync entry is read with "episode_id" as its id field and "episode"
                        // as its model field, using the Episode decoder and encoder.
                        return SyncResult.createFromJson(
                            body,
                            new SyncModelJsonParser(
                                "episode_id", "episode",
                                EpisodeJsonParser.DECODER,
                                EpisodeJsonParser.ENCODER
                            )
                        );
                    }
                }, "sync"))
        );
    }


    //
    // Revisions
    //
    @Override
    public Observable<Long> getRevision(final int userId) {
        return Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> emitter) {
                try {
                    // Emits the stored revision for "episodes_bookmarks". getChanges treats a
                    // value of 0 as having no revision.
                    emitter.onNext(_database.getTable(Revisions.class).getRevision("episodes_bookmarks", userId));
                    emitter.onComplete();
                } catch (Exception ex) {
                    emitter.onError(ex);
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
                    // Completes without emitting a value. A failed save reaches subscribers only
                    // through onError.
                    _database.getTable(Revisions.class).saveRevision("episodes_bookmarks", userId, revision);
                    emitter.onComplete();
                } catch (Exception ex) {
                    emitter.onError(ex);
                }
            }
        });
    }


    //
    // Other reads
    //
    public Observable<List<String>> getBookmarkedEpisodePreviewImages(final int ownerUserId, final int limit) {
        return Observable.create(new ObservableOnSubscribe<List<String>>() {
            @Override
            public void subscribe(ObservableEmitter<List<String>> emitter) {
                try {
                    // Emits the preview image list produced by the Episodes table for this owner,
                    // passing the limit through unchanged.
                    emitter.onNext(_database.getTable(Episodes.class).getBookmarksPreviewImages(ownerUserId, limit));
                    emitter.onComplete();
                } catch (Exception ex) {
                    emitter.onError(ex);
                }
            }
        });
    }


    //
    // Migrations
    //
    public Observable<SyncModel<Episode>> migrateOwnership(final int fromUserId, final int toUserId) {
        return Observable
            .create(new ObservableOnSubscribe<Integer>() {
                @Override
                public void subscribe(ObservableEmitter<Integer> emitter) {
                    final EpisodesBookmarks table = _database.getTable(EpisodesBookmarks.class);

                    // Goes through every bookmarked episode id of the source user, one id at a
                    // time.
                    for (Integer episodeId : table.getEpisodesId(fromUserId)) {
                        try {
                            // When ownership moves, the id is emitted and then re-read under the
                            // target user.
                            if (table.updateOwnership(fromUserId, toUserId, episodeId)) {
                                emitter.onNext(episodeId);
                            } else {
                                // When updateOwnership returns false, the source user's row is
                                // deleted. Either way, no bookmark row is left under fromUserId
                                // for that episode.
                                table.delete(fromUserId, episodeId);
                            }
                        } catch (Exception ex) {
                            // An exception for one id is passed to onError.
                            emitter.onError(ex);
                        }
                    }

                    emitter.onComplete();
                }
            }).flatMap(new Function<Integer, ObservableSource<SyncModel<Episode>>>() {
                @Override
                public ObservableSource<SyncModel<Episode>> apply(Integer episodeId) throws Exception {
                    // Reads with toUserId, because the row now belongs to the target user.
                    return getFromDatabase(toUserId, episodeId);
                }
            });
    }

    /**
     * Emits true after copying the BookmarkedEpisodes rows and dropping that table. It emits false
     * when the table does not exist or when any Throwable is raised. The finally block always
     * completes the stream.
     */
    public Observable<Boolean> migrateOldTable() {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                final Revisions revisions = _database.getTable(Revisions.class);
                final BookmarkedEpisodes oldTable = _database.getTable(BookmarkedEpisodes.class);
                final Episodes episodes = _database.getTable(Episodes.class);
                final EpisodesBookmarks table = _database.getTable(EpisodesBookmarks.class);

                try {
                    if (oldTable.exists()) {
                        // Each pair holds a user id and that user's revision stored under
                        // "bookmarked_episodes".
                        for (Pair<Integer, Long> item : revisions.getRevisions("bookmarked_episodes")) {
                            int userId = item.first;
                            long revision = item.second;

                            // Copies only for users with no revision under "episodes_bookmarks".
                            // For example, a user with an old revision of 15 and a new one of 0
                            // gets rows copied, 15 saved under the new key, and the old key
                            // deleted. A user whose new revision is 20 is skipped and keeps the
                            // old key.
                            if (revisions.getRevision("episodes_bookmarks", userId) == 0) {
                                for (Episode episode : oldTable.getEpisodes(userId)) {
                                    // The insert results are ignored, so an episode or bookmark
                                    // already present is left as it is.
                                    episodes.insert(episode);
                                    table.insert(userId, episode);
                                }

                                revisions.saveRevision("episodes_bookmarks", userId, revision);
                                revisions.deleteRevision("bookmarked_episodes", userId);
                            }
                        }

                        // Rows stored under user id 0 are copied into user 0 of the new table,
                        // whatever the revisions hold.
                        for (Episode episode : oldTable.getEpisodes(0)) {
                            episodes.insert(episode);
                            table.insert(0, episode);
                        }

                        // The drop runs only after every copy succeeds. If an earlier step throws,
                        // the table stays, so exists() is still true on a later call and the
                        // migration runs again.
                        oldTable.drop();

                        emitter.onNext(true);
                    } else {
                        emitter.onNext(false);
                    }
                } catch (Throwable ex) {
                    emitter.onNext(false);
                }
                finally {
                    emitter.onComplete();
                }
            }
        });
    }
}
