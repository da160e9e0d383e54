/*
 * Persists episodes for offline listening and drives their audio downloads. A public call such as
 * downloadEpisode or resumeEpisode stores the episode's offline status through the repository on
 * the io scheduler, publishes the change on the main thread, then calls _requestDownload. That
 * method fetches a playback token before _startDownload hands a URL, a target file and headers to
 * DownloadManager. The maps _downloads, _subscriptions and _pendingTokens are shared by these
 * steps and keep at most one token request or active download per episode id.
 * HandleDownloadStateChange copies each download state into the stored status, and the
 * APPLICATION_STARTED event restarts waiting downloads.
 */
package com.telmezo.offline;

import android.content.Context;

import com.telmezo.data.R;
import com.telmezo.data.config.AppConfig;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.download.DownloadManager;
import com.telmezo.data.download.DownloadStateChange;
import com.telmezo.data.events.ApplicationStartedEvent;
import com.telmezo.data.events.EventQueues;
import com.telmezo.events.UserCollectionEventQueues;
import com.telmezo.data.http.HttpCookieBuilder;
import com.telmezo.data.http.HttpRouteBuilder;
import com.telmezo.data.managers.ConsentManager;
import com.telmezo.data.managers.PreferencesManager;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.models.AuthSSO;
import com.telmezo.data.models.Episode;
import com.telmezo.data.network.NetworkService;
import com.telmezo.offline.events.OfflineEpisodeStateChange;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.DefaultObserver;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.data.storage.Storage;
import com.telmezo.data.storage.StorageManager;
import com.telmezo.data.util.FormatUtil;
import com.telmezo.data.util.NotificationUtil;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps episodes available offline. It stores each one in the offline repository, drives its audio
 * download through DownloadManager (the same media URL and headers as streaming), and resumes
 * waiting downloads when the application starts. Every status change is announced on OFFLINE_EPISODE_STATE_CHANGE.
 */
public class OfflineEpisodesManager
{

    private static final Logger LOGGER = LoggerFactory.getLogger(OfflineEpisodesManager.class);

    /**
     * Used only to post user notifications and to read their strings.
     */
    private final Context _context;

    private final EventBus _bus;

    /**
     * Picks the storage root that holds the audio-offline directory, based on the preferred
     * storage setting.
     */
    private final StorageManager _storage;

    /**
     * Holds each episode's offline status, file path and timestamp; every status change made here
     * is saved through it.
     */
    private final OfflineEpisodesRepository _offlineRepository;

    private final DownloadManager _downloadManager;

    private final UserManager _userManager;

    /**
     * Consulted only to choose the notification text in downloadEpisode.
     */
    private final NetworkService _network;

    /**
     * Supplies the preferred storage, the mobile-data download setting and the values for the
     * download cookie.
     */
    private final PreferencesManager _preferences;

    private final AppConfig _appConfig;

    /**
     * Provides the privacy signals that _startDownload puts into the download URL.
     */
    private final ConsentManager _consentManager;

    /**
     * Maps episode id to the DownloadManager id of its active download. An entry is added only in
     * _startDownload, together with the matching _subscriptions entry, and removed only in
     * _cancelDownload. A present key makes _requestDownload and _startDownload skip a second
     * download.
     */
    private final HashMap<Integer, Integer> _downloads;

    /**
     * Maps episode id to the subscription on that download's state changes. _cancelDownload calls
     * get(...).dispose() on it without a null check, so it relies on every _downloads key also
     * being present here.
     */
    private final HashMap<Integer, Disposable> _subscriptions;

    /**
     * Maps episode id to the playback token request made in _requestDownload, until its token
     * arrives and _startDownload runs.
     */
    private final HashMap<Integer, Disposable> _pendingTokens;

    public OfflineEpisodesManager(
        Context context,
        EventBus bus,
        StorageManager storageManager,
        OfflineEpisodesRepository offlineRepository,
        DownloadManager downloadManager,
        UserManager userManager,
        NetworkService network,
        PreferencesManager preferences,
        AppConfig appConfig,
        ConsentManager consentManager)
    {
        this._context = context;
        this._bus = bus;
        this._storage = storageManager;
        this._offlineRepository = offlineRepository;
        this._downloadManager = downloadManager;
        this._userManager = userManager;
        this._network = network;
        this._preferences = preferences;
        this._appConfig = appConfig;
        this._consentManager = consentManager;
        this._downloads = new HashMap<>();
        this._subscriptions = new HashMap<>();
        this._pendingTokens = new HashMap<>();

        // The handler runs on the main thread, like the other callbacks that touch _downloads and
        // _subscriptions.
        this._bus.queue(EventQueues.APPLICATION_STARTED)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new HandleApplicationStarted());
    }

    /**
     * Same as downloadEpisode(episode, true), so the user gets a notification saying when the
     * download can run.
     */
    public void downloadEpisode(Episode episode)
    {
        this.downloadEpisode(episode, true);
    }

    /**
     * Records the episode as WAITING with a file path and timestamp, then starts its download. The
     * storage lookup and the insert run on the io scheduler, and the result handler runs on the
     * main thread. If getCanDownload() is false, the exception thrown inside flatMap reaches
     * _onError, so nothing is stored, published or downloaded. Passing userRequested as false
     * skips only the notification.
     */
    public void downloadEpisode(Episode episode, boolean userRequested)
    {
        LOGGER.info("Adding episode " + episode.getEpisodeId() + " to offline.");

        this._storage.getBestStorage(
            this._preferences.getPreferredStorage()
        ).flatMap(new Function<Storage, Observable<Episode>>() {
            @Override
            public Observable<Episode> apply(Storage storage) {
                if(! episode.getCanDownload()) {
                    throw new IllegalStateException("Episode cannot be downloaded");
                }

                // The file goes in an audio-offline directory under the chosen storage root and is
                // named after the id: episode 42 becomes audio-offline/episode_42.mp3. These
                // fields are set before the insert so the stored row carries the path that
                // _startDownload later writes to.
                File offlineDirectory = new File(storage.getFile(), "/audio-offline");
                File offlineFile      = new File(offlineDirectory, "episode_" + episode.getEpisodeId() + ".mp3");

                episode.setOfflineFilepath(offlineFile.getAbsolutePath());
                episode.setOfflineAt(FormatUtil.formatISODateTimeUTC(new Date()));
                episode.setOfflineStatus(Episode.OfflineStatus.WAITING);

                return _offlineRepository.insertIntoDatabase(episode);
            }
        }).subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new DefaultObserver<Episode>() {
                @Override
                protected void _onNext(Episode addedEpisode) {
                    LOGGER.info("Added episode " + addedEpisode.getEpisodeId() + " to offline.");

                    _bus.publish(
                            UserCollectionEventQueues.OFFLINE_EPISODE_STATE_CHANGE,
                            OfflineEpisodeStateChange.added(addedEpisode)
                    );

                    // The message depends on the network and the mobile-data preference. On WIFI
                    // it is "added". On MOBILE it is "added" if mobile downloads are allowed,
                    // otherwise "wait for wifi". With NONE it is "wait for network" if mobile
                    // downloads are allowed, otherwise "wait for wifi".
                    if(userRequested) {
                        switch(_network.getState()) {
                            case WIFI:
                                NotificationUtil.notify(
                                        _context,
                                        R.string.offline_episode_added
                                );
                                break;
                            case MOBILE:
                                NotificationUtil.notify(
                                        _context,
                                        ( _preferences.canDownloadOverMobileNetworks() ) ?
                                                R.string.offline_episode_added
                                                : R.string.offline_episode_added_wait_wifi
                                );
                                break;
                            case NONE:
                                NotificationUtil.notify(
                                        _context,
                                        ( _preferences.canDownloadOverMobileNetworks() ) ?
                                                R.string.offline_episode_added_wait_network
                                                : R.string.offline_episode_added_wait_wifi
                                );
                                break;
                        }
                    }

                    // Runs whether or not a notification was shown. _requestDownload ignores the
                    // call if this episode already has a token request or a download under way.
                    _requestDownload(addedEpisode);
                }

                @Override
                protected void _onError(Throwable e) {
                    LOGGER.error("Got an error while adding offline episode. Message: " + e.getMessage(), e);
                }
            });
    }

    public void removeEpisode(Episode episode)
    {
        this.removeEpisode(episode, true);
    }

    /**
     * Stops any download first. Then, on the io scheduler, it deletes the stored row and the audio
     * file and clears the offline fields on the loaded episode, which is published as removed. A
     * lookup or delete error is only logged, and nothing is published.
     */
    public void removeEpisode(Episode episode, boolean showNotification)
    {
        LOGGER.info("Removing episode " + episode.getEpisodeId() + " from offline.");

        // Runs synchronously before the lookup, so DownloadManager has dropped the download and no
        // state handler is left to write a status back once the row is gone.
        this._cancelDownload(episode);

        this._offlineRepository.getOfflineEpisode(episode.getEpisodeId())
            .flatMap(new Function<Episode, Observable<Episode>>() {
                @Override
                public Observable<Episode> apply(final Episode offlineEpisode) {
                    return _offlineRepository.deleteFromDatabase(offlineEpisode).map(
                            new Function<Boolean, Episode>() {
                                @Override
                                public Episode apply(Boolean deleted) {
                                    // The path comes from the stored copy, not from the caller's
                                    // episode, so it is the file the download actually targeted.
                                    File file = new File(offlineEpisode.getOfflineFilepath());

                                    // Delete audio file
                                    if(file.exists()) {
                                        LOGGER.info("Deleting audio file "+offlineEpisode.getOfflineFilepath());

                                        file.delete();
                                    }

                                    // Cleared on the in-memory object so subscribers to the
                                    // removed event see status NONE and no path or timestamp.
                                    offlineEpisode.setOfflineAt(null);
                                    offlineEpisode.setOfflineStatus(Episode.OfflineStatus.NONE);
                                    offlineEpisode.setOfflineFilepath(null);
                                    return offlineEpisode;
                                }
                            }
                    );
                }
            }).subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new DefaultObserver<Episode>() {

                @Override
                protected void _onNext(Episode removedEpisode) {
                    LOGGER.info("Removed episode " + removedEpisode.getEpisodeId() + " from offline.");

                    _bus.publish(
                        UserCollectionEventQueues.OFFLINE_EPISODE_STATE_CHANGE,
                        OfflineEpisodeStateChange.removed(removedEpisode)
                    );

                    // Only the notification depends on this flag; the event above is published
                    // either way.
                    if(showNotification) {
                        NotificationUtil.notify(
                                _context,
                                _context.getString(R.string.offline_episode_removed)
                        );
                    }
                }

                @Override
                protected void _onError(Throwable e) {
                    LOGGER.error("Failed to remove episode"+episode.getEpisodeId()+" from offline: "+e.getMessage(), e);
                }
            });
    }

    /**
     * Cancels the running download or the pending token request, then moves the stored episode to
     * PAUSED. The filter lets through only WAITING or DOWNLOADING episodes; any other stored
     * status, such as DOWNLOADED or FAILED, is left as is and nothing is published.
     */
    public void pauseEpisode(Episode episode) {
        LOGGER.info("Pausing episode "+episode.getEpisodeId()+" download.");

        // Done before the status update so no further state from that download is written over
        // PAUSED.
        this._cancelDownload(episode);

        this._offlineRepository.getOfflineEpisode(episode.getEpisodeId())
            .filter(new Predicate<Episode>() {
                @Override
                public boolean test(Episode episode) throws Exception {
                    return (
                        episode.getOfflineStatus() == Episode.OfflineStatus.WAITING ||
                        episode.getOfflineStatus() == Episode.OfflineStatus.DOWNLOADING
                    );
                }
            })
            .flatMap(new Function<Episode, Observable<Episode>>() {
            @Override
            public Observable<Episode> apply(Episode episode) {
                episode.setOfflineStatus(Episode.OfflineStatus.PAUSED);
                return _offlineRepository.updateIntoDatabase(episode);
            }
        }).subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new DefaultObserver<Episode>() {
                @Override
                protected void _onNext(Episode episode) {
                    LOGGER.info("Paused episode "+episode.getEpisodeId()+" download.");

                    _bus.publish(
                        UserCollectionEventQueues.OFFLINE_EPISODE_STATE_CHANGE,
                        OfflineEpisodeStateChange.updated(episode)
                    );
                }

                @Override
                protected void _onError(Throwable e) {
                    LOGGER.error("Failed to pause episode " + episode.getEpisodeId() + " download.", e);
                }
            });
    }

    /**
     * Only PAUSED or FAILED episodes pass the filter; they are stored as WAITING, published and
     * handed to _requestDownload. A FAILED download has already left _downloads through
     * HandleDownloadStateChange, so the new request is not blocked by its guard.
     */
    public void resumeEpisode(Episode episode) {
        LOGGER.info("Resuming episode "+episode.getEpisodeId()+" download.");

        this._offlineRepository.getOfflineEpisode(episode.getEpisodeId())
            .filter(new Predicate<Episode>() {
                @Override
                public boolean test(Episode episode) throws Exception {
                    return (
                        episode.getOfflineStatus() == Episode.OfflineStatus.PAUSED ||
                        episode.getOfflineStatus() == Episode.OfflineStatus.FAILED
                    );
                }
            })
            .flatMap(new Function<Episode, Observable<Episode>>() {
                @Override
                public Observable<Episode> apply(Episode episode) {
                    episode.setOfflineStatus(Episode.OfflineStatus.WAITING);
                    return _offlineRepository.updateIntoDatabase(episode);
                }
            }).subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new DefaultObserver<Episode>() {
                @Override
                protected void _onNext(Episode episode) {
                    LOGGER.info("Resumed episode "+episode.getEpisodeId()+" download.");

                    _bus.publish(
                        UserCollectionEventQueues.OFFLINE_EPISODE_STATE_CHANGE,
                        OfflineEpisodeStateChange.updated(episode)
                    );

                    _requestDownload(episode);
                }

                @Override
                protected void _onError(Throwable e) {
                    LOGGER.error("Failed to resume episode "+episode.getEpisodeId()+" download.");
                }
            });
    }

    /**
     * Merges the WAITING and DOWNLOADING queries, so _onNext can run once for each emitted list.
     * Each episode goes through pauseEpisode, which reloads it and checks its status again.
     */
    public void pauseAllEpisodes() {
        this._offlineRepository.getEpisodes(Episode.OfflineStatus.WAITING)
            .mergeWith(this._offlineRepository.getEpisodes(Episode.OfflineStatus.DOWNLOADING))
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new DefaultObserver<List<Episode>>() {
                @Override
                protected void _onError(Throwable t) {
                    LOGGER.error("Unable to pause all episode downloads:" + t.getMessage());
                }

                @Override
                protected void _onNext(List<Episode> episodes) {
                    for(Episode episode : episodes) {
                        pauseEpisode(episode);
                    }
                }
            });
    }

    /**
     * Merges the PAUSED and FAILED queries the same way. Each episode goes through resumeEpisode,
     * which starts its own token request.
     */
    public void resumeAllEpisodes() {
        this._offlineRepository.getEpisodes(Episode.OfflineStatus.PAUSED)
            .mergeWith(this._offlineRepository.getEpisodes(Episode.OfflineStatus.FAILED))
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new DefaultObserver<List<Episode>>() {
                @Override
                protected void _onError(Throwable t) {
                    LOGGER.error("Unable to restart episode downloads:" + t.getMessage());
                }

                @Override
                protected void _onNext(List<Episode> episodes) {
                    LOGGER.debug("Resuming "+episodes.size()+" pending downloads.");

                    for(Episode episode : episodes) {
                        resumeEpisode(episode);
                    }
                }
            });
    }

    /**
     * Returns the progress stream of the episode's active download. With no entry in _downloads
     * the result is Observable.never(), which neither emits nor completes, so a caller gets no
     * progress from it even after a download later starts.
     */
    public Observable<DownloadManager.DownloadProgress> observeEpisodeProgress(Episode episode)
    {
        if(this._downloads.get(episode.getEpisodeId()) == null) {
            return Observable.never();
        }
        int downloadId = this._downloads.get(episode.getEpisodeId());

        return this._downloadManager.observeProgress(downloadId);

    }

    /**
     * First stage of a download. It returns at once if the id is already in _downloads or
     * _pendingTokens. Otherwise it asks for one playback token (take(1)) and records that request
     * in _pendingTokens so _cancelDownload can dispose it. An empty or failing token source yields
     * AuthSSO.getInvalidAuthSSO(), so the download still starts, only without a token.
     */
    private void _requestDownload(Episode episode)
    {
        if(this._downloads.get(episode.getEpisodeId()) != null ||
           this._pendingTokens.get(episode.getEpisodeId()) != null) {
            return;
        }

        LOGGER.info("Downloading episode "+episode.getEpisodeId()+" to: "+episode.getOfflineFilepath());

        // The media URL and headers are the ones the player streams with (token, privacy signals,
        // cookie, app id).
        this._pendingTokens.put(episode.getEpisodeId(), _userManager.getPlaybackAuthSSOToken()
            .defaultIfEmpty(AuthSSO.getInvalidAuthSSO())
            .onErrorReturnItem(AuthSSO.getInvalidAuthSSO())
            .take(1)
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new DefaultConsumer<Object>() {
                @Override
                protected void _accept(Object token) {
                    // Removed before _startDownload, so the id moves from the pending map into
                    // _downloads within one main-thread call.
                    _pendingTokens.remove(episode.getEpisodeId());
                    _startDownload(episode, (AuthSSO) token);
                }
            }));
    }

    /**
     * Builds the stitched episode URL, passing the token only when isValid() and null otherwise,
     * together with the privacy signals. It queues the URL in DownloadManager to write to the
     * stored offline path, with the cookie and app id headers. The returned download id and its
     * state subscription are stored together.
     */
    private void _startDownload(Episode episode, AuthSSO token)
    {
        // A second guard, so an episode id never gets two DownloadManager entries.
        if(this._downloads.get(episode.getEpisodeId()) != null) {
            return;
        }

        String url = new HttpRouteBuilder(_appConfig).buildEpisodeStitchedUrl(
            episode,
            token.isValid() ? token.getToken() : null,
            _consentManager.getPrivacySignals());

        Map<String, String> headers = new HashMap<>();
        headers.put("Cookie", new HttpCookieBuilder(_preferences).buildTelmezoCID());
        headers.put("X-Telmezo-App", _appConfig.getApiAppId());

        int downloadId = this._downloadManager.add(url, new File(episode.getOfflineFilepath()), headers);

        this._downloads.put(episode.getEpisodeId(), downloadId);
        // State changes arrive on the main thread because HandleDownloadStateChange calls
        // _cancelDownload, which edits these maps.
        this._subscriptions.put(
                episode.getEpisodeId(),
                this._downloadManager.observeStateChange(downloadId)
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe(new HandleDownloadStateChange(episode))
        );
    }

    /**
     * Undoes whichever stage the episode is in. A pending token request is disposed, so
     * _startDownload never runs for it. An active download is removed from DownloadManager and its
     * state subscription disposed. An episode in neither map is left alone.
     */
    private void _cancelDownload(Episode episode) {
        Disposable pendingToken = this._pendingTokens.remove(episode.getEpisodeId());
        if(pendingToken != null) {
            pendingToken.dispose();
        }

        if(this._downloads.get(episode.getEpisodeId()) == null) {
            return;
        }

        // Read before the entry is removed, since the id is needed for the DownloadManager call.
        int downloadId = this._downloads.get(episode.getEpisodeId());
        this._downloads.remove(episode.getEpisodeId());

        this._downloadManager.remove(downloadId);
        this._subscriptions.get(episode.getEpisodeId()).dispose();
        this._subscriptions.remove(episode.getEpisodeId());
    }

    /**
     * Calls the repository's resetDownloadingState first and queries WAITING episodes only after
     * it emits, so the query sees the result of the reset. Each episode goes through
     * _requestDownload; PAUSED and FAILED episodes are not restarted here.
     */
    private void _restoreDownloads()
    {
        this._offlineRepository.resetDownloadingState()
            .flatMap(new Function<Boolean, Observable<List<Episode>>>() {
                @Override
                public Observable<List<Episode>> apply(Boolean reset) {
                    return _offlineRepository.getEpisodes(Episode.OfflineStatus.WAITING);
                }
            })
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new DefaultObserver<List<Episode>>() {
                @Override
                protected void _onError(Throwable t) {
                    LOGGER.error("Unable to restart episode downloads:" + t.getMessage());
                }

                @Override
                protected void _onNext(List<Episode> episodes) {
                    LOGGER.debug("Resuming "+episodes.size()+" pending downloads.");

                    for(Episode episode : episodes) {
                        _requestDownload(episode);
                    }
                }
            });
    }

    /**
     * Holds the episode object captured when the download started. For each DownloadManager state
     * it sets the matching offline status on that object, saves it and publishes the update:
     * WAITING stays WAITING, DOWNLOADING stays DOWNLOADING, SUCCESS becomes DOWNLOADED and FAILED
     * stays FAILED.
     */
    private class HandleDownloadStateChange extends DefaultConsumer<DownloadStateChange>
    {
        final private Episode _episode;

        public HandleDownloadStateChange(Episode episode)
        {
            this._episode = episode;
        }

        @Override
        protected void _accept(DownloadStateChange event) {
            LOGGER.debug("episode: "+this._episode.getEpisodeId()+" download state: "+event.getState());

            // On a final state the bookkeeping is removed first. This disposes this very
            // subscription and frees the id for a later resume, while the rest of this call still
            // runs, so the final status is saved.
            if(event.getState() == DownloadStateChange.State.SUCCESS ||
               event.getState() == DownloadStateChange.State.FAILED) {
                _cancelDownload(this._episode);
            }

            switch(event.getState())
            {
                case WAITING:
                    this._episode.setOfflineStatus(Episode.OfflineStatus.WAITING);
                    break;
                case DOWNLOADING:
                    this._episode.setOfflineStatus(Episode.OfflineStatus.DOWNLOADING);
                    break;
                case SUCCESS:
                    this._episode.setOfflineStatus(Episode.OfflineStatus.DOWNLOADED);
                    break;
                case FAILED:
                    this._episode.setOfflineStatus(Episode.OfflineStatus.FAILED);
                    break;
            }

            // Saved on the io scheduler and published on the main thread. A failed save is only
            // logged and nothing is published, so the stored status can lag behind the download.
            _offlineRepository.updateIntoDatabase(this._episode)
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new DefaultObserver<Episode>() {
                    @Override
                    protected void _onNext(Episode episode) {
                        LOGGER.info("Updated offline episode: "+episode.getEpisodeId()+" status: "+episode.getOfflineStatus());

                        _bus.publish(
                            UserCollectionEventQueues.OFFLINE_EPISODE_STATE_CHANGE,
                            OfflineEpisodeStateChange.updated(episode)
                        );
                    }

                    @Override
                    protected void _onError(Throwable err) {
                        LOGGER.error("Unable to save offline episode status: "+err.getMessage());
                    }
                });
        }
    }

    /**
     * Runs _restoreDownloads each time APPLICATION_STARTED emits, on the main thread as set up in
     * the constructor.
     */
    private class HandleApplicationStarted extends DefaultConsumer<ApplicationStartedEvent>
    {
        @Override
        protected void _accept(ApplicationStartedEvent event) {
            _restoreDownloads();
        }

    }

}
