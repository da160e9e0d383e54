/*
 * Queues HTTP file downloads and runs at most a network-dependent number of them at once,
 * publishing each id's state and progress through BehaviorSubjects. add() puts a Download on the
 * waiting list, and _startIfAllowed() moves downloads from waiting to active while the active
 * count is below _parallelDownloads, running _execute() on the io scheduler.
 * HandleDownloadProgress gets the results on the main thread and either finishes the download,
 * moves it to the retry list behind a 30 second timer, or fails it; each path then calls
 * _startIfAllowed() again. Network-state and preference events recompute the limit, pausing or
 * starting downloads to match.
 */
package com.telmezo.data.download;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.events.EventQueues;
import com.telmezo.data.events.NetworkStateChangeEvent;
import com.telmezo.data.events.PreferenceChangeEvent;
import com.telmezo.data.http.HttpError;
import com.telmezo.data.managers.PreferencesManager;
import com.telmezo.data.network.NetworkService;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.DefaultObserver;
import com.telmezo.data.rx.DefaultRunnable;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.data.util.StringUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSource;
import okio.Okio;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DownloadManager
{
    private static final Logger LOGGER = LoggerFactory.getLogger(DownloadManager.class);

    private final OkHttpClient _okhttp;
    private final String _userAgent;
    /**
     * Each download is in at most one of these three lists: waiting (FIFO, polled from the head),
     * active (running a request), or retry (waiting on the 30 second timer).
     */
    private final LinkedList<Download> _waitingDownloads;
    private final LinkedList<Download> _activeDownloads;
    private final LinkedList<Download> _retryDownloads;
    /**
     * Keyed by download id. An entry lives from add() until the download succeeds, fails for good
     * or is removed, so lookups for finished ids return null.
     */
    private final HashMap<Integer, BehaviorSubject<DownloadStateChange>> _stateChangeSubjects;
    private final HashMap<Integer, BehaviorSubject<DownloadProgress>> _progressSubjects;

    private final NetworkService _networkManager;
    private final PreferencesManager _preferences;
    /**
     * Current limit on active downloads, read from the preferences for the network type. It is 0
     * when the state is neither MOBILE nor WIFI, which keeps every download waiting.
     */
    private int _parallelDownloads;
    /**
     * A single main-thread worker, used only to schedule retry timers.
     */
    private final Scheduler.Worker _worker;

    // Incremental download id
    private static int _nextId = 0;

    // ******************************************************************************************************************
    // Public API
    // ******************************************************************************************************************

    /**
     * @param bus The application event bus
     * @param networkManager The Network manager, used to detect the network state
     * @param okhttp The OkHttp client
     * @param userAgent The user-agent to use on download requests
     * @param preferences The Preferences manager used to read parallel downloads preference which depends on network state
     */
    public DownloadManager(EventBus bus, NetworkService networkManager, OkHttpClient okhttp, String userAgent, PreferencesManager preferences) {

        _okhttp = okhttp;
        _userAgent = userAgent;
        _waitingDownloads = new LinkedList<>();
        _activeDownloads = new LinkedList<>();
        _retryDownloads = new LinkedList<>();
        _stateChangeSubjects = new HashMap<>();
        _progressSubjects = new HashMap<>();
        _networkManager = networkManager;
        _preferences = preferences;
        _parallelDownloads = _getParallelDownloads(networkManager.getState());
        _worker = RxSchedulers.mainThread().createWorker();

        // Compares the value just stored with a fresh read of the network state, so it only pauses
        // or starts downloads if the state changed in between; with no downloads yet, it has
        // nothing to move.
        _updateParallelDownloads();

        //
        // Start listening on application bus events
        //
        bus.queue(EventQueues.NETWORK_STATE_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new HandleNetworkStateChange());

        // The lists and maps carry no locking. These handlers, the download observers and the
        // retry worker all run on RxSchedulers.mainThread().
        bus.queue(EventQueues.PREFERENCE_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new HandlePreferenceChange());
    }

    /**
     * Adds a download request to the queue, returns an immediate download id, that
     * can be used to obtain status updates about the download.
     *
     * @param uri The URL to download
     * @param destination The destination file
     *
     * @return The download unique id
     */
    public int add(String uri, File destination) {
        return add(uri, destination, null);
    }

    /**
     * Adds a download request to the queue, returns an immediate download id, that
     * can be used to obtain status updates about the download.
     *
     * @param uri The URL to download
     * @param destination The destination file
     * @param headers HTTP headers
     *
     * @return The download unique id
     */
    public int add(String uri, File destination, Map headers) {

        // _nextId is static and pre-incremented, so ids start at 1 and are shared across every
        // DownloadManager instance in the process.
        Download download = new Download(++_nextId, uri, destination, headers);
        LOGGER.info(String.format("[download_%d] - Add download", download.id));

        // The state subject starts at WAITING, so a subscriber sees the current state at once. The
        // progress subject holds no value until the first progress report.
        _stateChangeSubjects.put(download.id, BehaviorSubject.createDefault(DownloadStateChange.waiting(download.id)));
        _progressSubjects.put(download.id, BehaviorSubject.<DownloadProgress>create());

        _waitingDownloads.add(download);
        // Starts this download right away only if a slot is free; otherwise it waits behind the
        // earlier entries.
        _startIfAllowed();

        return download.id;
    }

    /**
     * Remove the download from the queue, whether the download is
     * already started or not. Will silently ignore invalid ids.
     *
     * @param id Download id
     */
    public void remove(int id) {
        LOGGER.info(String.format("[download_%d] - Remove download", id));

        // Searches all three lists because the id may be running, waiting on a retry timer, or
        // queued. For a retry entry the disposed subscription is the timer, so the retry never
        // fires.
        _removeDownload(id, _activeDownloads);
        _removeDownload(id, _retryDownloads);
        _removeDownload(id, _waitingDownloads);

        // The subjects are dropped without a terminal event, so existing subscribers get no
        // further updates, and later observe calls for this id return Observable.never().
        _stateChangeSubjects.remove(id);
        _progressSubjects.remove(id);

        // Start waiting downloads, if any
        _startIfAllowed();
    }

    // ******************************************************************************************************************
    // Public methods
    // ******************************************************************************************************************

    /**
     * Observe the state changes of the given download id.
     *
     * @param id The download id
     * @return The state change observable, or a never-emitting one for unknown ids
     */
    public Observable<DownloadStateChange> observeStateChange(int id) {
        // Returns the live BehaviorSubject, so a new subscriber first receives the latest state.
        // Ids that finished, failed for good or were removed are no longer in the map.
        BehaviorSubject subject = _stateChangeSubjects.get(id);
        if (subject != null) {
            return subject;
        }

        return Observable.never();
    }

    /**
     * Observe the progress of the given download id.
     *
     * @param id The download id
     * @return The progress observable, or a never-emitting one for unknown ids
     */
    public Observable observeProgress(int id) {
        // Progress is only emitted after more than 256 KiB has been written since the last report,
        // so a download smaller than that emits no progress at all.
        BehaviorSubject subject = _progressSubjects.get(id);
        if (subject != null) {
            return subject;
        }

        return Observable.never();
    }

    // ******************************************************************************************************************
    // Private methods
    // ******************************************************************************************************************

    /**
     * Iterates with an explicit iterator, so that remove() works while iterating the list.
     */
    private void _removeDownload(int id, LinkedList<Download> downloads)
    {
        Iterator<Download> iterator = downloads.iterator();
        while (iterator.hasNext()) {

            Download download = iterator.next();
            if (download.id == id) {

                // Kill the current download, if any
                if (download.subscription != null) {
                    download.subscription.dispose();
                }

                iterator.remove();
            }
        }
    }

    private void _startIfAllowed() {

        // Fills free slots in FIFO order from the head of the waiting list and stops early when
        // that list runs empty. Example: with limit 2, one active and three waiting, only the
        // first waiting download starts.
        while( _activeDownloads.size() < _parallelDownloads) {
            Download download = _waitingDownloads.poll();
            if(download == null) {
                break;
            }

            LOGGER.info(String.format("[download_%d] - Start download", download.id));

            BehaviorSubject<DownloadStateChange> subject = _stateChangeSubjects.get(download.id);
            // The download is added to the active list before its work starts. The work runs on
            // the io scheduler and delivers its events on the main thread. The returned observer
            // is stored as the Disposable that remove() and _stopIfNotAllowed() use to cancel it.
            _activeDownloads.add(download);

            //
            // Start download
            //
            download.subscription = (Disposable) _execute(download)
                    .subscribeOn(RxSchedulers.io())
                    .observeOn(RxSchedulers.mainThread())
                    .subscribeWith(new HandleDownloadProgress(download));

            // Notify the state change
            subject.onNext(DownloadStateChange.downloading(download.id));
        }
    }

    private void _stopIfNotAllowed() {

        // Pauses the most recently started downloads first, taking them from the tail of the
        // active list and appending them to the tail of the waiting list. Example: if the limit
        // drops from 3 to 1 with three active, the last two go back to waiting. When a paused
        // download starts again, _execute() resumes it with a Range header from the bytes already
        // on disk.
        while(_activeDownloads.size() > _parallelDownloads) {
            Download download = _activeDownloads.pollLast();

            LOGGER.info(String.format("[download_%d] - Pause download", download.id));

            if (download.subscription != null) {
                download.subscription.dispose();
                download.subscription = null;
            }

            _activeDownloads.remove(download);
            _waitingDownloads.add(download);

            // Publishes WAITING so subscribers see the pause; the retry count is left as it was.
            _stateChangeSubjects.get(download.id).onNext(
                    DownloadStateChange.waiting(download.id));
        }
    }

    private int _getParallelDownloads(NetworkService.State networkState) {

        // Get the parallel downloads according to the active network state
        switch (networkState) {
            // Only MOBILE and WIFI have a preference; any other state falls to the default and
            // yields 0.
            case MOBILE:
                return _preferences.getParallelDownloadsMobile();

            case WIFI:
                return _preferences.getParallelDownloadsWifi();

            default:
                return 0;
        }
    }

    private void _updateParallelDownloads(){
        NetworkService.State netState = _networkManager.getState();
        int parallelDownloads = _getParallelDownloads(netState);

        // No change
        if(_parallelDownloads == parallelDownloads) {
            return;
        }

        LOGGER.info("Change parallel downloads to: " + parallelDownloads);

        int previousValue = _parallelDownloads;
        _parallelDownloads = parallelDownloads;

        // The direction of the change picks the action: a lower limit pauses active downloads, and
        // a higher one starts waiting downloads. Example: going from a WIFI limit of 3 to a MOBILE
        // limit of 1 calls _stopIfNotAllowed(); the reverse calls _startIfAllowed().
        if(previousValue > _parallelDownloads) {
            _stopIfNotAllowed();
        }
        else {
            _startIfAllowed();
        }
    }

    private Observable _execute(final Download download)
    {
        // The body runs once per subscription on the io thread and reports through the emitter:
        // onNext for progress, onComplete at end of stream, onError on failure, and no terminal
        // event when cancelled.
        return Observable.create(new ObservableOnSubscribe<DownloadProgress>() {

            @Override
            public void subscribe(ObservableEmitter<DownloadProgress> emitter) throws Exception
            {
                // ********************************************************************
                // Create the target folder, if not exists
                // ********************************************************************
                File basedir = download.destination.getParentFile();
                // Missing parent folders are created. If that fails, the download ends with an
                // IllegalStateException, which is not an HttpError and so is never retried.
                if(!basedir.exists()) {
                    LOGGER.info(String.format("[download_%d] - Creating base folder: %s ", download.id, basedir.getAbsolutePath()));
                    if (!basedir.mkdirs()) {
                        emitter.onError(new IllegalStateException("Cannot create base folder " + basedir.getAbsolutePath()));
                        return;
                    }
                }

                // ********************************************************************
                // Create the HTTP request
                // ********************************************************************
                Request.Builder request = new Request.Builder().url(download.uri);

                // Add custom headers
                if(download.headers != null) {
                    // Entries are read as String pairs, so the headers map must hold String keys
                    // and values.
                    Iterator<Map.Entry<String, String>> it = download.headers.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, String> pair = it.next();
                        request.addHeader(pair.getKey(), pair.getValue());
                    }
                }

                // Append the default User-Agent
                if(_userAgent != null) {
                    // OkHttp's addHeader appends, so a User-Agent given in the custom headers is
                    // sent alongside this one rather than replaced.
                    request.addHeader("User-Agent", StringUtil.toAscii(_userAgent));
                }

                // Resume download from the existing end
                long initialFileSize = 0;
                // Bytes already in the destination file are treated as a partial download. A
                // 1000-byte file sends Range: bytes=1000-, while a missing or empty file sends no
                // Range header.
                if (download.destination.exists()) {
                    initialFileSize = download.destination.length();
                }

                if (initialFileSize > 0) {
                    request.addHeader("Range", "bytes=" + initialFileSize + "-");
                }


                //
                // Start download
                //
                FileOutputStream ostream = null;
                BufferedSource source = null;

                try {

                    LOGGER.debug(String.format("[download_%d] - Start HTTP request, initial filesize: %d ", download.id, initialFileSize));
                    Response response = _okhttp.newCall(request.build()).execute();
                    int statusCode = response.code();

                    LOGGER.debug(String.format("[download_%d] - Received response status: %d ", download.id, statusCode));

                    // Verify HTTP code
                    if (statusCode < 200 || statusCode > 299) {
                        // Any status outside 200 to 299 fails with an HttpError carrying that
                        // code; whether it is retried depends on HttpError.isRetriableError().
                        emitter.onError(new HttpError(statusCode, "Download failed, HTTP code is: " + statusCode));
                        return;
                    }

                    // Only 206 means the server honoured the Range. A 200 means the full body is
                    // coming, so the file is opened without append and overwritten from the start.
                    boolean append = statusCode == 206;

                    // Get the download size
                    String strContentLength = response.header("Content-Length", "0");
                    // A missing Content-Length falls back to "0", and an unparsable one is also
                    // set to 0; the progress reports then carry a total of 0.
                    long totalDownloadSize;
                    try {
                        totalDownloadSize = Long.parseLong(strContentLength);
                    } catch (NumberFormatException e) {
                        totalDownloadSize = 0;
                    }

                    LOGGER.debug(String.format("[download_%d] - Content length is: %d ", download.id, totalDownloadSize));

                    // Prepare to download
                    byte[] buffer = new byte[8192];
                    source = Okio.buffer(Okio.source(response.body().byteStream()));
                    ostream = new FileOutputStream(download.destination, append);

                    boolean endOfFile = false;
                    int count;
                    long downloadSize = 0;
                    long reportDelta = 0;

                    // Cancellation is detected through ObservableEmitter.isDisposed
                    while (!endOfFile) {
                        // Cancellation is checked only after a read that returned data. The chunk
                        // read when cancellation is seen is not written, and the method returns
                        // without a terminal event.
                        count = source.read(buffer, 0, buffer.length);
                        if (count == -1) {
                            endOfFile = true;
                            ostream.flush();

                            LOGGER.debug(String.format("[download_%d] - Reached EOF after %d bytes", download.id, downloadSize));
                            emitter.onComplete();
                        }
                        else if (emitter.isDisposed()) {
                            LOGGER.debug(String.format("[download_%d] - Cancelled by the user (detected unsubscribe)", download.id));
                            return;
                        }
                        else {
                            downloadSize += count;
                            reportDelta += count;

                            try {
                                ostream.write(buffer, 0, count);
                            }
                            catch (IOException e) {
                                // Wrapping the write failure in a plain Exception sends it past
                                // the IOException handler to the generic one. That handler emits
                                // it as is, so it is not an HttpError and is not retried.
                                throw new Exception("Write error: " + e.getMessage(), e);
                            }

                            // Progress goes out once more than 262144 bytes have been written
                            // since the last report, and no final report is sent at completion.
                            // Example: on a 206 response with 1000000 bytes on disk and a
                            // Content-Length of 2000000, a report at 300000 received bytes reads
                            // 1300000 of 3000000. With a Content-Length of 0, the total stays 0.
                            if (reportDelta > 256 * 1024) {
                                emitter.onNext(new DownloadProgress(
                                        append ? initialFileSize + downloadSize : downloadSize,
                                        append && totalDownloadSize > 0 ? initialFileSize + totalDownloadSize : totalDownloadSize
                                ));

                                reportDelta = 0;
                            }
                        }
                    }
                }
                catch (InterruptedIOException es) {
                    // Interruption caused by dispose is treated as cancellation, so no terminal
                    // event is emitted. Otherwise, such as a read timeout, it is a network error.
                    if (!emitter.isDisposed()) {
                        LOGGER.error(String.format("[download_%d] - Network error while downloading file: %s", download.id, es.getMessage()));
                        emitter.onError(new HttpError(0, "Network error"));
                    }
                    else {
                        LOGGER.debug(String.format("[download_%d] - Cancelled by the user (thread interrupted)", download.id));
                    }
                }
                catch (IOException e) {
                    // Catches network errors and returns a zero status code
                    LOGGER.error(String.format("[download_%d] - Network error while downloading file: %s", download.id, e.getMessage()));
                    emitter.onError(new HttpError(0, "Network error"));
                }
                catch (Exception e) {
                    LOGGER.error(String.format("[download_%d] - Error while downloading file: %s", download.id, e.getMessage()), e);
                    emitter.onError(e);
                }
                finally {
                    // Both streams are closed on every exit path, including cancellation, and
                    // close errors are ignored so they cannot replace the result already emitted.
                    try {
                        if(source != null) {
                            source.close();
                        }
                    } catch (Exception ignored) {
                    }

                    try {
                        if (ostream != null) {
                            ostream.close();
                        }
                    }
                    catch(Exception e) {
                        // Do nothing
                    }
                }
            }
        });
    }

    /**
     * A per-download record shared by the lists, the observer and the retry handler. subscription
     * holds either the running download or the pending retry timer.
     */
    private class Download
    {
        public final int id;
        public final String uri;
        public final File destination;
        public final Map headers;
        public Disposable subscription;
        public int retryCount;

        public Download(int id, String uri, File destination, Map headers) {
            this.id = id;
            this.uri = uri;
            this.destination = destination;
            this.headers = headers;
            this.subscription = null;
            this.retryCount = 0;
        }

        @Override
        public boolean equals(Object obj) {
            // Equality by id alone lets LinkedList.remove(Object) find the entry on the
            // completion, error, pause and retry paths.
            return obj instanceof Download && id == ((Download) obj).id;
        }

        @Override
        public int hashCode() {
            return id;
        }
    }

    /**
     * Retry handler class
     */
    private class HandleRetry extends DefaultRunnable {

        private final Download _download;

        public HandleRetry(Download download) {
            _download = download;
        }

        @Override
        protected void _run() {
            // Runs on the main-thread worker after the delay. The download rejoins the tail of the
            // waiting queue instead of taking a slot directly, so the parallel limit still holds.
            _retryDownloads.remove(_download);
            _waitingDownloads.add(_download);
            _startIfAllowed();
        }
    }

    /**
     * Network state change handler
     */
    private class HandleNetworkStateChange extends DefaultConsumer<NetworkStateChangeEvent> {

        @Override
        protected void _accept(NetworkStateChangeEvent event) {
            _updateParallelDownloads();
        }
    }

    /**
     * Application preferences change handler
     */
    private class HandlePreferenceChange extends DefaultConsumer<PreferenceChangeEvent> {

        @Override
        protected void _accept(PreferenceChangeEvent event) {
            // Only the two parallel-download preferences trigger a recount; other preference
            // changes are ignored.
            if(event.getName().equals("spParallelDownloadsWifi") || event.getName().equals("spParallelDownloadsCellular")) {
                _updateParallelDownloads();
            }
        }
    }

    /**
     * Download progress handler
     */
    private class HandleDownloadProgress extends DefaultObserver<DownloadProgress> {

        private final Download _download;
        final BehaviorSubject<DownloadStateChange> _stateChangeSubject;
        final BehaviorSubject<DownloadProgress> _progressSubject;

        public HandleDownloadProgress(Download download) {
            _download = download;
            // The subjects are captured now, so events can still be published after the map
            // entries are removed, as the completion and final-failure paths do before emitting.
            _stateChangeSubject = _stateChangeSubjects.get(download.id);
            _progressSubject = _progressSubjects.get(download.id);
        }

        @Override
        protected void _onNext(DownloadProgress event) {

            LOGGER.debug(String.format("[download_%d] - Download progress %d / %d", _download.id, event.getCurrent(), event.getTotal()));
            _progressSubject.onNext(event);
        }

        @Override
        protected void _onCompleted() {

            LOGGER.info(String.format("[download_%d] - Download completed", _download.id));
            // The map entries are dropped before SUCCESS is published. Current subscribers still
            // receive it from the captured subject, while later observe calls get
            // Observable.never().
            _stateChangeSubjects.remove(_download.id);
            _progressSubjects.remove(_download.id);
            _activeDownloads.remove(_download);
            _stateChangeSubject.onNext(DownloadStateChange.success(_download.id));

            _startIfAllowed();
        }

        @Override
        protected void _onError(Throwable e) {

            // Retry retriable HTTP errors, up to 5 times
            boolean retry = _download.retryCount < 5 && e instanceof HttpError && ((HttpError) e).isRetriableError();

            // Only HttpErrors that report themselves retriable qualify. A retryCount of 0 through
            // 4 allows a retry, so a download gets at most 5 retries, or 6 attempts in all; other
            // exceptions fail at once.
            LOGGER.error(String.format("[download_%d] - Download error: %s. Will retry: %s", _download.id, e.getMessage(), retry));

            _activeDownloads.remove(_download);

            if (retry) {

                // Retry in 30 seconds
                _download.retryCount++;
                // The timer's Disposable replaces the finished subscription, so calling remove()
                // during the 30 second wait cancels the retry.
                _download.subscription = _worker.schedule(new HandleRetry(_download), 30000, TimeUnit.MILLISECONDS);

                // Add to retry list
                _retryDownloads.add(_download);
                _stateChangeSubject.onNext(DownloadStateChange.waiting(_download.id));
            }
            else {
                _stateChangeSubjects.remove(_download.id);
                _progressSubjects.remove(_download.id);
                _stateChangeSubject.onNext(DownloadStateChange.failed(_download.id));
            }

            // The failed download has already left the active list, so this can hand its slot to
            // the next waiting download.
            _startIfAllowed();
        }
    }

    /**
     * Download progress
     */
    public static class DownloadProgress
    {
        /**
         * On a resumed 206 response, current and total count from the start of the file rather
         * than the start of this request; total is 0 when Content-Length was missing, zero or
         * unparsable.
         */
        private final long _current;
        private final long _total;

        public DownloadProgress(long current, long total) {

            _current = current;
            _total = total;
        }

        public long getCurrent() {
            return _current;
        }

        public long getTotal() {
            return _total;
        }
    }
}
