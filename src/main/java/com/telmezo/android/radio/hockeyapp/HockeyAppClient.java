package com.telmezo.android.radio.hockeyapp;

import android.app.Activity;
import android.content.Context;

import com.telmezo.data.config.AppConfig;
import com.telmezo.data.managers.SupportManager;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.models.User;
import com.telmezo.data.util.FileUtil;

import java.io.File;
import java.lang.ref.WeakReference;

import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.CrashManagerListener;
import net.hockeyapp.android.UpdateManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class covers two main features for an end-user:
 * 1. Update your app - it will check for a new version and install it
 * 2. Send crash to HockeyApp - it will send crash reports and confirm them
 */
public class HockeyAppClient {

    private static final Logger LOGGER = LoggerFactory.getLogger(HockeyAppClient.class);

    private final Context _context;
    private final AppConfig _config;
    private final UserManager _userManager;
    private final SupportManager _supportManager;
    private final boolean _crashEnabled;
    private final boolean _updateEnabled;

    private CrashManagerListener _crashListener;

    public HockeyAppClient(Context context, AppConfig config, UserManager userManager, SupportManager supportManager) {
        _context = context;
        _config = config;
        _userManager = userManager;
        _supportManager = supportManager;

        // Both flags are read once here, so later config changes have no effect on this instance.
        _crashEnabled = config.isHockeyAppCrashEnabled();
        _updateEnabled = config.isHockeyAppUpdateEnabled();

        _init();
    }

    private void _init() {
        // With crash reporting disabled, the listener stays null and CrashManager is never
        // initialized. The other crash methods return early for the same reason.
        if (!_crashEnabled) {
            return;
        }

        // Register listener for extra options
        _crashListener = new CrashManagerListener() {

            @Override
            public String getUserID() {
                // Include our USER_ID in the crash report
                User user = _userManager.getLoggedUser();
                // The user id is sent as a decimal string, or null when nobody is logged in.
                return (user != null ? user.getUserId() + "" : null);
            }

            @Override
            public String getDescription() {
                // Sections are support details, four newlines, then the tail of the uncompressed
                // log file.
                String description = "";
                File logs = null;

                try {
                    description = _supportManager.getSupportDetails() + "\n\n\n\n";
                    logs = _supportManager.getUncompressedLogs();

                    if (logs != null) {
                        String tail = FileUtil.tailFile(logs, 1000);
                        description += (tail != null ? tail : "");
                    }

                } catch(Exception e) {
                    // A failure keeps whatever was built so far. That is an empty string if the
                    // support details failed, and the details without logs if reading the log
                    // failed.
                    LOGGER.warn("Unexpected expection while preparing details/logs for hockeyapp: " + e.getMessage(), e);

                } finally {
                    // Drop logs temporary log file
                    if (logs != null) {
                        logs.delete();
                    }
                }

                return description;
            }

            @Override
            public boolean shouldAutoUploadCrashes() {
                // Reports are sent without asking the user.
                return true;
            }
        };

        // Register crash manager
        CrashManager.initialize(_context, _config.getHockeyAppId(), _crashListener);
    }

    /**
     * Check if there are new crash reports to send
     */
    public void checkForCrashes() {
        if (!_crashEnabled) {
            return;
        }

        // The same listener is passed again so that sent reports carry the user id and
        // description.
        CrashManager.execute(_context, _crashListener);
    }

    /**
     * Check if there are stored and unsent crashes
     *
     * @param context context to hold a weak reference to it
     * @return true if there are recent reports
     */
    public boolean hasRecentCrashes(Context context) {
        if (!_crashEnabled) {
            return false;
        }

        // The weak reference keeps CrashManager from holding the context alive. Any stored trace
        // counts as a recent crash.
        return (CrashManager.hasStackTraces(new WeakReference<Context>(context)) > 0);
    }

    /**
     * Check for updates.
     *
     * @param activity base activity of your project
     */
    public void checkForUpdates(Activity activity) {
        if (!_updateEnabled) {
            return;
        }

        // Updates have their own flag, so they work independently of crash reporting.
        UpdateManager.register(activity, _config.getHockeyAppId());
    }

    /**
     * Unregister for updates.
     */
    public void unregisterForUpdates() {
        if (!_updateEnabled) {
            return;
        }

        UpdateManager.unregister();
    }

}
