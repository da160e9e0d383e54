package com.telmezo.data.repositories;

import android.content.Context;

import com.telmezo.data.R;
import com.telmezo.data.api.ApiClient;
import com.telmezo.data.api.ApiResponseEntityParser;
import com.telmezo.data.api.ApiResponseListParser;
import com.telmezo.data.api.ApiResponsePagerParser;
import com.telmezo.data.database.DatabaseManager;
import com.telmezo.data.database.tables.Shows;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.models.ApiPager;
import com.telmezo.data.models.DistributionPlatform;
import com.telmezo.data.models.SearchCategory;
import com.telmezo.data.models.ShowCategory;
import com.telmezo.data.models.SearchCategoryName;
import com.telmezo.data.models.Show;
import com.telmezo.data.models.ShowDistribution;
import com.telmezo.data.models.User;
import com.telmezo.data.parsers.ShowCategoryJsonParser;
import com.telmezo.data.parsers.ShowJsonParser;
import com.telmezo.data.repositories.exports.ExportHelper;
import com.telmezo.data.repositories.exports.ShowExport;
import com.telmezo.data.util.FunctionalUtil;
import com.telmezo.data.util.ObjectUtil;
import com.telmezo.data.util.ObservableUtil;
import com.telmezo.data.util.StringUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches shows from the API and overlays the per-user state kept in the local Shows table.
 * Single-show and pager results pass through MAP_SHOW or MAP_SHOW_PAGER before they reach
 * subscribers.
 */
public class ShowRepository {

    private final ApiClient _api;
    private final DatabaseManager _database;
    private final UserManager _userManager;

    /**
     * Create a new show repository.
     */
    public ShowRepository(ApiClient apiClient, DatabaseManager databaseClient, UserManager userManager) {
        _api = apiClient;
        _database = databaseClient;
        _userManager = userManager;
    }

    /**
     * Get the show with given ID.
     *
     * @param showId Show ID
     */
    public Observable<Show> getShow(int showId) {
        return getShow(showId,false);
    }

    /**
     * Get the show with given ID.
     *
     * @param showId Show ID
     * @param extended Should an extended version be load with stats and categories
     */
    public Observable<Show> getShow(int showId, boolean extended) {
        // Base exports for every single-show fetch. The extended flag adds stats and category, and
        // EnumSet.of returns a mutable set, so the add calls work.
        EnumSet<ShowExport> exports = EnumSet.of(
            ShowExport.SHOW_CONTACTS,
            ShowExport.SHOW_PROFILE,
            ShowExport.SHOW_AUTHOR,
            ShowExport.SHOW_SUPPORTERS_CLUB);

        if (extended) {
            exports.add(ShowExport.SHOW_STATS);
            exports.add(ShowExport.SHOW_CATEGORY);
        }

        return getShow(Integer.toString(showId), exports);
    }

    /**
     * Get the locally cached show with given ID.
     *
     * @param showId Show ID
     */
    public Observable<Show> getLocalShow(final int showId) {
        // Emits at most one show. The stream completes empty when the table is unavailable or the
        // logged user has no row for this show ID.
        return Observable.create(emitter -> {
            Shows showsTable = _database.getTable(Shows.class);
            Show localShow = showsTable != null ? showsTable.getShow(_userManager.getLoggedUserId(), showId) : null;

            if (localShow != null) {
                emitter.onNext(localShow);
            }

            emitter.onComplete();
        });
    }

    /**
     * Update the locally cached show.
     *
     * @param localShow Updated local show
     */
    public Observable<Show> updateLocalShow(final Show localShow) {
        // The show is emitted only when the table reports a successful update. Otherwise the
        // stream completes with no item, so subscribers must handle an empty completion.
        return Observable.create(emitter -> {
            if (_database.getTable(Shows.class).update(localShow)) {
                emitter.onNext(localShow);
            }

            emitter.onComplete();
        });
    }

    /**
     * Get the show with given permalink.
     *
     * @param showId Show permalink or ID
     */
    public Observable<Show> getShow(String showId) {
        EnumSet<ShowExport> exports = EnumSet.of(
            ShowExport.SHOW_CONTACTS,
            ShowExport.SHOW_PROFILE,
            ShowExport.SHOW_AUTHOR,
            ShowExport.SHOW_SUPPORTERS_CLUB);

        return getShow(showId, exports);
    }

    /**
     * Get the show with given permalink and optional exports.
     *
     * @param showId Show permalink or ID
     * @param exports Exports
     */
    public Observable<Show> getShow(String showId, EnumSet<ShowExport> exports) {
        // The ID is sent as given, so a numeric ID or a permalink both work. Exports are joined
        // with commas; an empty set sends no export parameter at all.
        Map urlParams = ObjectUtil.mapStrings("show_id", showId);

        if (exports.size() > 0) {
            urlParams.put("export", StringUtil.implode(ExportHelper.stringifyShowExports(exports), ","));
        }

        return _api
            .request(new ApiClient.RequestBuilder()
                .get()
                .route("show")
                .urlParams(urlParams)
                .parser(new ApiResponseEntityParser(ShowJsonParser.PARSER, "show")))
            .map(MAP_SHOW);
    }

    /**
     * Get the list of user favourite shows.
     *
     * @param user User
     * @param limit Limit
     */
    public Observable<ApiPager<Show>> getUserFavouriteShows(final User user, final int limit) {
        // Returns only the first page of up to limit favourites, synced through MAP_SHOW_PAGER.
        return _api
            .request(new ApiClient.RequestBuilder()
                .get()
                .route("user_favorites")
                .urlParams(ObjectUtil.mapStrings(
                    "user_id", user.getUserId(),
                    "limit", limit))
                .parser(new ApiResponsePagerParser(ShowJsonParser.PARSER)))
            .map(MAP_SHOW_PAGER);
    }

    /**
     * Get the list of shows for given user.
     *
     * @param user User
     * @param limit Limit
     */
    public Observable<ApiPager<Show>> getUserShows(final User user, int limit) {
        return getUserShows(user, false, limit);
    }

    /**
     * Get the list of shows for given user.
     *
     * @param user User
     * @param editableOnly Fetch editable shows only
     * @param exports Exports
     * @param limit Limit
     */
    public Observable<ApiPager<Show>> getUserShows(
        final User user,
        boolean editableOnly,
        EnumSet<ShowExport> exports,
        int limit
    ) {
        Map urlParams = ObjectUtil.mapStrings(
            "user_id", user.getUserId(),
            "limit", limit);

        if (editableOnly) {
            urlParams.put("filter", "editable");
        }

        if (exports.size() > 0) {
            urlParams.put("export", StringUtil.implode(ExportHelper.stringifyShowExports(exports), ","));
        }

        return _api
            .request(new ApiClient.RequestBuilder()
                .get()
                .route("user_shows")
                .urlParams(urlParams)
                .parser(new ApiResponsePagerParser(ShowJsonParser.PARSER)))
            .map(new Function<ApiPager<Show>, ApiPager<Show>>() {
                // Each show's author is set to the user that was passed in. This runs before
                // MAP_SHOW_PAGER, which does not touch the author.
                public ApiPager<Show> apply(ApiPager<Show> pager) throws Exception {
                    // Update the items author
                    for (Show show : pager.getItems()) {
                        show.setAuthorId(user.getUserId());
                        show.setAuthor(user);
                    }

                    return pager;
                }
            })
            .map(MAP_SHOW_PAGER);
    }

    /**
     * Get the list of shows for given user.
     *
     * @param user User
     * @param editableOnly Fetch editable shows only
     * @param limit Limit
     */
    public Observable<ApiPager<Show>> getUserShows(final User user, boolean editableOnly, int limit) {
        // Editable listings ask for the owner-side exports, including private and visibility data.
        // Otherwise the set is empty, so no export parameter is sent.
        return getUserShows(
            user,
            editableOnly,
            editableOnly ?
                EnumSet.of(
                    ShowExport.SHOW_PROFILE,
                    ShowExport.SHOW_CONTACTS,
                    ShowExport.SHOW_CATEGORY,
                    ShowExport.SHOW_STATS,
                    ShowExport.SHOW_PRIVATE,
                    ShowExport.SHOW_VISIBILITY
                ) :
                EnumSet.noneOf(ShowExport.class),
            limit);
    }

    /**
     * Get all the list of shows for given user.
     *
     * @param user User
     * @param editableOnly Fetch editable shows only
     */
    public Observable<Show> getAllUserShows(final User user, boolean editableOnly) {
        // Requests 100 shows per page and walks every page, emitting the shows one by one.
        return ObservableUtil.navigatePager(
            getUserShows(user, editableOnly, 100),
            _api,
            ShowJsonParser.PARSER);
    }

    /**
     * Get the first page of shows for given category.
     *
     * @param permalink Category permalink
     * @param limit Limit
     */
    public Observable<ApiPager<Show>> getCategoryShows(final String permalink, int limit) {
        // Returns only the first page. Further pages have to be fetched from the returned pager.
        return _api
            .request(new ApiClient.RequestBuilder()
                .get()
                .route("category_shows")
                .urlParams(ObjectUtil.mapStrings(
                    "permalink", permalink,
                    "limit", limit))
                .parser(new ApiResponsePagerParser(ShowJsonParser.PARSER)))
            .map(MAP_SHOW_PAGER);
    }

    /**
     * Search for shows.
     *
     * @param q Query to search for
     * @param limit Limit
     */
    public Observable<ApiPager<Show>> searchShows(String q, int limit) {
        // The type is fixed to shows, so the search endpoint returns only shows here.
        return _api
            .request(new ApiClient.RequestBuilder()
                .get()
                .route("search")
                .urlParams(ObjectUtil.mapStrings(
                    "type", "shows",
                    "q", q,
                    "limit", limit))
                .parser(new ApiResponsePagerParser(ShowJsonParser.PARSER)))
            .map(MAP_SHOW_PAGER);
    }

    /**
     * Clean shows.
     *
     * It triggers a trim of the local shows table.
     */
    public Observable<Boolean> trim() {
        // Never emits a Boolean, only completion or an error. An unavailable table is a no-op, and
        // an exception from trim goes to onError.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                try {
                    Shows showsTable = _database.getTable(Shows.class);

                    if (showsTable != null) {
                        showsTable.trim();
                    }

                    emitter.onComplete();
                } catch (Exception ex) {
                    emitter.onError(ex);
                }
            }
        });
    }

    /**
     * Get the show categories.
     */
    public Observable<List<ShowCategory>> getShowCategories() {
        // The raw list is parsed from the "categories" key. Categories get no mapping step.
        return _api
            .request(new ApiClient.RequestBuilder()
                .get()
                .route("show_categories")
                .parser(new ApiResponseListParser(ShowCategoryJsonParser.PARSER, "categories")));
    }

    /**
     * Get the main search categories (AKA personas).
     */
    public Observable<List<SearchCategory>> getMainSearchCategories(final Context context) {
        // Reads and parses the bundled resource on every subscription. It emits one complete list
        // and then completes. Any read or JSON error goes to onError, and no partial list is
        // emitted.
        return Observable.create(emitter -> {
            try {
                List<SearchCategory> searchCategories = new ArrayList<>();

                // Load static search categories resource
                BufferedReader reader = new BufferedReader(
                    new InputStreamReader(
                        context.getResources().openRawResource(R.raw.search_categories)));

                StringBuilder builder = new StringBuilder();

                String line;
                // Lines are joined with no separator. Valid JSON never needs a line break between
                // tokens or inside a string, so the parsed result is the same.
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }

                reader.close();

                String jsonString = builder.toString();
                JSONArray jsonCategories = new JSONArray(jsonString);

                // Parse all categories
                for (int i = 0; i < jsonCategories.length(); ++i) {
                    JSONObject jsonCategory = jsonCategories.getJSONObject(i);

                    // Skip if the category has a parent
                    String parent = jsonCategory.isNull("parent") ? null : jsonCategory.getString("parent");
                    if (parent != null) {
                        continue;
                    }

                    // Get the name in all supported languages
                    JSONObject jsonName = jsonCategory.getJSONObject("name");

                    // All three language names are required: a missing key throws and fails the
                    // whole list. The emoji may be absent or null.
                    SearchCategoryName categoryName = new SearchCategoryName(
                        jsonName.getString("en"),
                        jsonName.getString("es"),
                        jsonName.getString("it"));

                    searchCategories.add(
                        new SearchCategory(
                            categoryName,
                            jsonCategory.getString("permalink"),
                            jsonCategory.isNull("emoji") ? null : jsonCategory.getString("emoji")));
                }

                emitter.onNext(searchCategories);
                emitter.onComplete();
            } catch (Exception ex) {
                emitter.onError(ex);
            }
        });
    }

    /**
     * Create a new show.
     *
     * @param params Written show params (ie. title, description)
     */
    public Observable<Show> create(Map params) {
        // The created show comes straight from the parser. It is not passed through MAP_SHOW, so
        // its distributions are not adjusted by visibility.
        return _api
            .request(new ApiClient.RequestBuilder()
                .post()
                .route("shows")
                .bodyParams(params)
                .parser(new ApiResponseEntityParser(ShowJsonParser.PARSER, "show")));
    }

    /**
     * Show mapper.
     */
    public final Function<Show, Show> MAP_SHOW = new Function<Show, Show>() {
        // Distributions are rewritten by visibility before the local sync. The sync copies seven
        // fields from the local row onto the API show, overwriting the API values even when the
        // local value is null. A show with no local row keeps what the API sent. This is an
        // instance field, not a static one, because it reads _database and _userManager.
        @Override
        public Show apply(Show show) throws Exception {
            // Replace API distributions with SAFE ones
            show.setDistributions(mapDistributions(show));

            // Update the show with synced info
            Shows showsTable = _database.getTable(Shows.class);

            // With no table available the API show is returned with only its distributions
            // adjusted.
            if (showsTable != null) {
                Show localShow = showsTable.getShow(_userManager.getLoggedUserId(), show.getShowId());

                if (localShow != null) {
                    show.setFavoritedAt(localShow.getFavoritedAt());
                    show.setLastSeenAt(localShow.getLastSeenAt());
                    show.setLastEpisodeAt(localShow.getLastEpisodeAt());
                    show.setAutoDownloadEnabled(localShow.getAutoDownloadEnabled());
                    show.setNotificationsEnabled(localShow.getNotificationsEnabled());
                    show.setOverrideEpisodesSorting(localShow.getOverrideEpisodesSorting());
                    show.setSupportedAt(localShow.getSupportedAt());
                }
            }

            return show;
        }
    };

    /**
     * Show pager mapper.
     */
    public final Function<ApiPager, ApiPager> MAP_SHOW_PAGER = new Function<ApiPager, ApiPager>() {
        // Looks up all shows on the page in one table query instead of one query per show. Results
        // are keyed by show ID because the local rows need not match the page's order or size.
        // Shows missing from the table keep their API values.
        @Override
        public ApiPager apply(ApiPager pager) throws Exception {
            // Replace API distributions with SAFE ones
            for (Show show : (List<Show>)pager.getItems()) {
                show.setDistributions(mapDistributions(show));
            }

            // Update the shows with synced info
            Shows showsTable = _database.getTable(Shows.class);

            if (showsTable != null) {
                List<Show> localShows = showsTable.getShows(
                    _userManager.getLoggedUserId(),
                    FunctionalUtil.mapToArray(
                        pager.getItems(),
                        new FunctionalUtil.IntMapper<Show>() {
                            public Integer getValue(Show show) {
                                return show.getShowId();
                            }
                        }));

                // Temporary store the local shows mapped to their IDs
                Map<Integer, Show> localShowsMap = new HashMap<>();

                // If the same show ID appears twice among the local rows, the last one wins.
                for (Show show : localShows) {
                    localShowsMap.put(show.getShowId(), show);
                }

                // Now sync the API shows with the local shows
                for (Show show : (List<Show>)pager.getItems()) {
                    Show localShow = localShowsMap.get(show.getShowId());
                    if (localShow == null) {
                        continue;
                    }

                    show.setFavoritedAt(localShow.getFavoritedAt());
                    show.setLastSeenAt(localShow.getLastSeenAt());
                    show.setLastEpisodeAt(localShow.getLastEpisodeAt());
                    show.setAutoDownloadEnabled(localShow.getAutoDownloadEnabled());
                    show.setNotificationsEnabled(localShow.getNotificationsEnabled());
                    show.setOverrideEpisodesSorting(localShow.getOverrideEpisodesSorting());
                    show.setSupportedAt(localShow.getSupportedAt());
                }
            }

            return pager;
        }
    };

    /**
     * Map the show distributions according to the show visibility.
     *
     * If a show is PRIVATE all distributions are disabled. If a show is LIMITED only the
     * Telmezo distribution is left as it is.
     *
     * @param show Show
     */
    public List<ShowDistribution> mapDistributions(Show show) {
        // A null list stays null, so "no distributions sent" stays distinct from an empty list.
        if (show.getDistributions() == null) {
            return null;
        }

        // PRIVATE disables every entry and LIMITED disables all but TELMEZO. Any other visibility
        // returns the list unchanged. The list is built from setStatus's return value.
        switch (show.getSafeVisibility()) {
            case PRIVATE:
                // Disable all distributions
                return FunctionalUtil.map(show.getDistributions(), new FunctionalUtil.ModelMapper<ShowDistribution>(){
                    @Override
                    public ShowDistribution getValue(ShowDistribution distribution) {
                        return distribution.setStatus(ShowDistribution.Status.DISABLED);
                    }
                });
            case LIMITED:
                // Disable only the 3rd parties distributions
                return FunctionalUtil.map(show.getDistributions(), new FunctionalUtil.ModelMapper<ShowDistribution>(){
                    @Override
                    public ShowDistribution getValue(ShowDistribution distribution) {
                        // TELMEZO entries keep their status whatever it was; only the other
                        // platforms are forced to DISABLED.
                        return distribution.getPlatform() == DistributionPlatform.TELMEZO ? distribution :  distribution.setStatus(ShowDistribution.Status.DISABLED);
                    }
                });
            default:
                return show.getDistributions();
        }
    }
}
