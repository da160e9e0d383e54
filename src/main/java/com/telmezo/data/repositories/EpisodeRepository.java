/*
 * Reads and writes episodes and related data through the API client and the local database. API
 * calls are built from a route name, URL and body params and a parser; most episode results then
 * go through MAP_EPISODE or MAP_EPISODE_PAGER, which copy locally stored user state (queue, likes,
 * bookmarks, play times, progress, offline download) from the Episodes table onto the fetched
 * objects and let ShowRepository map their shows. Local reads are keyed by the logged-in user from
 * UserManager. Show episode lists are also marked unseen against the show's last-seen time.
 */
package com.telmezo.data.repositories;

import com.telmezo.data.api.ApiClient;
import com.telmezo.data.api.ApiClient.RequestBuilder;
import com.telmezo.data.api.ApiResponseEntityParser;
import com.telmezo.data.api.ApiResponseListParser;
import com.telmezo.data.api.ApiResponsePagerParser;
import com.telmezo.data.api.ApiToken;
import com.telmezo.data.database.DatabaseManager;
import com.telmezo.data.database.tables.Episodes;
import com.telmezo.data.database.tables.EpisodesPlays;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.models.ApiPager;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.EpisodeMessage;
import com.telmezo.data.models.Show;
import com.telmezo.data.parsers.EpisodeChapterJsonParser;
import com.telmezo.data.parsers.EpisodeJsonParser;
import com.telmezo.data.parsers.EpisodeMessageJsonParser;
import com.telmezo.data.repositories.exports.EpisodeExport;
import com.telmezo.data.repositories.exports.ExportHelper;
import com.telmezo.data.util.FunctionalUtil;
import com.telmezo.data.util.ObjectUtil;
import com.telmezo.data.util.StringUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.stream.Collectors;

public class EpisodeRepository {

    // ----------------------------------------------------------------------------
    // Private attributes
    // ----------------------------------------------------------------------------

    private final ApiClient _api;
    /**
     * Used only to map the shows attached to episodes.
     */
    private final ShowRepository _showRepository;
    private final DatabaseManager _database;
    /**
     * Supplies the logged-in user id for every local table read.
     */
    private final UserManager _userManager;

    // ----------------------------------------------------------------------------
    // Constructor(s)
    // ----------------------------------------------------------------------------

    public EpisodeRepository(
            final ApiClient api,
            final DatabaseManager database,
            final UserManager userManager,
            final ShowRepository showRepository
    ) {
        this._api = api;
        this._database = database;
        this._userManager = userManager;
        this._showRepository = showRepository;
    }

    // ----------------------------------------------------------------------------
    // Public methods
    // ----------------------------------------------------------------------------

    public Observable<Episode> getEpisode(int episodeId) {
        // The entity under "episode" is parsed and then merged with local state by MAP_EPISODE.
        return this._api.request(new RequestBuilder()
            .get().route("episode")
            .urlParams(ObjectUtil.mapStrings("episode_id", episodeId))
            .parser(new ApiResponseEntityParser(EpisodeJsonParser.PARSER, "episode")))

            .map(MAP_EPISODE);
    }

    /**
     * Same lookup, addressed by user and episode permalinks instead of the numeric id.
     */
    public Observable getEpisode(String userPermalink, String episodePermalink) {
        return this._api.request(new RequestBuilder()
            .get().route("episode_permalink")
            .urlParams(ObjectUtil.mapStrings("user_permalink", userPermalink, "episode_permalink", episodePermalink))
            .parser(new ApiResponseEntityParser(EpisodeJsonParser.PARSER, "episode")))

            .map(MAP_EPISODE);
    }

    public Observable<Episode> getEpisode(int episodeId, EnumSet<EpisodeExport> exports) {
        Map urlParams = ObjectUtil.mapStrings("episode_id", episodeId);

        // The export parameter is sent only for a non-empty set; two exports, for example, become
        // one value with their string forms joined by a comma.
        if (exports.size() > 0) {
            urlParams.put("export", StringUtil.implode(
                ExportHelper.stringifyEpisodeExports(exports),
                ","
            ));
        }

        return this._api.request(new RequestBuilder()
            .get().route("episode")
            .urlParams(urlParams)
            .parser(new ApiResponseEntityParser(EpisodeJsonParser.PARSER, "episode")))

            .map(MAP_EPISODE);
    }

    /**
     * The episode with its segments (export=episode_segments), as offline downloads need them.
     */
    public Observable getEpisodeWithSegments(int episodeId) {
        return this._api.request(new RequestBuilder()
            .get().route("episode")
            .urlParams(ObjectUtil.mapStrings("episode_id", episodeId, "export", "episode_segments"))
            .parser(new ApiResponseEntityParser(EpisodeJsonParser.PARSER, "episode")))

            .map(MAP_EPISODE);
    }

    /**
     * A page of episodes at an absolute URL (a next_url, or a URL built with ApiClient.route).
     */
    public Observable getEpisodesPager(String url) {
        // The url is passed as the route itself; the response is parsed as a pager and all its
        // items are mapped in one batch.
        return this._api.request(new RequestBuilder()
            .get().route(url)
            .parser(new ApiResponsePagerParser(EpisodeJsonParser.PARSER)))

            .map(MAP_EPISODE_PAGER);
    }

    /**
     * Emits the stored episode of the logged-in user, or completes with no items when none is
     * stored.
     */
    public Observable getLocalEpisode(int episodeId) {
        return Observable.create(subscriber -> {
            Episodes table = this._database.getTable(Episodes.class);
            Episode item = table.getEpisode(_userManager.getLoggedUserId(), episodeId);

            if (item != null) {
                subscriber.onNext(item);
            }

            subscriber.onComplete();
        });
    }

    /**
     * Lets callers apply the local overlay to an episode they already hold.
     */
    public Observable mapEpisodeActions(Episode episode) {
        return Observable.just(episode).map(MAP_EPISODE);
    }

    // ----------------------------------------------------------------------------
    // Episodes of a show
    // ----------------------------------------------------------------------------

    public Observable getShowEpisodes(Show show, EnumSet<EpisodeExport> exports, String sorting, int limit) {
        // Defaults: no type filter, not transcoded only, not owner.
        return getShowEpisodes(show, Collections.EMPTY_LIST, false, false, exports, sorting, limit);
    }

    public Observable getShowEpisodes(Show show, List types, boolean isOwner, EnumSet<EpisodeExport> exports, String sorting, int limit) {
        return getShowEpisodes(show, types, false, isOwner, exports, sorting, limit);
    }

    public Observable getShowEpisodes(Show show, List types, boolean transcodedOnly, boolean isOwner, EnumSet<EpisodeExport> exports, String sorting, int limit) {
        // limit is always sent; the other params are added only when set.
        Map urlParams = ObjectUtil.mapStrings("show_id", show.getShowId(), "limit", limit);

        if (!types.isEmpty()) {
            // Types are enums, sent by lower-cased name and joined by commas.
            urlParams.put("types", (String) types.stream().map(t -> ((Enum) t).name().toLowerCase()).collect(Collectors.joining(",")));
        }

        if (sorting != null) {
            urlParams.put("sorting", sorting);
        }

        if (transcodedOnly) {
            // transcodedOnly maps to filter=editable, and isOwner to supporters_only=true.
            urlParams.put("filter", "editable");
        }

        if (isOwner) {
            urlParams.put("supporters_only", "true");
        }

        if (exports.size() > 0) {
            urlParams.put("export", StringUtil.implode(
                ExportHelper.stringifyEpisodeExports(exports),
                ","
            ));
        }

        return this._api.request(new RequestBuilder()
            .get().route("show_episodes")
            .urlParams(urlParams)
            .parser(new ApiResponsePagerParser(EpisodeJsonParser.PARSER)))

            .map(pager -> {
                // Set the show on each episode
                for (Episode episode : ((ApiPager<Episode>) pager).getItems()) {
                    // The show is set before MAP_EPISODE_PAGER runs, so the show batch built there
                    // holds this show for every item; unseen flags are computed last, after local
                    // state was copied.
                    episode.setShowId(show.getShowId());
                    episode.setShow(show);
                }

                return pager;
            })

            .map(MAP_EPISODE_PAGER)
            .map(pager -> MAP_UNSEEN_EPISODES.<Show, ApiPager<Episode>, ApiPager<Episode>>apply(show, (ApiPager<Episode>) pager));
    }

    /**
     * For favourite shows only, marks each episode unseen when the show was never seen or the
     * episode was published strictly after the last-seen time; with a last-seen time of 10:00, an
     * episode published at 10:00 stays seen and one at 10:01 is unseen. Episodes of other shows
     * keep their unseen value. The same pager is returned after being changed in place.
     */
    public final BiFunction MAP_UNSEEN_EPISODES = (BiFunction<Show, ApiPager<Episode>, ApiPager<Episode>>) (show, pager) -> {
        if (show.isFavorite()) {
            for (Episode episode : pager.getItems()) {
                episode.setUnseen(
                    show.getLastSeenAt() == null ||
                        episode.getPublishedAt().compareTo(show.getLastSeenAt()) > 0
                );
            }
        }

        return pager;
    };

    // ----------------------------------------------------------------------------
    // Search
    // ----------------------------------------------------------------------------

    public Observable searchEpisodes(String query, int limit) {
        // USER_PLAY is always exported; a query that starts with "#", such as "#jazz", also asks
        // for TAGS.
        EnumSet<EpisodeExport> exports = EnumSet.of(EpisodeExport.USER_PLAY);

        if (query.startsWith("#")) {
            exports.add(EpisodeExport.TAGS);
        }

        Map urlParams = ObjectUtil.mapStrings("type", "episodes", "q", query, "limit", limit, "export", StringUtil.implode(
            ExportHelper.stringifyEpisodeExports(exports),
            ","
        ));

        return this._api.request(new RequestBuilder()
            .get().route("search")
            .urlParams(urlParams)
            .parser(new ApiResponsePagerParser(EpisodeJsonParser.PARSER)))

            .map(MAP_EPISODE_PAGER);
    }

    // ----------------------------------------------------------------------------
    // Messages
    // ----------------------------------------------------------------------------

    public Observable getEpisodeMessages(Episode episode, int limit) {
        // Message pages are returned as parsed, with no local mapping.
        return this._api.request(new RequestBuilder()
            .get().route("episode_messages")
            .urlParams(ObjectUtil.mapStrings("episode_id", episode.getEpisodeId(), "limit", limit))
            .parser(new ApiResponsePagerParser(EpisodeMessageJsonParser.PARSER)));
    }

    /**
     * last_id carries the id of the last message already loaded, to fetch the page after it.
     */
    public Observable getEpisodeMessages(Episode episode, int lastMessageId, int limit) {
        return this._api.request(new RequestBuilder()
            .get().route("episode_messages")
            .urlParams(ObjectUtil.mapStrings("episode_id", episode.getEpisodeId(), "last_id", lastMessageId, "limit", limit))
            .parser(new ApiResponsePagerParser(EpisodeMessageJsonParser.PARSER)));
    }

    /**
     * local_id is sent along with the text; the created message is parsed from the "message"
     * entity.
     */
    public Observable postEpisodeMessage(Episode episode, String text, String localId) {
        return this._api.request(new RequestBuilder()
            .post().route("episode_messages")
            .urlParams(ObjectUtil.mapStrings("episode_id", episode.getEpisodeId()))
            .bodyParams(ObjectUtil.mapStrings("text", text, "local_id", localId))
            .parser(new ApiResponseEntityParser(EpisodeMessageJsonParser.PARSER, "message")));
    }

    /**
     * No parser is set, so the observable carries whatever the client emits for a delete.
     */
    public Observable deleteEpisodeMessage(EpisodeMessage message) {
        return this._api.request(new RequestBuilder()
            .delete().route("episode_message")
            .urlParams(ObjectUtil.mapStrings("episode_id", message.getEpisodeId(), "message_id", message.getMessageId())));
    }

    // ----------------------------------------------------------------------------
    // Trim
    // ----------------------------------------------------------------------------

    public Observable trim() {
        // Completes with no items after trimming the Episodes table; any exception from the table
        // becomes onError.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> subscriber) {
                try {
                    Episodes table = _database.getTable(Episodes.class);
                    table.trim();

                    subscriber.onComplete();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    // ----------------------------------------------------------------------------
    // Stats
    // ----------------------------------------------------------------------------

    public Observable reportEpisodeProgress(ApiToken apiToken, int episodeId, String eventType, int progress) {
        // Unlike the other calls here, this one sets the API token explicitly with auth(apiToken).
        return this._api.request(new RequestBuilder()
            .put().route("episode_playback_progress")
            .auth(apiToken)
            .urlParams(ObjectUtil.mapStrings("episode_id", episodeId))
            .bodyParams(ObjectUtil.mapStrings(
                "event_type", eventType,
                "progress", progress)));
    }

    public Observable getEpisodeChapters(Episode episode) {
        // Chapters come back as a plain list under "chapters", not as a pager.
        return this._api.request(new RequestBuilder()
            .get().route("episode_chapters")
            .urlParams(ObjectUtil.mapStrings("episode_id", episode.getEpisodeId()))
            .parser(new ApiResponseListParser(EpisodeChapterJsonParser.PARSER, "chapters")));
    }

    public Observable reportEpisodeMessage(EpisodeMessage message) {
        return this._api.request(new RequestBuilder()
            .post().route("report_episode_message")
            .urlParams(ObjectUtil.mapStrings("episode_id", message.getEpisodeId(), "message_id", message.getMessageId())));
    }

    // ----------------------------------------------------------------------------
    // Episode creating/editing/trashing
    // ----------------------------------------------------------------------------

    public Observable<Episode> editEpisode(int episodeId, Map params, Consumer progressListener) {
        // Edits are posted to the same "episode" route used for reads, with the listener given as
        // upload progress callback; the result is not passed through MAP_EPISODE.
        return this._api.request(new RequestBuilder()
            .post().route("episode")
            .urlParams(ObjectUtil.mapStrings("episode_id", episodeId))
            .bodyParams(params)
            .uploadProgress(progressListener)
            .parser(new ApiResponseEntityParser(EpisodeJsonParser.PARSER, "episode")));
    }

    public Observable deleteEpisode(int episodeId) {
        return this._api.request(new RequestBuilder()
            .delete().route("episode")
            .urlParams(ObjectUtil.mapStrings("episode_id", episodeId)));
    }

    public Observable<Episode> createEpisode(Map params) {
        // New episodes are created as drafts via "episode_drafts"; the result is parsed but not
        // merged with local state.
        return this._api.request(new RequestBuilder()
            .post().route("episode_drafts")
            .bodyParams(params)
            .parser(new ApiResponseEntityParser(EpisodeJsonParser.PARSER, "episode")));
    }

    // ----------------------------------------------------------------------------
    // Offline episodes
    // ----------------------------------------------------------------------------

    public Observable getOfflineEpisodesByShow(int showId) {
        // Emits one list of the show's offline episodes for the logged-in user and completes; a
        // null list yields completion only. Exceptions thrown inside are turned into onError by
        // Observable.create.
        return Observable.create(new ObservableOnSubscribe<List<Episode>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Episode>> subscriber) {
                Episodes table = _database.getTable(Episodes.class);
                List<Episode> items = table.getOfflineEpisodesByShow(_userManager.getLoggedUserId(), showId);

                if (items != null) {
                    subscriber.onNext(items);
                }

                subscriber.onComplete();
            }
        });
    }

    // ----------------------------------------------------------------------------
    // RX mappers
    // ----------------------------------------------------------------------------

    public final Function<Episode, Episode> MAP_EPISODE = new Function<Episode, Episode>() {
        @Override
        public Episode apply(Episode episode) throws Exception {
            // Progress from EpisodesPlays is applied first, then local fields from Episodes; when
            // a local row exists, its stored progress replaces the value set here.
            EpisodesPlays episodesPlaysTable = _database.getTable(EpisodesPlays.class);
            if (episodesPlaysTable != null) {
                episodesPlaysTable.updateProgress(_userManager.getLoggedUserId(), episode);
            }

            // If the episodes table is missing, skip mapping the
            // locally stored actions
            Episodes table = _database.getTable(Episodes.class);
            // Without an Episodes table, the episode still carries the progress update from above.
            if (table == null) {
                return episode;
            }

            // Only episodes with a local row are changed; the listed fields always take the local
            // values, null ones included.
            Episode existing = table.getEpisode(_userManager.getLoggedUserId(), episode.getEpisodeId());
            if (existing != null) {
                episode.setEnqueued(existing.getEnqueued());
                episode.setLikedAt(existing.getLikedAt());
                episode.setBookmarkedAt(existing.getBookmarkedAt());
                episode.setPlayedAt(existing.getPlayedAt());
                episode.setProgress(existing.getProgress());
                episode.setCompletedAt(existing.getCompletedAt());
                episode.setAutoDownloadedAt(existing.getAutoDownloadedAt());
                episode.setOfflineAt(existing.getOfflineAt());
                episode.setOfflineStatus(existing.getOfflineStatus());
                episode.setOfflineFilepath(existing.getOfflineFilepath());
            }

            // The attached show goes through ShowRepository's mapper; its return value is ignored,
            // so only in-place changes to the show take effect.
            if (episode.getShow() != null) {
                _showRepository.MAP_SHOW.apply(episode.getShow());
            }

            return episode;
        }
    };

    public final Function<List, List> MAP_EPISODES = new Function<List, List>() {
        @Override
        public List apply(List episodes) throws Exception {
            // The list is wrapped in a pager only to reuse the batched mapper; items are changed
            // in place and the same list is returned.
            MAP_EPISODE_PAGER.apply(new ApiPager<Episode>()
                .setItems(episodes));

            return episodes;
        }
    };

    public final Function<ApiPager, ApiPager> MAP_EPISODE_PAGER = new Function<ApiPager, ApiPager>() {
        @Override
        public ApiPager apply(ApiPager pager) throws Exception {
            // Same overlay as MAP_EPISODE but for many items at once: one progress update, one
            // query for all ids, and a lookup map by id.
            EpisodesPlays episodesPlaysTable = _database.getTable(EpisodesPlays.class);
            if (episodesPlaysTable != null) {
                episodesPlaysTable.updateProgressOfEpisodes(_userManager.getLoggedUserId(), pager.getItems());
            }

            // If the episodes table is missing, skip mapping the
            // locally stored actions
            Episodes table = _database.getTable(Episodes.class);
            if (table == null) {
                return pager;
            }

            // Items with ids 5, 8 and 13 give the array {5, 8, 13}, read in one query rather than
            // one query per episode.
            int[] episodeIds = FunctionalUtil.mapToArray(pager.getItems(), (FunctionalUtil.IntMapper<Episode>)
                item -> item.getEpisodeId());

            List<Episode> existings = table.getEpisodes(_userManager.getLoggedUserId(), episodeIds);

            // If the query returns two rows with the same id, the one read last wins.
            Map<Integer, Episode> existingsMap = new HashMap<Integer, Episode>();
            for (Episode existing : existings) {
                existingsMap.put(existing.getEpisodeId(), existing);
            }

            for (Episode episode : (List<Episode>) pager.getItems()) {
                Episode existing = existingsMap.get(episode.getEpisodeId());
                if (existing == null) {
                    continue;
                }

                episode.setEnqueued(existing.getEnqueued());
                episode.setLikedAt(existing.getLikedAt());
                episode.setBookmarkedAt(existing.getBookmarkedAt());
                episode.setPlayedAt(existing.getPlayedAt());
                episode.setProgress(existing.getProgress());
                episode.setCompletedAt(existing.getCompletedAt());
                episode.setAutoDownloadedAt(existing.getAutoDownloadedAt());
                episode.setOfflineAt(existing.getOfflineAt());
                episode.setOfflineStatus(existing.getOfflineStatus());
                episode.setOfflineFilepath(existing.getOfflineFilepath());
                // Unlike MAP_EPISODE, this path also copies releasedAt from the local row.
                episode.setReleasedAt(existing.getReleasedAt());
            }

            // The shows of all items, in item order, go to ShowRepository in one batch; an episode
            // without a show adds a null entry.
            List<Show> shows = FunctionalUtil.map(pager.getItems(),
                episode -> ((Episode) episode).getShow());

            _showRepository.MAP_SHOW_PAGER.apply(new ApiPager<Show>().setItems(shows));

            // The input pager is returned after being changed in place.
            return pager;
        }
    };
}
