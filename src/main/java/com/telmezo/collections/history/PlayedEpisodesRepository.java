/*
 * Reads and writes a user's played-episode data across the Episodes, EpisodesPlays and Revisions
 * tables and the remote API. Each database method returns a lazy Observable that does its work
 * only on subscribe, so the subscriber's scheduler picks the thread. Insert, update and ownership
 * migration re-read each affected row through `getFromDatabase`, so emitted models reflect stored
 * state and leave out episodes not marked played. The sync revision is stored under the
 * "episodes_plays" key; `getChanges` asks the server for changes since that revision, and
 * `truncate` resets it to 0.
 */
package com.telmezo.collections.history;

import com.telmezo.data.api.ApiClient;
import com.telmezo.data.api.ApiResponseEntityParser;
import com.telmezo.data.api.ApiResponseJsonParser;
import com.telmezo.data.api.ApiToken;
import com.telmezo.data.database.DatabaseManager;
import com.telmezo.data.database.tables.Episodes;
import com.telmezo.data.database.tables.EpisodesPlays;
import com.telmezo.data.database.tables.Revisions;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.Image;
import com.telmezo.data.models.Show;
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
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class PlayedEpisodesRepository implements SyncableRepository<SyncModel<Episode>>
{
    private final ApiClient _api;
    private final DatabaseManager _database;

    public PlayedEpisodesRepository(ApiClient api, DatabaseManager database)
    {
        _api = api;
        _database = database;
    }

    /**
     * Emits the number of play rows for the user, then completes.
     */
    public Observable<Long> getCount(final int userId)
    {
        return Observable.create(new ObservableOnSubscribe<Long>()
        {
            @Override
            public void subscribe(ObservableEmitter<Long> observableEmitter)
            {
                try {
                    EpisodesPlays table = _database.getTable(EpisodesPlays.class);
                    observableEmitter.onNext(table.getCount(userId));
                    observableEmitter.onComplete();
                } catch (Exception ex) {
                    observableEmitter.onError(ex);
                }
            }
        });
    }

    /**
     * Pages played episodes by play date, using `lastCreatedAt` as the cursor and `limit` as the
     * page size. In ascending order with no cursor it emits an empty list without touching the
     * database; in descending order a null cursor is passed through to the table.
     */
    public Observable<List<Episode>> getPlayedEpisodes(final int userId, final String lastCreatedAt, final int limit, final boolean dateKeyAsc)
    {
        return Observable.create(new ObservableOnSubscribe<List<Episode>>()
        {
            @Override
            public void subscribe(ObservableEmitter<List<Episode>> observableEmitter)
            {
                // ensure we return a list when lastCreatedAt is null and dateKeyAsc is true
                if (lastCreatedAt == null && dateKeyAsc) {
                    observableEmitter.onNext(new ArrayList<Episode>());

                } else {
                    Episodes table = _database.getTable(Episodes.class);
                    observableEmitter.onNext(table.getPlayedEpisodesByDate(userId, lastCreatedAt, limit, dateKeyAsc));
                }

                observableEmitter.onComplete();
            }
        });
    }

    /**
     * Emits up to `limit` preview image entries taken from the user's played episodes.
     */
    public Observable<List<String>> getPreviewImages(final int userId, final int limit)
    {
        return Observable.create(new ObservableOnSubscribe<List<String>>()
        {
            @Override
            public void subscribe(ObservableEmitter<List<String>> observableEmitter)
            {
                try {
                    Episodes table = _database.getTable(Episodes.class);
                    observableEmitter.onNext(table.getPlaysPreviewImages(userId, limit));
                    observableEmitter.onComplete();
                } catch (Exception ex) {
                    observableEmitter.onError(ex);
                }
            }
        });
    }

    /**
     * Emits the Boolean returned by the table update for this user and episode.
     */
    public Observable<Boolean> updateLastPosition(final int userId, final Episode episode, final long lastPosition)
    {
        return Observable.create(new ObservableOnSubscribe<Boolean>()
        {
            @Override
            public void subscribe(ObservableEmitter<Boolean> observableEmitter)
            {
                try {
                    EpisodesPlays table = _database.getTable(EpisodesPlays.class);
                    observableEmitter.onNext(table.updateLastPosition(userId, episode.getEpisodeId(), lastPosition));
                    observableEmitter.onComplete();
                } catch (Exception ex) {
                    observableEmitter.onError(ex);
                }
            }
        });
    }

    /**
     * Emits zero or one model. It is empty when the episode row is missing or not marked played;
     * otherwise the model's creation time is the episode's played-at value.
     */
    @Override
    public Observable<SyncModel<Episode>> getFromDatabase(final int userId, final int modelId)
    {
        return Observable.create(new ObservableOnSubscribe<SyncModel<Episode>>()
        {
            @Override
            public void subscribe(ObservableEmitter<SyncModel<Episode>> observableEmitter)
            {
                Episodes table = _database.getTable(Episodes.class);
                Episode episode = table.getEpisode(userId, modelId);

                // Since we're getting the episode by ID
                // it could have been marked as "not played"
                if (episode != null && episode.isPlayed()) {
                    observableEmitter.onNext(new SyncModel<Episode>(modelId).setModel(episode).setCreatedAt(episode.getPlayedAt()));
                }

                observableEmitter.onComplete();
            }
        });
    }


    /**
     * Upserts the episode row and then inserts the play row. It emits only when that play insert
     * returns true, so an existing play completes empty, which is the signal the manager uses to
     * fall back to `updateIntoDatabase`. A null model also completes empty.
     */
    public Observable<SyncModel<Episode>> insertIntoDatabase(final int userId, final SyncModel<Episode> model)
    {
        return Observable.create(new ObservableOnSubscribe<SyncModel<Episode>>()
        {
            @Override
            public void subscribe(ObservableEmitter<SyncModel<Episode>> subscriber)
            {
                try {
                    Episode episode = model.getModel();

                    if (episode != null) {
                        // The played-at value is set before the writes, so both tables store the
                        // play time from the sync model.
                        episode.setPlayedAt(model.getCreatedAt());

                        Episodes episodes = _database.getTable(Episodes.class);

                        // An insert returning false means the episode row already exists, so the
                        // row is updated instead.
                        if (!episodes.insert(episode)) {
                            episodes.update(episode);
                        }

                        EpisodesPlays table = _database.getTable(EpisodesPlays.class);

                        if (table.insert(userId, episode)) {
                            subscriber.onNext(model);
                        }
                    }

                    subscriber.onComplete();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).flatMap(new Function<SyncModel<Episode>, Observable<SyncModel<Episode>>>()
        {
            @Override
            public Observable<SyncModel<Episode>> apply(SyncModel<Episode> input)
            {
                return getFromDatabase(userId, input.getId());
            }
        });
    }

    /**
     * Unlike insert, this emits whenever the model holds an episode, without checking the outcome
     * of either table update; the result is then re-read from the database.
     */
    public Observable<SyncModel<Episode>> updateIntoDatabase(final int userId, final SyncModel<Episode> model)
    {
        return Observable.create(new ObservableOnSubscribe<SyncModel<Episode>>()
        {
            @Override
            public void subscribe(ObservableEmitter<SyncModel<Episode>> subscriber)
            {
                try {
                    Episode episode = model.getModel();

                    if (episode != null) {
                        episode.setPlayedAt(model.getCreatedAt());

                        Episodes episodes = _database.getTable(Episodes.class);
                        episodes.update(episode);

                        EpisodesPlays table = _database.getTable(EpisodesPlays.class);
                        table.update(userId, episode);
                        subscriber.onNext(model);
                    }

                    subscriber.onComplete();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).flatMap(new Function<SyncModel<Episode>, Observable<SyncModel<Episode>>>()
        {
            @Override
            public Observable<SyncModel<Episode>> apply(SyncModel<Episode> input)
            {
                return getFromDatabase(userId, input.getId());
            }
        });
    }

    /**
     * Removes only the play row; the episode row in Episodes is left in place.
     */
    @Override
    public Observable<Boolean> deleteFromDatabase(final int userId, final int modelId)
    {
        return Observable.create(new ObservableOnSubscribe<Boolean>()
        {
            @Override
            public void subscribe(ObservableEmitter<Boolean> observableEmitter)
            {
                try {
                    EpisodesPlays table = _database.getTable(EpisodesPlays.class);
                    observableEmitter.onNext(table.delete(userId, modelId));

                    observableEmitter.onComplete();
                } catch (Exception ex) {
                    observableEmitter.onError(ex);
                }
            }
        });
    }

    /**
     * Emits the stored sync revision, read under the same "episodes_plays" key that `saveRevision`
     * and `truncate` write.
     */
    @Override
    public Observable<Long> getRevision(final int userId)
    {
        return Observable.create(new ObservableOnSubscribe<Long>()
        {
            @Override
            public void subscribe(ObservableEmitter<Long> observableEmitter)
            {
                try {
                    Revisions table = _database.getTable(Revisions.class);
                    observableEmitter.onNext(table.getRevision("episodes_plays", userId));
                    observableEmitter.onComplete();
                } catch (Exception ex) {
                    observableEmitter.onError(ex);
                }
            }
        });
    }

    /**
     * Emits no items, only completion or an error.
     */
    @Override
    public Observable<Void> saveRevision(final int userId, final long revision)
    {
        return Observable.create(new ObservableOnSubscribe<Void>()
        {
            @Override
            public void subscribe(ObservableEmitter<Void> observableEmitter)
            {
                try {
                    Revisions table = _database.getTable(Revisions.class);
                    table.saveRevision("episodes_plays", userId, revision);
                    observableEmitter.onComplete();
                } catch (Exception ex) {
                    observableEmitter.onError(ex);
                }
            }
        });
    }

    /**
     * A revision above 0 asks for changes since that revision; 0 or less omits it. For example,
     * revision 42 sends `user_id` and `revision=42`, while revision 0 sends only `user_id`.
     */
    @Override
    public Observable<SyncResult<Episode>> getChanges(final int userId, final long revision, ApiToken apiToken)
    {
        HashMap<String, Object> urlParams;

        if (revision > 0) {
            urlParams = ObjectUtil.mapStrings("user_id", userId, "revision", revision);
        } else {
            urlParams = ObjectUtil.mapStrings("user_id", userId);
        }


        return _api.request(new ApiClient.RequestBuilder().get()
                .route("plays_episodes_sync")
                .urlParams(urlParams)
                .auth(apiToken)
                .background(true)
                .parser(new ApiResponseEntityParser<SyncResult<Episode>>(
                        new ApiResponseJsonParser<SyncResult<Episode>>()
                        {
                            @Override
                            public SyncResult<Episode> parse(JSONObject json)
                            {
                                // Each entry is decoded with "episode_id" as the model id key and
                                // "episode" as the model body, using the episode JSON decoder and
                                // encoder.
                                SyncModelJsonParser<Episode> parser = new SyncModelJsonParser<Episode>("episode_id", "episode", EpisodeJsonParser.DECODER, EpisodeJsonParser.ENCODER);
                                return SyncResult.createFromJson(json, parser);
                            }
                        }, "sync")));
    }

    /**
     * Sends a PUT with the user and episode ids in the URL and `createdAt` in the body, authorized
     * with the given token.
     */
    public Observable<Boolean> playEpisodeApi(User user, ApiToken token, Episode episode, String createdAt)
    {
        return _api.request(new ApiClient.RequestBuilder().put()
                .route("plays_episode")
                .urlParams(ObjectUtil.mapStrings("user_id", user.getUserId(), "episode_id", episode.getEpisodeId()))
                .bodyParams(ObjectUtil.mapStrings("created_at", createdAt))
                .auth(token));
    }

    /**
     * Resets the revision to 0 before clearing the play rows, so the next `getChanges` asks for
     * the full list without a revision.
     */
    @Override
    public Observable<Void> truncate(final int userId)
    {
        return Observable.create(new ObservableOnSubscribe<Void>()
        {
            @Override
            public void subscribe(ObservableEmitter<Void> observableEmitter)
            {
                Revisions revisions = _database.getTable(Revisions.class);
                revisions.saveRevision("episodes_plays", userId, 0);

                EpisodesPlays table = _database.getTable(EpisodesPlays.class);
                table.truncate(userId);
                observableEmitter.onComplete();
            }
        });
    }

    /**
     * Trims the whole plays table to `maxSize` rather than one user's rows, and emits no items.
     */
    public Observable<Boolean> trim(final int maxSize)
    {
        return Observable.create(new ObservableOnSubscribe<Boolean>()
        {
            @Override
            public void subscribe(ObservableEmitter<Boolean> observableEmitter)
            {
                try {
                    EpisodesPlays table = _database.getTable(EpisodesPlays.class);
                    table.trim(maxSize);

                    observableEmitter.onComplete();
                } catch (Exception ex) {
                    observableEmitter.onError(ex);
                }
            }
        });
    }


    /**
     * Moves each play row from `fromUserId` to `toUserId`. A moved id is re-read under the new
     * owner, so only played episodes are emitted. An exception stops the loop with an error, and
     * ids emitted before it stay moved.
     */
    public Observable<SyncModel<Episode>> migrateOwnership(final int fromUserId, final int toUserId)
    {
        return Observable.create(new ObservableOnSubscribe<Integer>()
        {
            @Override
            public void subscribe(ObservableEmitter<Integer> observableEmitter)
            {
                EpisodesPlays table = _database.getTable(EpisodesPlays.class);
                List<Integer> modelIds = table.getEpisodesId(fromUserId);

                for (Integer modelId : modelIds) {
                    try {
                        // When ownership cannot be moved, the source row is deleted, so no play
                        // stays under fromUserId.
                        if (table.updateOwnership(fromUserId, toUserId, modelId)) {
                            observableEmitter.onNext(modelId);
                        } else {
                            table.delete(fromUserId, modelId);
                        }
                    } catch (Exception e) {
                        observableEmitter.onError(e);
                        return;
                    }
                }

                observableEmitter.onComplete();
            }
        }).flatMap(new Function<Integer, Observable<SyncModel<Episode>>>()
        {
            @Override
            public Observable<SyncModel<Episode>> apply(Integer input)
            {
                return getFromDatabase(toUserId, input);
            }
        });
    }

    /**
     * Emits up to `limit` shows, ranked by the table's play-count query for this owner.
     */
    public Observable<List<Show>> getMostListenedShows(final int ownerUserId, final int limit)
    {
        return Observable.create(new ObservableOnSubscribe<List<Show>>()
        {
            @Override
            public void subscribe(ObservableEmitter<List<Show>> observableEmitter)
            {
                Episodes table = _database.getTable(Episodes.class);
                observableEmitter.onNext(table.getMostPlayedShows(ownerUserId, limit));
                observableEmitter.onComplete();
            }
        });
    }
}
