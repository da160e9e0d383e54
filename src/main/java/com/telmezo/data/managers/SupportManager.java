/*
 * Builds and sends problem reports with app and device details appended. createDiscussion
 * assembles DiscussionParameters, attaches the first log file if it exists and publishes a
 * creating event. It then posts through the repository on the io scheduler and publishes success
 * or failure on the main thread. The email path instead returns an Observable of a mailto intent
 * for the caller to start. Both paths use getSupportDetails and _firstLine, so titles, subjects
 * and trailing details match.
 */
package com.telmezo.data.managers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.config.AppConfig;
import com.telmezo.data.config.AppEnvironment;
import com.telmezo.data.events.CreateDiscussionStateChangeEvent;
import com.telmezo.data.events.EventQueues;
import com.telmezo.data.models.DiscussionParameters;
import com.telmezo.data.models.User;
import com.telmezo.data.repositories.SupportRepository;
import com.telmezo.data.rx.DefaultObserver;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.data.util.StringUtil;

import io.reactivex.Observable;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sends the user's problem reports: in the app, as a help discussion with the app logs attached
 * (CREATE_DISCUSSION_STATE_CHANGE tells the outcome), or by email when a support address is set.
 */
public class SupportManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(SupportManager.class);

    private final Context _context;
    private final AppEnvironment _environment;
    private final AppConfig _appConfig;
    private final UserManager _userManager;
    private final EventBus _bus;
    private final SupportRepository _repository;

    public SupportManager(Context context, AppEnvironment environment, AppConfig appConfig, UserManager userManager, EventBus bus, SupportRepository repository) {
        _context = context;
        _environment = environment;
        _appConfig = appConfig;
        _userManager = userManager;
        _bus = bus;
        _repository = repository;
    }

    public boolean supportInAppReporting() {
        // In-app reporting is always offered.
        return true;
    }

    public boolean supportEmailReporting() {
        // Email is offered only when the environment has a non-empty support address.
        return !StringUtil.isEmpty(_environment.getSupportEmail());
    }

    /**
     * Posts the report; a null email means the logged user's one.
     */
    public void createDiscussion(String email, String message) {
        // The title keeps at most the first 60 characters of the message's first line, while the
        // body holds the whole message followed by the support details.
        DiscussionParameters params = new DiscussionParameters()
            .addTitle("Android app: " + _firstLine(message))
            .addMessage(message + "\n\n" + getSupportDetails());
        if (email != null) {
            params.addEmail(email);
        }
        // Only log.0.txt in the logs folder under the app's files directory is attached; a missing
        // file just means no attachment.
        File logs = new File(new File(_context.getFilesDir(), "logs"), "log.0.txt");
        if (logs.exists()) {
            params.addAttachment(logs);
        }

        // Published before the request starts, so a listener sees creating even when the request
        // fails at once.
        _bus.publish(EventQueues.CREATE_DISCUSSION_STATE_CHANGE, CreateDiscussionStateChangeEvent.creating());

        _repository.createSupportDiscussion(params.build())
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new DefaultObserver() {
                // Success is reported on completion rather than on an emitted item, because the
                // discussion call returns nothing the screen uses.
                @Override
                protected void _onCompleted() {
                    _bus.publish(EventQueues.CREATE_DISCUSSION_STATE_CHANGE, CreateDiscussionStateChangeEvent.createSuccess());
                }

                @Override
                protected void _onError(Throwable error) {
                    LOGGER.error("Error while creating support discussion: " + error.getMessage(), error);
                    _bus.publish(EventQueues.CREATE_DISCUSSION_STATE_CHANGE, CreateDiscussionStateChangeEvent.createFailure(error));
                }
            });
    }

    public Observable<Intent> createSupportEmailIntent() {
        // With an empty message, the subject is just the prefix and the body starts with the blank
        // lines and the details.
        return createSupportEmailIntent("");
    }

    /**
     * An email to the support address with the message and the app and device details.
     */
    public Observable<Intent> createSupportEmailIntent(final String message) {
        // fromCallable defers the work to subscription, so a missing address reaches the
        // subscriber as an onError IllegalStateException instead of being thrown here.
        return Observable.fromCallable(() -> {
            if (!supportEmailReporting()) {
                throw new IllegalStateException("No support email address");
            }
            // ACTION_SENDTO with a mailto URI targets email apps only.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + _environment.getSupportEmail()));
            intent.putExtra(Intent.EXTRA_SUBJECT, "Android app: " + _firstLine(message));
            intent.putExtra(Intent.EXTRA_TEXT, message + "\n\n" + getSupportDetails());
            return intent;
        });
    }

    /**
     * App version, device and user, to help the support answer.
     */
    public String getSupportDetails() {
        User user = _userManager.getLoggedUser();
        // With no logged user, the last line reads User: none.
        return "App: " + _appConfig.getAppVersion() + " (" + _appConfig.getAppBuildNumber() + ")"
            + "\nDevice: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE
            + "\nUser: " + (user != null ? user.getUserId() : "none");
    }

    private static String _firstLine(String message) {
        // Example: a message of two spaces, Crash on start, a line break and more text gives Crash
        // on start. A null message gives an empty string. A first line of 80 characters is cut to
        // its first 60.
        String line = message == null ? "" : message.trim().split("\n", 2)[0];
        return line.length() > 60 ? line.substring(0, 60) : line;
    }
}
