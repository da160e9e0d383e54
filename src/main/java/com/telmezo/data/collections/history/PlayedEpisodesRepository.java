/*
 * Wraps the local store and sync API for a user's played episodes in RxJava Observables that do
 * their work only when subscribed. Each play is kept in two tables: Episodes holds the episode
 * data and its played date, and EpisodesPlays links a user to an episode. A per-user revision is
 * stored in Revisions under the key "episodes_plays". A sync process fetches remote changes since
 * that revision through getChanges, applies them with insert, update and delete, then saves the
 * new revision. Insert, update and ownership migration re-read each row through getFromDatabase,
 * so subscribers get the stored state rather than the input.
 */
package com.telmezo.data.collections.history;

import com.telmezo.data.api.ApiClient;
import com.telmezo.data.api.ApiResponseEntityParser;
import com.telmezo.data.api.ApiResponseJsonParser;
import com.telmezo.data.api.ApiToken;
import com.telmezo.data.database.DatabaseManager;
import com.telmezo.data.database.tables.Episodes;
import com.telmezo.data.database.tables.EpisodesPlays;
import com.telmezo.data.database.tables.Revisions;
import com.telmezo.data.database.tables.deprecated.PlayedEpisodes;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.Show;
import com.telmezo.data.models.SyncResult;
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

/**
 * Implements the sync contract with SyncModel<Episode> as the unit of change: the SyncModel id is
 * the episode id and its created-at time is the played date.
 */
public class PlayedEpisodesRepository implements SyncableRepository<SyncModel<Episode>> {

    /**
     * Only getChanges uses the API client; every other method reads or writes local tables through
     * the database manager's getTable handlers.
     */
    private final ApiClient _api;
    private final DatabaseManager _database;

    public PlayedEpisodesRepository(ApiClient api, DatabaseManager database) {
        this._api = api;
        this._database = database;
    }

    /**
     * Uses the same "episodes_plays" name that the revision methods use as their key.
     */
    public boolean hasStructuralChanges() {
        return this._database.hasChanged("episodes_plays");
    }

    /**
     * Emits a single count of the user's play rows and then completes; a failure while reading the
     * table reaches subscribers through onError.
     */
    public Observable<Long> getCount(final int userId) {
        return Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> emitter) {
                try {
                    EpisodesPlays episodesPlays = _database.getTable(EpisodesPlays.class);

                    emitter.onNext(episodesPlays.getCount(userId));
                    emitter.onComplete();

                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        });
    }

    /**
     * Pages backward through played episodes by played date: lastCreatedAt is the boundary date
     * taken from the previous page and count is the page size, both passed to
     * Episodes.getPlayedEpisodesByDate along with the flag. A null date with isCountOnLastPage
     * false is passed to that query unchanged.
     */
    public Observable<List<Episode>> getPlayedEpisodes(final int userId, final String lastCreatedAt, final int count, final boolean isCountOnLastPage) {
        return Observable.create(new ObservableOnSubscribe<List<Episode>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Episode>> emitter) {

                // Without a starting date there is nothing to page backward from
                if (lastCreatedAt == null && isCountOnLastPage) {
                    emitter.onNext(new ArrayList<>());

                } else {
                    Episodes episodes = _database.getTable(Episodes.class);
                    List<Episode> playedEpisodes = episodes.getPlayedEpisodesByDate(userId, lastCreatedAt, count, isCountOnLastPage);

                    emitter.onNext(playedEpisodes);
                }

                emitter.onComplete();
            }
        });
    }

    /**
     * Emits the list of preview image strings for the user's played episodes; the limit is
     * forwarded unchanged to the Episodes table query.
     */
    public Observable<List<String>> getPreviewImages(final int userId, final int limit) {
        return Observable.create(new ObservableOnSubscribe<List<String>>() {
            @Override
            public void subscribe(ObservableEmitter<List<String>> emitter) {
                try {
                    Episodes episodes = _database.getTable(Episodes.class);
                    List<String> previewImages = episodes.getPlaysPreviewImages(userId, limit);

                    emitter.onNext(previewImages);
                    emitter.onComplete();

                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        });
    }

    /**
     * Stores a playback position on the user's play row for this episode and emits the table's
     * boolean result; the episode must be non-null, since its id is read inside the try, so a null
     * arrives as onError.
     */
    public Observable<Boolean> updateLastPosition(final int userId, final Episode episode, final long position) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                try {
                    EpisodesPlays episodesPlays = _database.getTable(EpisodesPlays.class);
                    boolean result = episodesPlays.updateLastPosition(userId, episode.getEpisodeId(), position);

                    emitter.onNext(result);
                    emitter.onComplete();

                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        });
    }

    // ----------------------------------------------------------------------------
    // SyncableRepository interface implementation
    // ----------------------------------------------------------------------------

    @Override
    public Observable<SyncModel<Episode>> getFromDatabase(final int userId, final int episodeId) {
        // Emits zero or one item: nothing is emitted when the episode is missing or not marked
        // played, and the stream simply completes. The created-at time is filled from playedAt,
        // the reverse of the copy that insert and update make.
        return Observable.create(new ObservableOnSubscribe<SyncModel<Episode>>() {
            @Override
            public void subscribe(ObservableEmitter<SyncModel<Episode>> emitter) {
                Episodes episodes = _database.getTable(Episodes.class);
                Episode episode = episodes.getEpisode(userId, episodeId);

                if (episode != null && episode.isPlayed()) {
                    emitter.onNext(
                        new SyncModel<Episode>(episodeId)
                            .setModel(episode)
                            .setCreatedAt(episode.getPlayedAt()));
                }

                emitter.onComplete();
            }
        });
    }

    @Override
    public Observable<SyncModel<Episode>> insertIntoDatabase(final int userId, final SyncModel<Episode> model) {
        return Observable.create(new ObservableOnSubscribe<SyncModel<Episode>>() {
            @Override
            public void subscribe(ObservableEmitter<SyncModel<Episode>> emitter) {
                try {
                    Episode episode = model.getModel();
                    if (episode != null) {
                        // The sync model's created-at time is the played date, so copying it onto
                        // the episode before writing makes both tables store the same timestamp.
                        episode.setPlayedAt(model.getCreatedAt());

                        Episodes episodes = _database.getTable(Episodes.class);
                        EpisodesPlays episodesPlays = _database.getTable(EpisodesPlays.class);

                        // When insert reports false, the episode row is updated instead, so the
                        // stored episode data ends up with the incoming values in either case.
                        if (!episodes.insert(episode)) {
                            episodes.update(episode);
                        }

                        // The model is emitted only when the play row insert returns true;
                        // otherwise the stream completes empty and the flatMap below never
                        // re-reads.
                        if (episodesPlays.insert(userId, episode)) {
                            emitter.onNext(model);
                        }
                    }

                    emitter.onComplete();

                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }).flatMap(new Function<SyncModel<Episode>, ObservableSource<SyncModel<Episode>>>() {
            // Re-reading means subscribers get the stored SyncModel; if the stored episode is not
            // marked played, getFromDatabase emits nothing and the insert stream yields no item.
            @Override
            public ObservableSource<SyncModel<Episode>> apply(SyncModel<Episode> object) throws Exception {

                // Return the inserted played episode
                return getFromDatabase(userId, object.getId());
            }
        });
    }

    /**
     * Unlike insertIntoDatabase, this emits the model whenever it holds an episode, whatever the
     * two update calls return, and then re-reads it for the user.
     */
    @Override
    public Observable<SyncModel<Episode>> updateIntoDatabase(final int userId, final SyncModel<Episode> model) {
        return Observable.create(new ObservableOnSubscribe<SyncModel<Episode>>() {
            @Override
            public void subscribe(ObservableEmitter<SyncModel<Episode>> emitter) {
                try {
                    Episode episode = model.getModel();
                    if (episode != null) {
                        episode.setPlayedAt(model.getCreatedAt());

                        Episodes episodes = _database.getTable(Episodes.class);
                        EpisodesPlays episodesPlays = _database.getTable(EpisodesPlays.class);

                        episodes.update(episode);
                        episodesPlays.update(userId, episode);

                        emitter.onNext(model);
                    }

                    emitter.onComplete();

                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }).flatMap(new Function<SyncModel<Episode>, ObservableSource<SyncModel<Episode>>>() {
            @Override
            public ObservableSource<SyncModel<Episode>> apply(SyncModel<Episode> object) throws Exception {

                // Return the updated played episode
                return getFromDatabase(userId, object.getId());
            }
        });
    }

    /**
     * Removes only the user's play row; the episode row in Episodes is left in place, so other
     * users' plays of it keep their data.
     */
    @Override
    public Observable<Boolean> deleteFromDatabase(final int userId, final int episodeId) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                try {
                    EpisodesPlays episodePlays = _database.getTable(EpisodesPlays.class);
                    boolean result = episodePlays.delete(userId, episodeId);

                    emitter.onNext(result);
                    emitter.onComplete();

                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        });
    }

    /**
     * The value read here is what getChanges receives; a revision of 0 or less makes it omit the
     * revision parameter.
     */
    @Override
    public Observable<Long> getRevision(final int userId) {
        return Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> emitter) {
                try {
                    Revisions revisions = _database.getTable(Revisions.class);
                    long revision = revisions.getRevision("episodes_plays", userId);

                    emitter.onNext(revision);
                    emitter.onComplete();

                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        });
    }

    /**
     * Completes without emitting any item, since an Observable<Void> has no non-null value to pass
     * to onNext in RxJava 2.
     */
    @Override
    public Observable<Void> saveRevision(final int userId, final long revision) {
        return Observable.create(new ObservableOnSubscribe<Void>() {
            @Override
            public void subscribe(ObservableEmitter<Void> emitter) {
                try {
                    Revisions revisions = _database.getTable(Revisions.class);

                    revisions.saveRevision("episodes_plays", userId, revision);
                    emitter.onComplete();

                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        });
    }

    @Override
    public Observable<SyncResult<SyncModel<Episode>>> getChanges(int userId, long revision, ApiToken token) {
        // For example, userId 7 with revision 42 produces both user_id and revision entries, while
        // revision 0 after truncate sends only user_id.
        HashMap<String, String> parameters = (revision > 0)
            ? ObjectUtil.mapStrings("user_id", userId, "revision", revision)
            : ObjectUtil.mapStrings("user_id", userId);

        // Builds an authenticated GET to the "plays_episodes_sync" route marked as a background
        // request; the outer parser is given the key "sync" and the inner parser turns the JSON
        // object it receives into a SyncResult.
        return _api.request(
            new ApiClient.RequestBuilder<SyncResult<SyncModel<Episode>>>()
            .get()
            .route("plays_episodes_sync")
            .urlParams(parameters)
            .auth(token)
            .background(true)
            .parser(new ApiResponseEntityParser<SyncResult<SyncModel<Episode>>>(new ApiResponseJsonParser<SyncResult<SyncModel<Episode>>>() {
                @Override
                public SyncResult<SyncModel<Episode>> parse(JSONObject dataJson) throws JSONException {
                    // Each change entry is read with "episode_id" as its id field and "episode" as
                    // its payload, decoded into an Episode by the shared episode decoder.
                    return SyncResult.createFromJson(dataJson, new SyncModelJsonParser("episode_id", "episode", EpisodeJsonParser.DECODER, EpisodeJsonParser.ENCODER));
                }
            }, "sync")));
    }

    /**
     * Resets the user's revision to 0 before clearing their play rows, so the next getChanges
     * sends no revision and migrateOldTable treats the user as not yet synced; episode rows
     * themselves are kept.
     */
    @Override
    public Observable<Void> truncate(final int userId) {
        return Observable.create(new ObservableOnSubscribe<Void>() {
            @Override
            public void subscribe(ObservableEmitter<Void> emitter) {
                Revisions revisions = _database.getTable(Revisions.class);
                revisions.saveRevision("episodes_plays", userId, 0L);

                EpisodesPlays episodesPlays = _database.getTable(EpisodesPlays.class);
                episodesPlays.truncate(userId);

                emitter.onComplete();
            }
        });
    }

    // ----------------------------------------------------------------------------
    // Trim and ownership migration logic
    // ----------------------------------------------------------------------------

    public Observable<Void> trim(final int rows) {
        // The row count goes straight to EpisodesPlays.trim, which receives no user id, so the
        // scope of the trim is decided by that table.
        return Observable.create(new ObservableOnSubscribe<Void>() {
            @Override
            public void subscribe(ObservableEmitter<Void> emitter) {
                try {
                    EpisodesPlays episodesPlays = _database.getTable(EpisodesPlays.class);
                    episodesPlays.trim(rows);
                    emitter.onComplete();

                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        });
    }

    /**
     * Moves play rows from one user to another, one episode at a time. When updateOwnership
     * returns false, the source user's row for that episode is deleted instead. For example, with
     * ids [3, 8], if the move succeeds for 3 and fails for 8, only 3 is emitted, the row for 8 is
     * deleted, and 3 is then re-read for toUserId, so it appears in the output only if still
     * marked played.
     */
    public Observable<SyncModel<Episode>> migrateOwnership(final int fromUserId, final int toUserId) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) {
                EpisodesPlays episodesPlays = _database.getTable(EpisodesPlays.class);
                // The id list is read once before the loop, so the episodes visited are fixed at
                // that point.
                List<Integer> episodes = episodesPlays.getEpisodesId(fromUserId);

                for (Integer episodeId : episodes) {
                    try {
                        if (episodesPlays.updateOwnership(fromUserId, toUserId, episodeId)) {
                            emitter.onNext(episodeId);

                        } else {
                            episodesPlays.delete(fromUserId, episodeId);
                        }

                    } catch (Exception e) {
                        emitter.onError(e);
                    }
                }

                emitter.onComplete();
            }
        }).flatMap(new Function<Integer, ObservableSource<SyncModel<Episode>>>() {
            @Override
            public ObservableSource<SyncModel<Episode>> apply(Integer episodeId) throws Exception {
                return getFromDatabase(toUserId, episodeId);
            }
        });
    }

    // ----------------------------------------------------------------------------
    // Migration from the old "played_episodes" table to "episodes_plays"
    // ----------------------------------------------------------------------------

    public Observable<Boolean> migrateOldTable() {
        // Emits true when the old table existed and all its records were moved, and false when the
        // table is absent or anything inside the try throws; the finally block completes the
        // stream in every one of these cases.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {

                // Build required tables handlers
                Revisions revisions = _database.getTable(Revisions.class);
                PlayedEpisodes playedEpisodes = _database.getTable(PlayedEpisodes.class);
                Episodes episodes = _database.getTable(Episodes.class);
                EpisodesPlays episodesPlays = _database.getTable(EpisodesPlays.class);

                try {

                    // Check if the old table exists
                    if (playedEpisodes.exists()) {

                        // Migrate per user records
                        for (Pair userAndRevision : revisions.getRevisions("played_episodes")) {
                            // Pair carries untyped values, so both are cast; a value of another
                            // type throws ClassCastException, which the catch below turns into a
                            // false result.
                            int userId = (Integer) userAndRevision.first;
                            long userRevision = (Long) userAndRevision.second;

                            // Skip users already synced on the new table
                            long newTableRevision = revisions.getRevision("episodes_plays", userId);
                            // For a user who already has a new-table revision, nothing is copied
                            // and their played_episodes revision entry is left in place.
                            if (newTableRevision != 0) {
                                continue;
                            }

                            // Migrate all episodes
                            for (Episode episode : playedEpisodes.getEpisodes(userId)) {
                                // Insert results are ignored here, with no fallback to update as
                                // insertIntoDatabase has, so rows that fail to insert are skipped
                                // silently.
                                episodes.insert(episode);
                                episodesPlays.insert(userId, episode);
                            }

                            // Copy the revision of played_episodes to the new table
                            revisions.saveRevision("episodes_plays", userId, userRevision);
                            revisions.deleteRevision("played_episodes", userId);
                        }

                        // Migrate all episodes of the anonymous user
                        for (Episode episode : playedEpisodes.getEpisodes(0)) {
                            // User id 0 is read directly instead of from the revisions list, so
                            // its records are copied even without a stored revision, and no
                            // revision is set for it.
                            episodes.insert(episode);
                            episodesPlays.insert(0, episode);
                        }

                        // Drop the old table
                        playedEpisodes.drop();

                        // Reached only after every user's records were copied and the old table
                        // was dropped; if any earlier step throws, the table stays and the result
                        // is false.
                        emitter.onNext(true);

                    } else {
                        emitter.onNext(false);
                    }

                } catch (Throwable t) {
                    emitter.onNext(false);

                } finally {
                    emitter.onComplete();
                }
            }
        });
    }

    /**
     * Forwards the user and limit to Episodes.getMostPlayedShows and emits the resulting list
     * once.
     */
    public Observable<List<Show>> getMostListenedShows(final int userId, final int limit) {
        return Observable.create(new ObservableOnSubscribe<List<Show>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Show>> emitter) {
                Episodes episodes = _database.getTable(Episodes.class);
                List<Show> shows = episodes.getMostPlayedShows(userId, limit);

                emitter.onNext(shows);
                emitter.onComplete();
            }
        });
    }
}
