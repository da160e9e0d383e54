/*
 * Stores bookmarked episodes per user in the local Episodes, EpisodesBookmarks and Revisions
 * tables, and builds the server requests that add, remove and fetch bookmark changes. Every
 * database method returns an Observable built with Observable.create, so its work runs only when
 * subscribed and the caller chooses the thread with subscribeOn. Insert, update and ownership
 * migration each end by re-reading the episode through getFromDatabase, so what they emit is the
 * stored state, and only episodes that are still bookmarked come through. The revision saved under
 * episodes_bookmarks records how far server changes have been applied; truncate resets it to 0 so
 * the next getChanges asks for the full list.
 */
package com.telmezo.collections.bookmarks;

import com.telmezo.data.api.ApiClient;
import com.telmezo.data.api.ApiResponseEntityParser;
import com.telmezo.data.api.ApiResponseJsonParser;
import com.telmezo.data.api.ApiToken;
import com.telmezo.data.database.DatabaseManager;
import com.telmezo.data.database.tables.Episodes;
import com.telmezo.data.database.tables.EpisodesBookmarks;
import com.telmezo.data.database.tables.Revisions;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.SyncResult;
import com.telmezo.data.models.User;
import com.telmezo.data.parsers.EpisodeJsonParser;
import com.telmezo.data.parsers.SyncModelJsonParser;
import com.telmezo.data.sync.SyncModel;
import com.telmezo.data.sync.SyncableRepository;
import com.telmezo.data.util.ObjectUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class which handle all the storage of bookmarked episodes (local and remote).
 */
public class BookmarkedEpisodesRepository implements SyncableRepository<SyncModel<Episode>> {

    private static final Logger LOGGER = LoggerFactory.getLogger(BookmarkedEpisodesRepository.class);

    private final ApiClient _api;
    private final DatabaseManager _database;

    public BookmarkedEpisodesRepository(ApiClient api, DatabaseManager database) {
        _api = api;
        _database = database;
    }

    /**
     * Emits one count of the user's rows in EpisodesBookmarks and then completes; an exception
     * from the table is sent as onError.
     */
    public Observable<Long> getCount(final int userId) {
        return Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> emitter) {
                try {
                    EpisodesBookmarks table = _database.getTable(EpisodesBookmarks.class);
                    emitter.onNext(table.getCount(userId));
                    emitter.onComplete();

                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        });
    }

    /**
     * Returns one page of at most maxCount bookmarked episodes ordered by bookmark date,
     * continuing after lastCreatedAt. When descending with no cursor it emits an empty list
     * without reading the table; ascending with a null cursor still queries the table, passing
     * null.
     */
    public Observable<List<Episode>> getBookmarkedEpisodes(
        final int userId,
        final String lastCreatedAt,
        final int maxCount,
        final boolean descSort
    ) {
        return Observable.create(new ObservableOnSubscribe<List<Episode>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Episode>> emitter) {
                // If the last date of items to ignore has not been specified and we're
                // getting an older page then there's no need to continue (because we
                // have definitely no previous items as last date to ignore)
                if (lastCreatedAt == null && descSort) {
                    emitter.onNext(new ArrayList<Episode>());

                } else {
                    Episodes episodesTable = _database.getTable(Episodes.class);
                    emitter.onNext(episodesTable.getBookmarkedEpisodesByDate(userId, lastCreatedAt, maxCount, descSort));
                }
                emitter.onComplete();
            }
        });
    }

    /**
     * PUT on the bookmark_episode route, with user and episode ids in the URL parameters and the
     * locally recorded creation time in the body.
     */
    public Observable<Episode> bookmarkEpisodeApi(User user, ApiToken token, Episode episode, String createdAt) {
        String route = "bookmark_episode";

        ApiClient.RequestBuilder requestBuilder = new ApiClient.RequestBuilder()
            .put()
            .route(route)
            .urlParams(ObjectUtil.mapStrings("user_id", user.getUserId(), "episode_id", episode.getEpisodeId()))
            .bodyParams(ObjectUtil.mapStrings("created_at", createdAt))
            .auth(token);

        return _api.request(requestBuilder);
    }

    /**
     * DELETE on the same route as the add; here the deletion time goes into the URL parameters
     * with the ids, and no body parameters are set.
     */
    public Observable<Episode> unbookmarkEpisodeApi(User user, ApiToken token, Episode episode, String deletedAt) {
        String route = "bookmark_episode";

        ApiClient.RequestBuilder requestBuilder = new ApiClient.RequestBuilder()
            .delete()
            .route(route)
            .urlParams(ObjectUtil.mapStrings("user_id", user.getUserId(), "episode_id", episode.getEpisodeId(), "deleted_at", deletedAt))
            .auth(token);

        return _api.request(requestBuilder);
    }


    /**
     * Emits at most one item and then completes: nothing when the episode row is missing or not
     * bookmarked for this user. The insert, update and migration chains rely on this to drop items
     * without error.
     */
    @Override
    public Observable<SyncModel<Episode>> getFromDatabase(final int userId, final int episodeId) {
        return Observable.create(new ObservableOnSubscribe<SyncModel<Episode>>() {
            @Override
            public void subscribe(ObservableEmitter<SyncModel<Episode>> emitter) {
                Episodes episodesTable = _database.getTable(Episodes.class);
                Episode episode = episodesTable.getEpisode(userId, episodeId);

                // Emit only if actually bookmarked
                if (episode != null && episode.isBookmarked()) {
                    emitter.onNext(new SyncModel<Episode>(episodeId)
                        .setModel(episode)
                        .setCreatedAt(episode.getBookmarkedAt()));
                }

                emitter.onComplete();
            }
        });
    }

    /**
     * Writes the episode row first, then the user's bookmark row, and emits only when the bookmark
     * insert returns true; the flatMap below then replaces that item with a fresh read. A null
     * model completes with no item.
     */
    @Override
    public Observable<SyncModel<Episode>> insertIntoDatabase(final int userId, final SyncModel<Episode> item) {
        return Observable.create(new ObservableOnSubscribe<SyncModel<Episode>>() {
            @Override
            public void subscribe(ObservableEmitter<SyncModel<Episode>> emitter) {
                try {
                    Episode show = item.getModel();
                    if (show != null) {
                        // This changes the model object the caller passed in, so in
                        // bookmarkEpisode the episode already carries its bookmark date before the
                        // subscriber's _onNext runs.
                        show.setBookmarkedAt(item.getCreatedAt());

                        Episodes episodesTable = _database.getTable(Episodes.class);
                        // Insert returning false is treated as an existing episode row, which is
                        // then updated with the new data and bookmark date.
                        if (!episodesTable.insert(show)) {
                            episodesTable.update(show);
                        }

                        EpisodesBookmarks bookmarksTable = _database.getTable(EpisodesBookmarks.class);
                        // When this insert returns false the stream completes empty, so the
                        // manager publishes nothing and queues no job.
                        if (bookmarksTable.insert(userId, show)) {
                            emitter.onNext(item);
                        }
                    }
                    emitter.onComplete();

                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        })
        .flatMap(new Function<SyncModel<Episode>, ObservableSource<? extends SyncModel<Episode>>>() {
            @Override
            public ObservableSource<? extends SyncModel<Episode>> apply(SyncModel<Episode> item) {
                return getFromDatabase(userId, item.getId());
            }
        });
    }

    /**
     * Unlike insert, this emits whenever the model is non-null, whatever the two table updates
     * did; the re-read below still filters out an episode that is not bookmarked.
     */
    @Override
    public Observable<SyncModel<Episode>> updateIntoDatabase(final int userId, final SyncModel<Episode> item) {
        return Observable.create(new ObservableOnSubscribe<SyncModel<Episode>>() {
            @Override
            public void subscribe(ObservableEmitter<SyncModel<Episode>> emitter) {
                try {
                    Episode show = item.getModel();
                    if (show != null) {
                        show.setBookmarkedAt(item.getCreatedAt());

                        Episodes episodesTable = _database.getTable(Episodes.class);
                        episodesTable.update(show);

                        EpisodesBookmarks bookmarksTable = _database.getTable(EpisodesBookmarks.class);
                        bookmarksTable.update(userId, show);

                        emitter.onNext(item);
                    }
                    emitter.onComplete();

                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        })
        .flatMap(new Function<SyncModel<Episode>, ObservableSource<? extends SyncModel<Episode>>>() {
            @Override
            public ObservableSource<? extends SyncModel<Episode>> apply(SyncModel<Episode> item) {
                return getFromDatabase(userId, item.getId());
            }
        });
    }

    /**
     * Emits exactly one Boolean from the bookmark table delete. Only the user's bookmark row is
     * removed; the episode row in Episodes stays.
     */
    @Override
    public Observable<Boolean> deleteFromDatabase(final int userId, final int episodeId) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                try {
                    EpisodesBookmarks bookmarksTable = _database.getTable(EpisodesBookmarks.class);
                    boolean isDeleted = bookmarksTable.delete(userId, episodeId);
                    emitter.onNext(isDeleted);
                    emitter.onComplete();

                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        });
    }

    @Override
    public Observable<Void> truncate(final int userId) {
        return Observable.create(new ObservableOnSubscribe<Void>() {
            @Override
            public void subscribe(ObservableEmitter<Void> emitter) {
                // Resetting the revision to 0 makes the next getChanges omit the revision
                // parameter, so the server returns the whole bookmark list for the emptied table.
                Revisions revisionsTable = _database.getTable(Revisions.class);
                revisionsTable.saveRevision("episodes_bookmarks", userId, 0);

                EpisodesBookmarks dataTable = _database.getTable(EpisodesBookmarks.class);
                dataTable.truncate(userId);

                emitter.onComplete();
            }
        });
    }

    @Override
    public Observable<SyncResult<Episode>> getChanges(int userId, long revision, ApiToken token) {
        String route = "bookmark_episodes_sync";
        HashMap<String, String> urlParams;
        // Example: revision 42 sends user_id and revision=42 to get only later changes; 0 or any
        // negative value sends user_id alone, asking for everything.
        if (revision > 0) {
            urlParams = ObjectUtil.mapStrings("user_id", userId, "revision", revision);
        } else {
            urlParams = ObjectUtil.mapStrings("user_id", userId);
        }

        // A background request whose response JSON becomes a SyncResult; items are keyed by
        // episode_id, with the episode object read from the episode field.
        ApiClient.RequestBuilder requestBuilder = new ApiClient.RequestBuilder()
            .get()
            .route(route)
            .urlParams(urlParams)
            .auth(token)
            .background(true)
            .parser(new ApiResponseEntityParser<SyncResult<Episode>>(new ApiResponseJsonParser<SyncResult<Episode>>() {
                @Override
                public SyncResult<Episode> parse(JSONObject json) {
                    // A new parser is built for each response; it decodes and encodes episodes
                    // with the shared EpisodeJsonParser coders.
                    SyncModelJsonParser<Episode> modelParser = new SyncModelJsonParser<Episode>(
                        "episode_id",
                        "episode",
                        EpisodeJsonParser.DECODER,
                        EpisodeJsonParser.ENCODER
                    );
                    return SyncResult.createFromJson(json, modelParser);
                }
            }, "sync"));

        return _api.request(requestBuilder);
    }

    @Override
    public Observable<Long> getRevision(final int userId) {
        return Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> emitter) {
                try {
                    Revisions table = _database.getTable(Revisions.class);
                    // Reads the revision stored under the same episodes_bookmarks key that
                    // saveRevision and truncate write.
                    emitter.onNext(table.getRevision("episodes_bookmarks", userId));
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
                    Revisions table = _database.getTable(Revisions.class);
                    // Completes without emitting a value; callers can only wait for completion or
                    // an error.
                    table.saveRevision("episodes_bookmarks", userId, revision);
                    emitter.onComplete();

                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        });
    }

    /**
     * Emits up to count image entries for the user's bookmarked episodes, as returned by the
     * Episodes table.
     */
    public Observable<List<String>> getBookmarkedEpisodePreviewImages(final int userId, final int count) {
        return Observable.create(new ObservableOnSubscribe<List<String>>() {
            @Override
            public void subscribe(ObservableEmitter<List<String>> emitter) {
                try {
                    Episodes table = _database.getTable(Episodes.class);
                    emitter.onNext(table.getBookmarksPreviewImages(userId, count));
                    emitter.onComplete();

                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        });
    }

    /**
     * Moves each bookmark of fromUserId to toUserId. Moved ids are re-read under the new owner and
     * emitted as full items; ids whose ownership update returns false are deleted from the source
     * user and emit nothing.
     */
    public Observable<SyncModel<Episode>> migrateOwnership(final int fromUserId, final int toUserId) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(final ObservableEmitter<Integer> emitter) {
                final EpisodesBookmarks bookmarksTable = _database.getTable(EpisodesBookmarks.class);

                // The id list is read once before the loop, so bookmarks added to fromUserId
                // during the migration are not moved.
                List<Integer> episodesId = bookmarksTable.getEpisodesId(fromUserId);

                for (int episodeId : episodesId) {
                    try {
                        if (bookmarksTable.updateOwnership(fromUserId, toUserId, episodeId)) {
                            emitter.onNext(episodeId);
                        } else {
                            // Deleting here ensures no row for this episode is left under
                            // fromUserId, even when it was not moved.
                            bookmarksTable.delete(fromUserId, episodeId);
                        }
                    } catch(Exception e) {
                        emitter.onError(e);
                        // Returning after onError stops the loop and prevents onComplete; rows
                        // already moved stay moved and their items have already been emitted.
                        return;
                    }
                }

                emitter.onComplete();
            }
        })
        .flatMap(new Function<Integer, ObservableSource<? extends SyncModel<Episode>>>() {
            @Override
            public ObservableSource<? extends SyncModel<Episode>> apply(Integer episodeId) {
                // Read under toUserId, so an episode emits only if the moved row makes it
                // bookmarked for the new owner.
                return getFromDatabase(toUserId, episodeId);
            }
        });
    }
}
