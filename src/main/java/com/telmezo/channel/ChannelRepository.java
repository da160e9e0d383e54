/*
 * Keeps channels and their episodes in local database tables, fetches them from the API and
 * implements the generic sync contract for channels. Each public operation returns a cold
 * Observable built with Observable.create, so no database or network work runs until someone
 * subscribes, and it runs on the subscribing thread. The episode reads first call
 * _updateChannelEpisodes, which blocks to fill the local episode table from the API when that
 * channel has no stored rows, then query the table. The sync methods keep one revision under the
 * key "channels" with id 0, and the Channels and Revisions calls here never receive userId.
 */
package com.telmezo.channel;

import android.annotation.SuppressLint;

import com.telmezo.data.api.ApiClient;
import com.telmezo.data.api.ApiResponseEntityParser;
import com.telmezo.data.api.ApiResponseJsonParser;
import com.telmezo.data.api.ApiResponsePagerParser;
import com.telmezo.data.api.ApiToken;
import com.telmezo.data.database.DatabaseManager;
import com.telmezo.data.database.tables.ChannelEpisodes;
import com.telmezo.data.database.tables.Channels;
import com.telmezo.data.database.tables.Revisions;
import com.telmezo.data.models.ApiPager;
import com.telmezo.data.models.Channel;
import com.telmezo.data.models.ChannelEpisode;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.Show;
import com.telmezo.data.models.SyncResult;
import com.telmezo.data.parsers.ChannelEpisodeJsonParser;
import com.telmezo.data.parsers.ChannelJsonParser;
import com.telmezo.data.parsers.SyncModelJsonParser;
import com.telmezo.data.repositories.EpisodeRepository;
import com.telmezo.data.repositories.ShowRepository;
import com.telmezo.data.sync.SyncModel;
import com.telmezo.data.sync.SyncableRepository;
import com.telmezo.data.util.ObjectUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Channel data is global rather than per user: every SyncableRepository method accepts a userId,
 * but none of the code here passes it on to the table calls.
 */
public class ChannelRepository implements SyncableRepository<SyncModel<Channel>>
{
    /**
     * Api client
     */
    private final ApiClient _api;

    /**
     * Database manager.
     */
    private final DatabaseManager _database;
    /**
     * Episodes repository.
     */
    private final EpisodeRepository _episodeRepository;

    /**
     * Shows repository.
     */
    private final ShowRepository _showsRepository;

    /**
     * Construct the repository.
     *
     * @param api     Api client
     * @param database       Database io.
     */
    public ChannelRepository(ApiClient api, DatabaseManager database, ShowRepository showRepository, EpisodeRepository episodeRepository)
    {
        _api = api;
        _database = database;

        _showsRepository = showRepository;
        _episodeRepository = episodeRepository;

    }

    /**
     * Check whether local schema has changed and the screen/channels
     * table should be synced.
     */
    public boolean hasStructuralChanges()
    {
        // Delegates to the database manager with the "channels" key, which is the same key the
        // revision methods below use.
        return _database.hasChanged("channels");
    }

    /**
     * Does the local schema for the channel episodes table change
     */
    public boolean hasStructuralChangesEpisodes()
    {
        return _database.hasChanged("channel_episodes");
    }

    /**
     * Get the channels list.
     */
    public Observable<List<Channel>> getAllChannels()
    {
        // Emits the whole table as one list and then completes; any exception from table access is
        // routed to onError rather than thrown out of subscribe.
        return Observable.create(new ObservableOnSubscribe<List<Channel>>()
        {
            @Override
            public void subscribe(ObservableEmitter<List<Channel>> emitter)
            {
                try
                {
                    emitter.onNext(_database.getTable(Channels.class).getAllChannels());

                    emitter.onComplete();
                }
                catch (Exception ex)
                {
                    emitter.onError(ex);
                }
            }
        });
    }

    public Observable<Channel> getChannel(final int channelId)
    {
        // A missing channel completes with no item, so subscribers see only onComplete; a found
        // channel passes through MAP_CHANNEL before it is emitted.
        return Observable.create(new ObservableOnSubscribe<Channel>()
        {
            @Override
            public void subscribe(ObservableEmitter<Channel> emitter)
            {
                try
                {
                    Channel model = _database.getTable(Channels.class).getChannel(channelId);

                    if (model != null)
                    {
                        emitter.onNext(model);
                    }

                    emitter.onComplete();
                }
                catch (Exception ex)
                {
                    emitter.onError(ex);
                }
            }
        }).map(MAP_CHANNEL);
    }

    public Observable<List<Channel>> getChannels(final String countryCode)
    {
        // Same one-shot pattern as getAllChannels, filtered by the country code handed straight to
        // the table query.
        return Observable.create(new ObservableOnSubscribe<List<Channel>>()
        {
            @Override
            public void subscribe(ObservableEmitter<List<Channel>> emitter)
            {
                try
                {
                    emitter.onNext(_database.getTable(Channels.class).getChannels(countryCode));

                    emitter.onComplete();
                }
                catch (Exception ex)
                {
                    emitter.onError(ex);
                }
            }
        });
    }

    // Syncable model

    @Override
    public Observable<SyncModel<Channel>> getFromDatabase(int userId, final int modelId)
    {
        // Wraps the stored channel in a SyncModel keyed by the requested id; when no row exists
        // the stream completes empty so the sync engine can tell "absent" from an error.
        return Observable.create(new ObservableOnSubscribe<SyncModel<Channel>>()
        {
            @Override
            public void subscribe(ObservableEmitter<SyncModel<Channel>> emitter)
            {
                try
                {
                    Channel entity = _database.getTable(Channels.class).getChannel(modelId);

                    if (entity != null)
                    {
                        emitter.onNext(new SyncModel<Channel>(modelId).setModel(entity));
                    }

                    emitter.onComplete();
                }
                catch (Exception ex)
                {
                    emitter.onError(ex);
                }
            }
        });
    }

    @Override
    public Observable<SyncModel<Channel>> insertIntoDatabase(int userId, final SyncModel<Channel> model)
    {
        return Observable.create(new ObservableOnSubscribe<SyncModel<Channel>>()
        {
            @Override
            public void subscribe(ObservableEmitter<SyncModel<Channel>> emitter)
            {
                try
                {
                    // The returned SyncModel takes its id from the entity the table returns, not
                    // from the incoming model, and copies over the incoming createdAt; a null
                    // insert result yields an empty completion.
                    Channel entity = _database.getTable(Channels.class).insert(model.getModel());

                    if (entity != null)
                    {
                        emitter.onNext(new SyncModel<Channel>(entity.getChannelId()).setModel(entity).setCreatedAt(model.getCreatedAt()));
                    }

                    emitter.onComplete();
                }
                catch (Exception ex)
                {
                    emitter.onError(ex);
                }
            }
        });
    }

    @Override
    public Observable<SyncModel<Channel>> updateIntoDatabase(int userId, final SyncModel<Channel> model)
    {
        return Observable.create(new ObservableOnSubscribe<SyncModel<Channel>>()
        {
            @Override
            public void subscribe(ObservableEmitter<SyncModel<Channel>> emitter)
            {
                try
                {
                    // Mirrors insertIntoDatabase: the id comes from the updated entity, createdAt
                    // is carried over, and a null result completes without an item.
                    Channel entity = _database.getTable(Channels.class).update(model.getModel());

                    if (entity != null)
                    {
                        emitter.onNext(new SyncModel<Channel>(entity.getChannelId()).setModel(entity).setCreatedAt(model.getCreatedAt()));
                    }

                    emitter.onComplete();
                }
                catch (Exception ex)
                {
                    emitter.onError(ex);
                }
            }
        });
    }

    @Override
    public Observable<Boolean> deleteFromDatabase(int userId, final int modelId)
    {
        return Observable.create(new ObservableOnSubscribe<Boolean>()
        {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter)
            {
                try
                {
                    // Emits whatever Boolean the table's delete reports, then completes.
                    emitter.onNext(_database.getTable(Channels.class).delete(modelId));

                    emitter.onComplete();
                }
                catch (Exception ex)
                {
                    emitter.onError(ex);
                }
            }
        });
    }

    @Override
    public Observable<Void> truncate(int userId)
    {
        // There is no try/catch here; an exception thrown inside subscribe is caught by RxJava's
        // create operator and delivered as an error.
        return Observable.create(new ObservableOnSubscribe<Void>()
        {
            @Override
            public void subscribe(ObservableEmitter<Void> emitter)
            {
                // The revision is reset to 0 before the table is emptied, so the next getChanges
                // call sends no revision parameter and fetches the full channel set.
                _database.getTable(Revisions.class).saveRevision("channels", 0, 0L);
                _database.getTable(Channels.class).truncate();

                emitter.onComplete();
            }
        });
    }

    @Override
    public Observable<SyncResult<SyncModel<Channel>>> getChanges(int userId, long revision, ApiToken apiToken)
    {
        // Example: revision 0 (fresh install or after truncate) sends no "revision" parameter,
        // while revision 42 sends revision=42 for an incremental diff. The response is read from
        // its "sync" key, and each entry is decoded by matching "channel_id" and "channel" fields
        // with the channel JSON decoder and encoder.
        return _api.request(new ApiClient.RequestBuilder()
                .get()
                .route("channels_sync")
                .urlParams(revision > 0 ? ObjectUtil.<String, Object>mapStrings("revision", revision) : null)
                .background(true)
                .parser(new ApiResponseEntityParser<SyncResult<SyncModel<Channel>>>(new ApiResponseJsonParser<SyncResult<SyncModel<Channel>>>()
                {
                    @Override
                    public SyncResult<SyncModel<Channel>> parse(JSONObject json) throws JSONException
                    {
                        return SyncResult.createFromJson(json, new SyncModelJsonParser("channel_id", "channel", ChannelJsonParser.DECODER, ChannelJsonParser.ENCODER));
                    }
                }, "sync")));
    }

    @Override
    public Observable<Long> getRevision(int userId)
    {
        return Observable.create(new ObservableOnSubscribe<Long>()
        {
            @Override
            public void subscribe(ObservableEmitter<Long> emitter)
            {
                try
                {
                    // Reads the single shared revision stored under "channels" with id 0, the same
                    // slot saveRevision and truncate write.
                    emitter.onNext(_database.getTable(Revisions.class).getRevision("channels", 0));
                    emitter.onComplete();
                }
                catch (Exception ex)
                {
                    emitter.onError(ex);
                }
            }
        });
    }

    @Override
    public Observable<Void> saveRevision(int userId, final long revision)
    {
        return Observable.create(new ObservableOnSubscribe<Void>()
        {
            @Override
            public void subscribe(ObservableEmitter<Void> emitter)
            {
                try
                {
                    // Writes to the slot getRevision reads, so a later getChanges resumes from
                    // this value.
                    _database.getTable(Revisions.class).saveRevision("channels", 0, revision);
                    emitter.onComplete();
                }
                catch (Exception ex)
                {
                    emitter.onError(ex);
                }
            }
        });
    }

    // Episodes

    @SuppressLint("CheckResult")
    public Observable<ChannelEpisode> getFirstChannelEpisode(final int userId, final int channelId)
    {
        // The update runs synchronously inside subscribe and may hit the network, so callers
        // should subscribe on a background scheduler.
        return Observable.create(new ObservableOnSubscribe<ChannelEpisode>()
        {
            @Override
            public void subscribe(ObservableEmitter<ChannelEpisode> emitter)
            {
                try
                {
                    // Update outdated channel episodes
                    _updateChannelEpisodes(channelId).blockingLast(null);

                    // A null result means the channel has no episodes for this user, and the
                    // stream completes empty.
                    ChannelEpisode channelEpisode = _database.getTable(ChannelEpisodes.class).getFirstChannelEpisode(userId, channelId);

                    if (channelEpisode != null)
                    {
                        emitter.onNext(channelEpisode);
                    }

                    emitter.onComplete();
                }
                catch (Exception ex)
                {
                    emitter.onError(ex);
                }
            }
        });
    }

    /**
     * Get channel episodes, with a given desc order by desc
     */
    @SuppressLint("CheckResult")
    public Observable<ApiPager<Episode>> getEpisodes(final int userId, final int channelId, final int lastId, final int limit, final boolean desc)
    {
        return Observable.create(new ObservableOnSubscribe<ApiPager<Episode>>()
        {
            @Override
            public void subscribe(ObservableEmitter<ApiPager<Episode>> emitter)
            {
                try
                {
                    // Update outdated channel episodes
                    _updateChannelEpisodes(channelId).blockingLast(null);

                    // The labelled block lets the lastId branch leave early with break If, so
                    // exactly one of the two queries runs before onComplete.
                    If:
                    {
                        // A positive lastId pages on from that episode in the order desc gives.
                        // Zero or a negative lastId loads the first page in the same order.
                        if (lastId > 0)
                        {
                            // Pages on from lastId with the same limit and direction as the first
                            // page, so consecutive calls continue one ordered list.
                            List<Episode> channel = _database.getTable(ChannelEpisodes.class).getEpisodesWithLastId(userId, channelId, lastId, limit, desc);
                            emitter.onNext(new ApiPager<Episode>().setItems(channel));
                            break If;
                        }
                        // First page: the newest or oldest episodes up to limit, depending on
                        // desc.
                        List<Episode> episodes = _database.getTable(ChannelEpisodes.class).getEpisodes(userId, channelId, limit, desc);

                        emitter.onNext(new ApiPager<Episode>().setItems(episodes));
                    }

                    emitter.onComplete();
                }
                catch (Throwable ex)
                {
                    emitter.onError(ex);
                }
            }
        }).map((Function) _episodeRepository.MAP_EPISODE_PAGER);
    }

    public Observable<List<ChannelEpisode>> getChannelEpisodesApi(final int channelId)
    {
        // Requests a channel's episodes with segment data exported, parses the paged response and
        // keeps only its item list, dropping the pager data.
        return _api.request(new ApiClient.RequestBuilder()
                .get()
                .route("channel_episodes")
                .urlParams(ObjectUtil.<String, Object>mapStrings("channel_id", channelId, "export", "episode_segments"))
                .parser(new ApiResponsePagerParser<ChannelEpisode>(ChannelEpisodeJsonParser.PARSER))).map(new Function<ApiPager<ChannelEpisode>, List<ChannelEpisode>>()
        {
            @Override
            public List<ChannelEpisode> apply(ApiPager<ChannelEpisode> response)
            {
                return response.getItems();
            }
        });
    }

    public Observable<Boolean> upsertChannelEpisodeDatabase(final int channelId, final Episode episode, final boolean breakingNews, final int sort)
    {
        // The table method takes the episode first and the channel id second, the reverse of this
        // method's parameter order.
        return Observable.create(new ObservableOnSubscribe<Boolean>()
        {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter)
            {
                try
                {
                    emitter.onNext(_database.getTable(ChannelEpisodes.class).upsertChannelEpisode(episode, channelId, breakingNews, sort));

                    emitter.onComplete();
                }
                catch (Exception ex)
                {
                    emitter.onError(ex);
                }
            }
        });
    }

    public Observable<Object> deleteChannelEpisodesDatabase(final int channelId)
    {
        return Observable.create(new ObservableOnSubscribe<Object>()
        {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter)
            {
                // There is no try/catch; a failing delete reaches subscribers as an error through
                // the create operator.
                _database.getTable(ChannelEpisodes.class).deleteChannelEpisodes(channelId);

                // A placeholder object is emitted so subscribers get an onNext signal that the
                // delete finished.
                emitter.onNext(new Object());
                emitter.onComplete();
            }
        });
    }

    @SuppressLint("CheckResult")
    private Observable<Void> _updateChannelEpisodes(final int channelId)
    {
        // Emits no items, only completion or error, which is why its callers wait on it with
        // blockingLast(null).
        return Observable.create(new ObservableOnSubscribe<Void>()
        {
            @Override
            public void subscribe(ObservableEmitter<Void> emitter)
            {
                // Any stored row for the channel skips the fetch, so after one successful fill the
                // API is not asked again until the rows are removed, for example by
                // deleteChannelEpisodesDatabase.
                if (_database.getTable(ChannelEpisodes.class).getCount(channelId) > 0)
                {
                    emitter.onComplete();
                    return;
                }

                try
                {
                    // Blocks on the API call; the empty-list default means a response that
                    // completes without emitting leads to zero upserts rather than an exception.
                    List<ChannelEpisode> episodes = getChannelEpisodesApi(channelId).blockingLast(new ArrayList<ChannelEpisode>());

                    for (ChannelEpisode episode : episodes)
                    {
                        // Upserts run one at a time and each blocks; if one fails the loop stops
                        // and the error goes to onError, leaving the rows already written in
                        // place, so the count check above will then skip the refetch.
                        upsertChannelEpisodeDatabase(channelId, episode.getEpisode(), episode.isBreaking(), episode.getSort()).blockingLast();
                    }
                    emitter.onComplete();
                }
                catch (Exception ex)
                {
                    emitter.onError(ex);
                }
            }
        });
    }

    /**
     * Map the channel's featured shows.
     */
    public final Function<Channel, Channel> MAP_CHANNEL = new Function<Channel, Channel>()
    {
        // _showsRepository is read when apply runs, not when this field is initialised, so the
        // order of field initialisers and the constructor does not matter.
        @Override
        public Channel apply(Channel channel) throws Exception
        {
            // The featured shows are wrapped in a temporary pager and run through the shows
            // mapper; the pager it returns is discarded, so this step matters only through changes
            // the mapper makes to the Show objects in the list.
            _showsRepository.MAP_SHOW_PAGER.apply(new ApiPager<Show>().setItems(channel.getFeaturedShows()));
            // The same channel instance is returned, keeping getChannel's element type unchanged.
            return channel;
        }
    };
}
