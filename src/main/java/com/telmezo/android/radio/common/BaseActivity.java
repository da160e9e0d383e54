/*
 * onCreate injects the shared managers, and onResume reports the screen name. A login check is
 * answered either synchronously or through AuthActivity: the request code and a payload Bundle go
 * out with the intent and come back through onActivityResult into onEnsureLoginResult. Subclasses
 * override that method for their own codes and pass the rest up. The Runnable form keeps one
 * pending action under its own request code.
 */
package com.telmezo.android.radio.common;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.telmezo.android.R;
import com.telmezo.android.radio.Application;
import com.telmezo.android.radio.auth.AuthActivity;
import com.telmezo.android.radio.background.BackgroundFetchManager;
import com.telmezo.android.radio.config.RadioAppConfig;
import com.telmezo.android.radio.firebase.analytics.FirebaseAnalyticsManager;
import com.telmezo.collections.bookmarks.BookmarkedEpisodesManager;
import com.telmezo.collections.favorites.FavoriteShowsManager;
import com.telmezo.collections.history.PlayedEpisodesManager;
import com.telmezo.collections.likes.LikedEpisodesManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.AppReviewManager;
import com.telmezo.data.managers.AudioLibraryAssetsManager;
import com.telmezo.data.managers.OwnedShowsManager;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.models.User;
import com.telmezo.data.notifications.NotificationsManager;
import com.telmezo.data.notifications.PushNotificationsManager;
import com.telmezo.data.supportersclub.SupportedShowsManager;
import com.telmezo.playback.PlaybackManager;

import javax.inject.Inject;

/**
 * Base of the app's activities: injects the shared managers, tracks the screen name, asks for a
 * login (ensureLogin / onEnsureLoginResult) or a permission (ensurePermission) before an action,
 * and runs the developer operations (processOptionItemSelection).
 */
public abstract class BaseActivity extends AppCompatActivity {

    // AuthActivity answers 2 once a user is logged in
    private static final int AUTH_RESULT_LOGGED = 2;
    /**
     * Only results whose data carries this extra are treated as login results.
     */
    private static final String EXTRA_LOGIN_REQUEST_PAYLOAD = "loginRequestPayload";
    /**
     * Reserved for ensureLogin(Runnable), so subclass codes must differ, as ChatActivity's 1001
     * does. It fits within the 16 bits allowed for activity request codes.
     */
    private static final int LOGIN_ACTION_REQUEST_CODE = 0x4c41;
    /**
     * Holds one pending action. A second call made before the first login finishes replaces it.
     */
    private Runnable _loginAction;

    @Inject protected EventBus _bus;
    @Inject protected PlaybackManager _playbackManager;
    @Inject protected UserManager _userManager;
    @Inject protected NotificationsManager _notificationsManager;
    @Inject protected FirebaseAnalyticsManager _analyticsManager;
    @Inject protected AppReviewManager _appReviewManager;
    @Inject protected RadioAppConfig _appConfig;
    @Inject protected PushNotificationsManager _pushNotificationsManager;
    @Inject protected BackgroundFetchManager _backgroundFetchManager;
    @Inject protected AudioLibraryAssetsManager _audioLibraryAssetsManager;
    @Inject protected FavoriteShowsManager _favoritesManager;
    @Inject protected LikedEpisodesManager _likesManager;
    @Inject protected BookmarkedEpisodesManager _bookmarksManager;
    @Inject protected PlayedEpisodesManager _playsManager;
    @Inject protected SupportedShowsManager _supportedManager;
    @Inject protected OwnedShowsManager _ownedManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection follows super.onCreate, so a subclass can use these fields once its own super
        // call returns.
        Application.injector().inject(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        String screenName = _getAnalyticsScreenName();
        if (screenName != null) {
            _analyticsManager.trackScreenName(screenName, this);
        }
    }

    /**
     * The screen name reported to analytics while this activity is resumed; null reports nothing.
     */
    protected String _getAnalyticsScreenName() {
        return null;
    }

    //
    // Login
    //

    /**
     * Calls onEnsureLoginResult at once when a user is logged in; otherwise opens the login screen
     * and calls it when that screen closes.
     */
    public void ensureLogin(int requestCode, @Nullable Bundle requestPayload) {
        // A null payload becomes an empty Bundle, so onEnsureLoginResult never receives null from
        // this path.
        Bundle payload = requestPayload != null ? requestPayload : new Bundle();
        User user = _userManager.getLoggedUser();

        // When a user is already logged in, the result arrives before ensureLogin returns.
        if (user != null) {
            onEnsureLoginResult(requestCode, payload, true, user);
            return;
        }

        Intent intent = new Intent(this, AuthActivity.class);
        intent.putExtra(EXTRA_LOGIN_REQUEST_PAYLOAD, payload);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Runs onLoggedIn at once when a user is logged in; otherwise opens the login screen and runs
     * it when the login succeeds.
     */
    public void ensureLogin(Runnable onLoggedIn) {
        // Stored first, because a logged-in user makes the nested call run the action immediately.
        _loginAction = onLoggedIn;
        ensureLogin(LOGIN_ACTION_REQUEST_CODE, null);
    }

    protected void onEnsureLoginResult(int requestCode, Bundle loginRequestPayload, boolean success, User user) {
        // Other codes do nothing here, so subclasses handle theirs and pass the rest up.
        if (requestCode == LOGIN_ACTION_REQUEST_CODE && success && _loginAction != null) {
            // The field is cleared before the action runs, so an action that calls
            // ensureLogin(Runnable) again keeps its new pending action.
            Runnable action = _loginAction;
            _loginAction = null;
            action.run();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results without the payload extra are ignored here, including those from non-login
        // activities and a screen closed without data.
        if (data == null || !data.hasExtra(EXTRA_LOGIN_REQUEST_PAYLOAD)) {
            return;
        }

        Bundle payload = data.getBundleExtra(EXTRA_LOGIN_REQUEST_PAYLOAD);
        User user = _userManager.getLoggedUser();
        // Success needs both resultCode 2 and a user logged in now. For example, RESULT_OK (-1)
        // gives false even when a user is present.
        onEnsureLoginResult(requestCode, payload != null ? payload : new Bundle(), resultCode == AUTH_RESULT_LOGGED && user != null, user);
    }

    //
    // Permissions
    //

    /**
     * Asks for the permission unless it is granted; the rationale message, when given, is shown
     * first if the system says it should be.
     */
    public void ensurePermission(String permission, int requestCode, @Nullable String rationaleMessage, @Nullable Bundle requestPayload) {
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // Without a message, or when the system gives no reason to explain, the request goes out
        // at once. Cancel drops it. The result arrives in onRequestPermissionsResult under
        // requestCode.
        if (rationaleMessage != null && ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            new AlertDialog.Builder(this)
                .setMessage(rationaleMessage)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> ActivityCompat.requestPermissions(this, new String[] { permission }, requestCode))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
            return;
        }

        ActivityCompat.requestPermissions(this, new String[] { permission }, requestCode);
    }

    //
    // Developer operations
    //

    public boolean processOptionItemSelection(int itemId) {
        // Returns false for unknown ids so the caller can handle them itself. Both sync items run
        // the same calls, and only action_sync_full passes full as true.
        if (itemId == R.id.action_sync || itemId == R.id.action_sync_full) {
            boolean full = itemId == R.id.action_sync_full;

            _favoritesManager.sync(full);
            _likesManager.sync(full);
            _bookmarksManager.sync(full);
            _playsManager.sync(full);
            _supportedManager.sync(full);
            _ownedManager.sync(full);
            _notificationsManager.sync(full);
            // The push sync takes no flag, so it is the same for both items.
            _pushNotificationsManager.sync();
            _audioLibraryAssetsManager.sync(full);
            return true;
        }

        if (itemId == R.id.action_bg_fetch) {
            _backgroundFetchManager.performFetch();
            return true;
        }

        if (itemId == R.id.action_review) {
            _appReviewManager.openPlayStoreReview(this);
            return true;
        }

        return false;
    }
}
