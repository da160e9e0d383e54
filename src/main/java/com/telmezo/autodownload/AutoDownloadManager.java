package com.telmezo.autodownload;

import com.telmezo.data.bus.EventBus;
import com.telmezo.collections.favorites.events.FavoriteShowAutodownloadChangeEvent;
import com.telmezo.data.events.EventQueues;
import com.telmezo.events.UserCollectionEventQueues;
import com.telmezo.data.events.PreferenceChangeEvent;
import com.telmezo.data.events.PushNotificationReceivedEvent;
import com.telmezo.data.managers.PreferencesManager;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.models.ApiPager;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.PushNotification;
import com.telmezo.data.models.Show;
import com.telmezo.offline.OfflineEpisodesManager;
import com.telmezo.offline.events.OfflineEpisodeStateChange;
import com.telmezo.data.repositories.EpisodeRepository;
import com.telmezo.data.repositories.exports.EpisodeExport;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.DefaultObserver;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.data.util.FunctionalUtil;
import com.telmezo.data.util.ObjectUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Manager dedicated to the automatic download of episodes.
 * The configuration depends on user preferences, such as the maximum number of automatically
 * downloaded episodes per show.
 */
public class AutoDownloadManager {

    private static final Logger LOGGER = LoggerFactory.getLogger(AutoDownloadManager.class);

    private final EventBus _bus;
    private final UserManager _userManager;
    private final AutoDownloadRepository _repository;
    private final EpisodeRepository _episodeRepository;
    private final OfflineEpisodesManager _offlineManager;
    private final PreferencesManager _preferences;

    // Cache preference values
    private int _episodesCount;

    public AutoDownloadManager(
        EventBus bus,
        UserManager userManager,
        AutoDownloadRepository repository,
        EpisodeRepository episodeRepository,
        OfflineEpisodesManager offlineManager,
        PreferencesManager preferences)
    {
        _bus = bus;
        _userManager = userManager;
        _repository = repository;
        _offlineManager = offlineManager;
        _preferences = preferences;
        _episodeRepository = episodeRepository;

        // Cached so HandlePreferenceChange can compare the old and new limit and notice a
        // decrease.
        _episodesCount = _preferences.getAutodownloadLocalEpisodes();

        // Register to events
        _bus.queue(EventQueues.PUSH_NOTIFICATION_RECEIVE).observeOn(RxSchedulers.mainThread()).subscribe(new HandlePushNotification());
        _bus.queue(UserCollectionEventQueues.FAVORITE_SHOW_AUTODOWNLOAD_CHANGE).observeOn(RxSchedulers.mainThread()).subscribe(new HandleFavoriteShowAutodownloadChange());
        _bus.queue(EventQueues.PREFERENCE_CHANGE).observeOn(RxSchedulers.mainThread()).subscribe(new HandlePreferenceChange());
        _bus.queue(UserCollectionEventQueues.OFFLINE_EPISODE_STATE_CHANGE).observeOn(RxSchedulers.mainThread()).subscribe(new HandleOfflineStateChange());
    }

    /**
     * Handle incoming push notifications, used to automatically download episodes of favorite
     * shows the user is following.
     */
    private class HandlePushNotification extends DefaultConsumer<PushNotificationReceivedEvent> {

        @Override
        protected void _accept(PushNotificationReceivedEvent event) {
            // Filter only new episode push notifications
            final List<Episode> episodes = FunctionalUtil.map(event.getNotifications(), new FunctionalUtil.ObjectMapper<PushNotification, Episode>() {
                public Episode getValue(PushNotification pn) {
                    if (pn.getAction().equals(PushNotification.Action.NEW_FAVORITE_EPISODE)) {
                        return pn.getEpisodeFromData();
                    }

                    // A notification of any other action yields null instead of an episode.
                    return null;
                }
            });

            // An empty list skips the pipeline entirely.
            if (episodes.size() > 0) {
                handleNewEpisodes(episodes);
            }
        }
    }

    /**
     * Handle state change to favorite shows, used to download episodes in history if the
     * "Download" option has been just enabled on a favorite show.
     */
    private class HandleFavoriteShowAutodownloadChange extends DefaultConsumer<FavoriteShowAutodownloadChangeEvent> {

        @Override
        protected void _accept(FavoriteShowAutodownloadChangeEvent event) {
            // Disabling does nothing here; only enabling with history requested fetches past
            // episodes.
            if (event.getState() != FavoriteShowAutodownloadChangeEvent.State.ENABLED) return;
            if (!event.getHistory()) return;

            _downloadHistoricalEpisodes(event.getShows());
        }
    }

    private class HandleOfflineStateChange extends DefaultConsumer<OfflineEpisodeStateChange> {

        @Override
        protected void _accept(OfflineEpisodeStateChange event) {
            // Only UPDATED changes matter; other states leave the stored list alone.
            if (event.getState() != OfflineEpisodeStateChange.State.UPDATED) return;

            _onOfflineEpisodeUpdated(event);
        }

        private void _onOfflineEpisodeUpdated(OfflineEpisodeStateChange event) {
            // Filter only downloaded episodes
            if (event.getEpisode().getOfflineStatus() != Episode.OfflineStatus.DOWNLOADED) return;

            // A download finishing can push the show past the limit, so trim it. getFavoriteShow
            // emits nothing for a missing or non-favorite show, and the filter also skips shows
            // with auto download off.
            _repository
                .getFavoriteShow(_userManager.getLoggedUserId(), event.getEpisode().getShowId())
                .filter(new Predicate<Show>() {
                    @Override
                    public boolean test(Show show) throws Exception {
                        return show.getAutoDownloadEnabled();
                    }
                })
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new DefaultObserver<Show>() {
                    @Override
                    protected void _onNext(Show show) {
                        _cleanup(show);
                    }
                });
        }
    }

    /**
     * Handle preferences change.
     */
    private class HandlePreferenceChange extends DefaultConsumer<PreferenceChangeEvent> {

        @Override
        protected void _accept(PreferenceChangeEvent event) {
            // The name must match the preference key exactly, or limit changes go unnoticed.
            if (!ObjectUtil.safeEquals(event.getName(), "spAutodownloadLocalEpisodes")) return;

            // Save current downloadable episodes count
            int currentValue = _episodesCount;

            // Update downloadable episodes count
            _episodesCount = _preferences.getAutodownloadLocalEpisodes();

            // If the episodes count has decreased, cleanup all shows
            if (currentValue > _episodesCount) {
                _cleanup();
            }
        }
    }

    /**
     * Handle new episodes to be evaluated for the auto download.
     */
    public void handleNewEpisodes(List<Episode> episodes) {
        // getFavoriteShow emits nothing for a missing or non-favorite show, so such episodes are
        // dropped here. flatMap may interleave shows, so episodes can reach _downloadEpisode out
        // of order.
        Observable.fromIterable(episodes)
            // Load the show
            .flatMap(new Function<Episode, ObservableSource<Episode>>() {
                @Override
                public ObservableSource<Episode> apply(final Episode episode) throws Exception {
                    LOGGER.debug("Got new episode: " + episode);

                    return _repository
                        .getFavoriteShow(_userManager.getLoggedUserId(), episode.getShowId())
                        .flatMap(new Function<Show, ObservableSource<Episode>>() {
                            @Override
                            public ObservableSource<Episode> apply(final Show show) throws Exception {
                                // A pushed episode carries no media URL: the full one is read
                                // from the API before it can be downloaded.
                                Observable<Episode> full = episode.getMediaUrl() != null
                                    ? Observable.just(episode)
                                    : _episodeRepository.getEpisode(episode.getEpisodeId());
                                return full.map(new Function<Episode, Episode>() {
                                    @Override
                                    public Episode apply(Episode loaded) {
                                        loaded.setShow(show);
                                        return loaded;
                                    }
                                });
                            }
                        });
                }
            })
            // Filter episodes we should not auto download
            .filter(new Predicate<Episode>() {
                @Override
                public boolean test(Episode episode) throws Exception {
                    // Skip if the show hasn't been loaded
                    if (episode.getShow() == null) {
                        LOGGER.warn("Skip automatic download for episode " + episode + " because show is missing");
                        return false;
                    }

                    // Skip if doesn't belong to an autodownload enabled show
                    if (!episode.getShow().getAutoDownloadEnabled()) {
                        LOGGER.debug("Skip automatic download for episode " + episode + " because auto download is not enabled");
                        return false;
                    }

                    // Skip if can not be downloaded
                    if (!episode.getCanDownload()) {
                        LOGGER.debug("Skip automatic download for episode " + episode + "  because cannot be downloaded");
                        return false;
                    }

                    // Skip if it has been already (auto)downloaded
                    if (episode.isAutoDownloaded()) {
                        LOGGER.debug("Skip automatic download for episode " + episode + " because already downloaded");
                        return false;
                    }

                    return true;
                }
            })
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new DefaultObserver<Episode>() {
                @Override
                protected void _onNext(Episode episode) {
                    _downloadEpisode(episode);
                }
            });
    }

    /**
     * Download historical episodes.
     */
    private void _downloadHistoricalEpisodes(List<Show> shows) {
        Observable
            .fromIterable(shows)
            .filter(new Predicate<Show>() {
                @Override
                public boolean test(Show show) throws Exception {
                    if (!show.getAutoDownloadEnabled()) {
                        LOGGER.debug("Cannot download episodes of show with auto download disabled");
                    }

                    return true;
                }
            })
            .flatMap(new Function<Show, ObservableSource<Episode>>() {
                @Override
                public ObservableSource<Episode> apply(Show show) throws Exception {
                    LOGGER.debug("Fetch show recent episodes: " + show);

                    return _episodeRepository
                        // Fetch the recent published episodes
                        .getShowEpisodes(show, EnumSet.noneOf(EpisodeExport.class), "newest", _episodesCount)
                        .flatMap(new Function<ApiPager<Episode>, ObservableSource<Episode>>() {
                            @Override
                            public ObservableSource<Episode> apply(ApiPager<Episode> episodesPager) throws Exception {
                                return Observable.fromIterable(episodesPager.getItems());
                            }
                        });
                }
            })
            // Filter episodes we can download and that haven't still been downloaded
            .filter(new Predicate<Episode>() {
                @Override
                public boolean test(Episode episode) throws Exception {
                    // isOffline also excludes episodes the user already downloaded by other means.
                    return episode.getCanDownload() && !episode.isOffline() && !episode.isAutoDownloaded();
                }
            })
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new DefaultObserver<Episode>() {
                @Override
                protected void _onNext(Episode episode) {
                    _downloadEpisode(episode);
                }
            });
    }

    /**
     * Downloads a specific episode.
     */
    private void _downloadEpisode(final Episode episode) {
        // Skip if the episode hasn't been published yet
        if (episode.getPublishedAt() == null) {
            LOGGER.info("Skip automatic download for episode " + episode.getEpisodeId() + " because there is no publishedAt");
            return;
        }

        // Get the logged user
        final int userId = _userManager.getLoggedUserId();

        // We need to check if the episode hasn't been downloaded yet.
        _repository
            .getAutoDownloadedEpisodes(userId, episode.getShowId())
            .filter(new Predicate<List<Episode>>() {
                @Override
                public boolean test(List<Episode> episodes) throws Exception {
                    // We can skip if it's already auto-downloaded
                    if (episodes.contains(episode)) {
                        LOGGER.info("Skip automatic download for episode " + episode.getEpisodeId() + " because it has been already autodownloaded");
                        return false;
                    }

                    // If already autodownloaded 'max' episodes
                    if (episodes.size() >= _episodesCount) {
                        // Grab latest (oldest) auto downloaded episode
                        Episode latest = episodes.get(episodes.size() - 1);

                        // Skip if the latest autodownloaded has no publish date or the next episode to auto download is older
                        if (latest.getPublishedAt() == null || episode.getPublishedAtDate().compareTo(latest.getPublishedAtDate()) < 0) {
                            LOGGER.info("Skip automatic download for episode " + episode.getEpisodeId() + " because outside of the autodownload window");
                            return false;
                        }
                    }

                    return true;
                }
            })
            .flatMap(new Function<List<Episode>, Observable<Episode>>() {
                @Override
                public Observable<Episode> apply(List<Episode> episodes) {
                    // If the episode hasn't been found in the auto downloaded list we can add it
                    return _repository.insertIntoDatabase(userId, episode);
                }
            })
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new DefaultObserver<Episode>() {
                @Override
                protected void _onNext(Episode episode) {
                    LOGGER.info("Starting automatic download for episode: " + episode);
                    _offlineManager.downloadEpisode(episode, false);
                }
            });
    }

    /**
     * Cleanup all shows.
     */
    private void _cleanup() {
        _cleanup(null);
    }

    /**
     * Cleanup the show, deleting the auto downloaded episodes exceeding the configured count.
     * If no show instance is passed, it cleanup all shows with autodownload enabled.
     */
    private void _cleanup(Show show) {
        final int userId = _userManager.getLoggedUserId();

        // Create the observable list of shows
        (show != null ? Observable.just(Collections.singletonList(show)) : _repository.getAutodownloadEnabledShows(userId))
            // Get the shows from list
            .flatMap(new Function<List<Show>, Observable<Show>>() {
                @Override
                public Observable<Show> apply(List<Show> shows) {
                    return Observable.fromIterable(shows);
                }
            })
            // Get the list of autodownloaded episodes
            .flatMap(new Function<Show, Observable<List<Episode>>>() {
                @Override
                public Observable<List<Episode>> apply(Show show) {
                    LOGGER.debug("Cleaning show: " + show);
                    // Each list comes back ordered newest first.
                    return _repository.getAutoDownloadedEpisodes(userId, show.getShowId());
                }
            })
            // Filter only the autodownloaded episodes exceeding the limit
            .flatMap(new Function<List<Episode>, Observable<Episode>>() {
                @Override
                public Observable<Episode> apply(List<Episode> episodes) throws Exception {
                    // Skip if there are still free episode slots
                    if (episodes.size() <= _episodesCount) {
                        return Observable.empty();
                    }

                    // Return the episodes to cleanup
                    return Observable.fromIterable(episodes.subList(_episodesCount, episodes.size()));
                }
            })
            // Delete it from the database
            .flatMap(new Function<Episode, ObservableSource<Episode>>() {
                @Override
                public ObservableSource<Episode> apply(final Episode episode) throws Exception {
                    return _repository
                        .deleteFromDatabase(userId, episode)
                        .flatMap(new Function<Boolean, ObservableSource<Episode>>() {
                            @Override
                            public ObservableSource<Episode> apply(Boolean deleted) throws Exception {
                                // The file is removed only when this call actually deleted the
                                // row, so a row already gone triggers no removal.
                                if (!deleted) {
                                    return Observable.empty();
                                }

                                // The auto download date is cleared so the episode no longer
                                // counts as autodownloaded when it is removed.
                                episode.setAutoDownloadedAt(null);
                                return Observable.just(episode);
                            }
                        });
                }
            })
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new DefaultObserver<Episode>() {
                @Override
                protected void _onNext(Episode episode) {
                    LOGGER.info("Removing automatically downloaded episode " + episode.getEpisodeId() + " of show " + episode.getShowId());
                    _offlineManager.removeEpisode(episode, false);
                }
            });
    }
}
