/*
 * Sets up process-wide state when Android creates the application. onCreate runs a fixed sequence:
 * it configures logback with a rolling file and logcat, both behind asynchronous wrappers,
 * installs an RxJava error handler and initializes Firebase. It then builds the Dagger component,
 * injects the fields below, starts crash reporting, records install state, logs device details and
 * configures the Facebook and AppsFlyer SDKs. The component is kept in a static field that other
 * code reads through injector(). The install flags worked out here travel in the
 * ApplicationStartedEvent published on the event bus as the last step.
 */
package com.telmezo.android.radio;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatDelegate;

import ch.qos.logback.classic.AsyncAppender;
import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.android.LogcatAppender;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;
import ch.qos.logback.core.rolling.FixedWindowRollingPolicy;
import ch.qos.logback.core.rolling.RollingFileAppender;
import ch.qos.logback.core.rolling.SizeBasedTriggeringPolicy;
import ch.qos.logback.core.util.FileSize;
import ch.qos.logback.core.util.StatusPrinter;

import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;
import com.google.firebase.appcheck.FirebaseAppCheck;
import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory;
import com.telmezo.android.radio.amplitude.AmplitudeAnalyticsManager;
import com.telmezo.android.radio.background.BackgroundFetchManager;
import com.telmezo.android.radio.config.RadioAppConfig;
import com.telmezo.android.radio.firebase.analytics.FirebaseAnalyticsManager;
import com.telmezo.android.radio.firebase.crashlytics.FirebaseCrashlyticsClient;
import com.telmezo.android.radio.firebase.crashlytics.FirebaseCrashlyticsLogsAppender;
import com.telmezo.android.radio.intercom.IntercomManager;
import com.telmezo.android.radio.launch.QuickActionsManager;
import com.telmezo.android.radio.notifications.LocalNotificationsManager;
import com.telmezo.android.radio.playback.PlaybackMediaSessionManager;
import com.telmezo.android.radio.system.SystemNotificationsService;
import com.telmezo.android.radio.widget.AppWidgetsManager;
import com.telmezo.autodownload.AutoDownloadManager;
import com.telmezo.collections.LocalDataManager;
import com.telmezo.collections.bookmarks.BookmarkedEpisodesManager;
import com.telmezo.collections.favorites.FavoriteShowsManager;
import com.telmezo.collections.history.PlayedEpisodesManager;
import com.telmezo.collections.likes.LikedEpisodesManager;
import com.telmezo.collections.releases.ReleasedEpisodesManager;
import com.telmezo.data.appstate.AppStateManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.database.DatabaseManager;
import com.telmezo.data.events.ApplicationStartedEvent;
import com.telmezo.data.events.EventQueues;
import com.telmezo.data.fcm.FcmManager;
import com.telmezo.data.managers.AppReviewManager;
import com.telmezo.data.managers.OwnedShowsManager;
import com.telmezo.data.managers.PreferencesManager;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.models.User;
import com.telmezo.data.notifications.NotificationsManager;
import com.telmezo.data.notifications.PushNotificationsManager;
import com.telmezo.data.remoteconfig.RemoteConfigManager;
import com.telmezo.data.rx.DefaultObserver;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.data.storage.Storage;
import com.telmezo.data.storage.StorageManager;
import com.telmezo.data.supportersclub.SupportedShowsManager;
import com.telmezo.data.util.FormatUtil;
import com.telmezo.playback.PlaybackProgressReporter;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.File;
import java.io.InterruptedIOException;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import javax.inject.Inject;

import org.slf4j.LoggerFactory;

public class Application extends android.app.Application {

    @Inject EventBus _bus;
    @Inject PreferencesManager _preferencesManager;
    @Inject UserManager _userManager;
    @Inject OwnedShowsManager _ownedShowsManager;
    @Inject SupportedShowsManager _supportedShowsManager;
    @Inject FavoriteShowsManager _favoriteShowsManager;
    @Inject LikedEpisodesManager _likesManager;
    @Inject BookmarkedEpisodesManager _bookmarsManager;
    @Inject PlayedEpisodesManager _historyManager;
    @Inject ReleasedEpisodesManager _releasedEpisodesManager;
    @Inject StorageManager _storageManager;
    @Inject AutoDownloadManager _autoDownloadManager;
    @Inject PlaybackProgressReporter _playbackProgressReporter;
    @Inject NotificationsManager _notificationsManager;
    @Inject LocalNotificationsManager _localNotificationsManager;
    @Inject PushNotificationsManager _pushNotificationsManager;
    @Inject FcmManager _fcmManager;
    @Inject RemoteConfigManager _firebaseRemoteConfigManager;
    @Inject FirebaseAnalyticsManager _firebaseEvents;
    @Inject RadioAppConfig _appConfig;
    @Inject AmplitudeAnalyticsManager _amplitudeAnalyticsManager;
    @Inject AppWidgetsManager _widgetManager;
    @Inject PlaybackMediaSessionManager _playbackMediaSessionManager;
    @Inject BackgroundFetchManager _backgroundFetchManager;
    @Inject FirebaseCrashlyticsClient _crashReporter;
    @Inject IntercomManager _intercomManager;
    @Inject DatabaseManager _database;
    @Inject LocalDataManager _localDataManager;
    @Inject AppReviewManager _appReviewManager;
    @Inject AppStateManager _appStateManager;
    @Inject QuickActionsManager _quickActions;

    /**
     * Static so injector() can hand the component to code that has no reference to this instance;
     * set only by setInjector.
     */
    private static ApplicationComponent appComponent;
    /**
     * Filled by _initApplicationLifecycle and read only when the started event is published.
     */
    private boolean _isNewInstall;
    /**
     * Milliseconds since the epoch, either read back from preferences or taken at first launch; 0
     * until _initApplicationLifecycle runs.
     */
    private long _installTimestamp;
    private static Context context;
    /**
     * Null until onCreate runs, so getLogsDir returns null before then.
     */
    private File _logsDir;

    @Override
    public void onCreate() {
        // Taken before super.onCreate so every timing message and the started event measure from
        // the same instant; if injection ends 180 ms later, the message reads "after 180ms".
        long startTime = System.currentTimeMillis();
        super.onCreate();

        // Initialize the internal context
        this.context = getApplicationContext();

        // Initialize logging
        this._logsDir = new File(getApplicationContext().getFilesDir(), "logs");

        // The active log file; when it rolls it is renamed to log.1.txt by the pattern set in
        // _initLogger.
        File logFile = new File(_logsDir, "log.0.txt");

        // Runs first so that every message logged later in startup already reaches the file and
        // logcat appenders.
        this._initLogger(_logsDir, logFile);

        LoggerFactory.getLogger(Application.class).debug("Logger configuration completed after " + (System.currentTimeMillis() - startTime) + "ms");

        // RxJava
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            // Every error that reaches RxJava's global handler, such as one emitted after a
            // subscriber has disposed, comes here. It is logged and not rethrown, so RxJava's
            // default of passing it to the thread's uncaught exception handler does not apply.
            @Override public void accept(Throwable e) {
                // Interrupted I/O errors are dropped without any log line.
                if (e instanceof InterruptedIOException) {
                    // Interrupted I/O is ignored
                    return;
                }

                LoggerFactory.getLogger(Application.class).error("Unhandled exception: " + e.getMessage(), e);
            }
        });

        // Placed before the component is built and before the crash reporter starts, so Firebase
        // is ready for anything created during injection.
        this._initFirebase();

        // Initialize the dependencies injector
        ApplicationComponent applicationComponent = DaggerApplicationComponent
                .builder()
                .contextModule(new ContextModule(this))
                .networkModule(new NetworkModule())
                .applicationModule(new ApplicationModule(this))
                .build();

        LoggerFactory.getLogger(Application.class).debug("Dependency configuration completed after " + (System.currentTimeMillis() - startTime) + "ms");
        // From here on the injected fields are usable; any line that reads one of them must stay
        // below this call.
        this.setInjector(applicationComponent);

        LoggerFactory.getLogger(Application.class).debug("Dependency injection completed after " + (System.currentTimeMillis() - startTime) + "ms");

        // Setup app theme
        AppCompatDelegate.setDefaultNightMode(_preferencesManager.getGeneralTheme());

        // Initialize 3rd parties
        this._initCrashReporter();
        // Must run before the publish call, which reads _isNewInstall and _installTimestamp; moved
        // after it, the event would carry false and 0.
        this._initApplicationLifecycle();
        this._logAppStartup();
        this._initFacebook();
        this._initAppsFlyer();

        // Bind the system notifications service
        Intent systemNotificationsServiceIntent = new Intent(this, SystemNotificationsService.class);
        // Both callbacks are empty: the binder is never used, and the binding only creates the
        // service and keeps it alive.
        ServiceConnection conn = new ServiceConnection() {
            @Override public void onServiceConnected(ComponentName componentName, IBinder iBinder) {}
            @Override public void onServiceDisconnected(ComponentName componentName) {}
        };

        // BIND_AUTO_CREATE creates the service if it is not running. This class never unbinds, so
        // the binding lasts as long as the process.
        this.bindService(systemNotificationsServiceIntent, conn, Application.BIND_AUTO_CREATE);

        // Notify the app is started
        _bus.publish(EventQueues.APPLICATION_STARTED, ApplicationStartedEvent.started(_isNewInstall, _installTimestamp, (System.currentTimeMillis() - startTime)));

        LoggerFactory.getLogger(Application.class).debug("Application startup completed in " + (System.currentTimeMillis() - startTime) + "ms");
    }

    private void _initFirebase() {
        // Must precede FirebaseAppCheck.getInstance(), which needs the default FirebaseApp to
        // exist.
        FirebaseApp.initializeApp(this);

        FirebaseAppCheck firebaseAppCheck = FirebaseAppCheck.getInstance();
        // With auto refresh off, App Check tokens are not refreshed in the background and are
        // fetched only when a call asks for one.
        firebaseAppCheck.setTokenAutoRefreshEnabled(false);
        // Play Integrity becomes the provider that App Check uses to obtain its tokens.
        firebaseAppCheck.installAppCheckProviderFactory(PlayIntegrityAppCheckProviderFactory.getInstance());
    }

    private void _initFacebook() {
        // Pins the Graph API version used by the SDK's requests.
        FacebookSdk.setGraphApiVersion("v16.0");

        // Together with the next two calls, this turns off advertiser ID collection, limits event
        // and data usage, and sets a data processing option with country and state both 0.
        FacebookSdk.setAdvertiserIDCollectionEnabled(false);

        FacebookSdk.setLimitEventAndDataUsage(this, true);

        FacebookSdk.setDataProcessingOptions(new String[] { "LDU" }, 0, 0);
    }

    private void _initAppsFlyer() {
        // The dev key comes from the injected config. With a null conversion listener, no
        // attribution data callback is registered.
        AppsFlyerLib.getInstance().init(_appConfig.getAppsFlyerDevKey(), null, this);
        // Anonymizes the user and turns off advertising identifiers and Android ID collection
        // before any events are sent.
        AppsFlyerLib.getInstance().anonymizeUser(true);
        AppsFlyerLib.getInstance().setDisableAdvertisingIdentifiers(true);
        AppsFlyerLib.getInstance().setCollectAndroidID(false);

        // OneLink template
        AppsFlyerLib.getInstance().setAppInviteOneLink("ONELINK_TEMPLATE_ID");

        // Keeps the SDK's own debug logging off.
        AppsFlyerLib.getInstance().setDebugLog(false);
    }

    /**
     * Throws IllegalStateException if called before onCreate has run setInjector, instead of
     * returning null.
     */
    public static ApplicationComponent injector() {
        if (Application.appComponent == null) {
            throw new IllegalStateException("Global app injector should be initialised in onCreate()");
        }

        return Application.appComponent;
    }

    /**
     * Public so a different component can be swapped in. A second call only logs a warning,
     * replaces the static component and re-injects this instance's fields from the new one.
     */
    public void setInjector(ApplicationComponent appComponent) {
        if (Application.appComponent != null) {
            LoggerFactory.getLogger(Application.class).warn("Replacing injector");
        }

        Application.appComponent = appComponent;
        Application.appComponent.inject(this);
    }

    /**
     * The logging configuration is set programmatically: a rolling log file and logcat.
     */
    private void _initLogger(File logsDir, File logFile) {
        // mkdir creates only the last directory level, which is enough because the app files dir
        // already exists.
        if (!logsDir.exists()) {
            logsDir.mkdir();
        }

        LoggerContext loggerContext = (LoggerContext) org.slf4j.LoggerFactory.getILoggerFactory();
        // reset() drops any configuration logback loaded on its own, so only the appenders added
        // below and in _initCrashReporter stay attached.
        loggerContext.reset();

        // General pattern encoder, used to generate the final string
        PatternLayoutEncoder fileEncoder = new PatternLayoutEncoder();
        fileEncoder.setContext(loggerContext);
        fileEncoder.setPattern("%date{ISO8601} [%thread] %-5level %logger{20} - %msg%n");
        fileEncoder.start();

        // Configure rolling file appender
        RollingFileAppender fileAppender = new RollingFileAppender();
        FixedWindowRollingPolicy fileAppenderRollingPolicy = new FixedWindowRollingPolicy();
        // With min and max index both 1, a roll renames log.0.txt to log.1.txt, overwriting the
        // previous backup. At most two files exist: the active one and one backup.
        fileAppenderRollingPolicy.setMinIndex(1);
        fileAppenderRollingPolicy.setMaxIndex(1); // 1 to keep only one backup
        // %i is replaced by the rolling index, so the single backup is logs/log.1.txt.
        fileAppenderRollingPolicy.setFileNamePattern(new File(logsDir, "log.%i.txt").getAbsolutePath());
        fileAppenderRollingPolicy.setContext(loggerContext);
        // The rolling policy takes the active file name from its parent appender when it renames.
        fileAppenderRollingPolicy.setParent(fileAppender);

        SizeBasedTriggeringPolicy triggeringPolicy = new SizeBasedTriggeringPolicy();
        // A roll is triggered once the active file exceeds 1024 KB, so the two files together hold
        // about 2 MB.
        triggeringPolicy.setMaxFileSize(FileSize.valueOf("1024KB"));
        triggeringPolicy.setContext(loggerContext);

        fileAppender.setContext(loggerContext);
        fileAppender.setFile(logFile.getAbsolutePath());
        fileAppender.setEncoder(fileEncoder);
        fileAppender.setAppend(true);
        fileAppender.setPrudent(false); // not supported in combination with FixedWindowRollingPolicy
        fileAppender.setTriggeringPolicy(triggeringPolicy);

        fileAppender.setRollingPolicy(fileAppenderRollingPolicy);

        // Prints the context's status messages so configuration problems show up on standard
        // output.
        StatusPrinter.print(loggerContext);

        // Both policies are started before the appender, which needs them running when it opens
        // the file.
        fileAppenderRollingPolicy.start();
        triggeringPolicy.start();
        fileAppender.start();

        // Wrap the file appender into an AsyncAppender, so writing to the log files doesn't block
        ch.qos.logback.classic.AsyncAppender fileAppenderAsync = new ch.qos.logback.classic.AsyncAppender();
        fileAppenderAsync.setContext(loggerContext);
        // The file appender is attached only through this wrapper, which queues events and writes
        // them on its own thread, so callers never wait on disk I/O.
        fileAppenderAsync.addAppender(fileAppender);
        fileAppenderAsync.start();

        // Create logcat appender
        PatternLayoutEncoder logcatEncoder = new PatternLayoutEncoder();
        logcatEncoder.setContext(loggerContext);
        // Logcat already shows its own timestamp and level, so this pattern keeps only the thread
        // and the message.
        logcatEncoder.setPattern("[%thread] %msg%n");
        logcatEncoder.start();

        LogcatAppender logcatAppender = new LogcatAppender();
        logcatAppender.setContext(loggerContext);
        logcatAppender.setEncoder(logcatEncoder);
        logcatAppender.start();

        // Wrap the logcat appender into an AsyncAppender, so writing to logcat doesn't block
        ch.qos.logback.classic.AsyncAppender logcatAppenderAsync = new ch.qos.logback.classic.AsyncAppender();
        logcatAppenderAsync.setContext(loggerContext);
        logcatAppenderAsync.addAppender(logcatAppender);
        logcatAppenderAsync.start();

        // Log level
        ch.qos.logback.classic.Logger log1 = (ch.qos.logback.classic.Logger) org.slf4j.LoggerFactory.getLogger("com.telmezo");
        // Application classes under com.telmezo log at INFO and above, so the debug timing lines
        // in onCreate are dropped. The root logger stays at logback's default DEBUG after reset(),
        // so third-party debug output still reaches both appenders.
        log1.setLevel(Level.INFO);

        // Configure the root logger in order to print our application logs as well as 3rd party
        // modules logs
        ch.qos.logback.classic.Logger log2 = (ch.qos.logback.classic.Logger) org.slf4j.LoggerFactory.getLogger(Logger.ROOT_LOGGER_NAME);
        // Loggers under com.telmezo inherit both appenders from the root, so application and
        // third-party logs share the same outputs.
        log2.addAppender(logcatAppenderAsync);
        // Only the async wrappers are attached, never the inner appenders, so each event is
        // written once per output.
        log2.addAppender(fileAppenderAsync);
    }

    /**
     * Get the logs dir.
     *
     * @return logs dir
     */
    public File getLogsDir() {
        // Returns the directory that holds log.0.txt and log.1.txt.
        return _logsDir;
    }

    private void _initCrashReporter() {
        // The crash reporter is started before its appender is attached, so log events forwarded
        // to it arrive after start.
        _crashReporter.start();

        LoggerContext loggerContext = (LoggerContext) org.slf4j.LoggerFactory.getILoggerFactory();
        FirebaseCrashlyticsLogsAppender crashReporterAppender = new FirebaseCrashlyticsLogsAppender();
        crashReporterAppender.setContext(loggerContext);
        // The filter from createMinLevelFilter decides which levels are forwarded; lower levels
        // still reach the file and logcat.
        crashReporterAppender.addFilter(FirebaseCrashlyticsLogsAppender.createMinLevelFilter());
        crashReporterAppender.start();

        // Wrap the appender into an Async appender
        AsyncAppender crashReporterAppenderAsync = new ch.qos.logback.classic.AsyncAppender();
        crashReporterAppenderAsync.setContext(loggerContext);
        crashReporterAppenderAsync.addAppender(crashReporterAppender);
        crashReporterAppenderAsync.start();

        ch.qos.logback.classic.Logger log2 = (ch.qos.logback.classic.Logger) org.slf4j.LoggerFactory.getLogger(Logger.ROOT_LOGGER_NAME);
        // Added to the root logger, so every logger that passes its level check also feeds the
        // crash reporter, alongside the two appenders from _initLogger.
        log2.addAppender(crashReporterAppenderAsync);
    }

    private void _initApplicationLifecycle() {
        // A stored install UUID marks an existing install; a null one means first launch.
        String installUUID = _preferencesManager.getInstallUUID();

        if (installUUID != null) {
            this._isNewInstall = false;
            this._installTimestamp = _preferencesManager.getInstallTimestamp();

            // Refresh the install uuid if old
            _preferencesManager.refreshInstallUUIDIfNeeded();
        } else {
            this._isNewInstall = true;
            this._installTimestamp = System.currentTimeMillis();

            // The UUID and the separate timestamp setter receive the same value, so both stored
            // records agree.
            _preferencesManager.setInstallUUID(UUID.randomUUID().toString(), this._installTimestamp);
            _preferencesManager.setInstallTimestamp(this._installTimestamp);
        }
    }

    private void _logAppStartup() {
        // Writes a block of INFO lines describing the app, device, user and storages, all under
        // one logger.
        org.slf4j.Logger logger = LoggerFactory.getLogger(Application.class);
        logger.info("--- APPLICATION STARTUP ---");

        DisplayMetrics displayMetrics = null;

        // Without resources there are no display metrics, and the screen field prints "N/A".
        if (this.context.getResources() != null) {
            displayMetrics = this.context.getResources().getDisplayMetrics();
        }

        Runtime runtime = Runtime.getRuntime();

        // The app identity values are written into the string as constants, not read from the
        // package manager.
        logger.info(
            "App:      " +
            "com.telmezo.android" +
            ", name = " + "4.39.4" +
            ", code = " + 1323 +
            ", date = " + "2025-06-27"
        );

        // Memory is maxMemory in whole megabytes: 268435456 / 1048576 gives "256MB". The screen
        // shows as, for example, "1080x2400 @2.75x 440dpi".
        logger.info(
            "Device:   " +
            "brand = " + Build.BRAND +
            ", model = " + Build.MODEL +
            ", product = " + Build.PRODUCT +
            ", memory = " + (runtime != null ? ((runtime.maxMemory() / 1048576L) + "MB") : "N/A") +
            ", screen = " + (displayMetrics != null ? (displayMetrics.widthPixels + "x" + displayMetrics.heightPixels + " @" + (displayMetrics.density + "x " + displayMetrics.densityDpi + "dpi")) : "N/A") +
            ", api level = " + Build.VERSION.SDK_INT +
            ", version = " + Build.VERSION.RELEASE +
            ", arch = " + Build.CPU_ABI + " / " + Build.CPU_ABI2 +
            ", locale = " + Locale.getDefault().toString() +
            ", timezone = " + TimeZone.getDefault().getID() + " " + TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT, Locale.US)
        );

        // A null user is logged as unauthenticated, with no other user fields.
        User user = _userManager.getLoggedUser();

        if (user == null) {
            logger.info("User:     authenticated = false");
        } else {
            logger.info(
                "User:     " +
                "authenticated = true" +
                ", user_id = " + user.getUserId() +
                ", fullname = " + user.getFullname() +
                ", plan = " + user.getPlan()
            );
        }

        // Get the list of storages
        _storageManager.getStorages().subscribeOn(RxSchedulers.io()).observeOn(RxSchedulers.mainThread()).subscribe(new DefaultObserver<List<Storage>>() {
            // The storage query runs on the I/O scheduler and the lines are logged on the main
            // thread, so they may come after the started event.
            @Override
            protected void _onNext(List<Storage> storages) {
                // One line per storage, giving free space in formatted bytes and the absolute
                // path; an empty list logs nothing.
                for (Storage storage : storages) {
                    logger.info(
                        "Storage:  " +
                        "type = " + storage.getType() +
                        ", free = " + FormatUtil.formatBytes(storage.getAvailableSpace()) +
                        ", path = " + storage.getFile().getAbsolutePath()
                    );
                }
            }
        });
    }
}
