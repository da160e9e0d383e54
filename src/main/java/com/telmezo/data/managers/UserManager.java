/*
 * Keeps the signed-in session (API token, logged user and time of the last profile sync) in memory
 * and mirrors it into PreferencesManager for the rest of the app. Construction restores stored
 * state, migrating legacy serialized SharedPreferences entries once. It then gives any token to
 * ApiClient, registers a "user" job queue and subscribes to bus events for auth invalidation, push
 * notifications and app activation. Every login flow publishes an auth-start event and chains the
 * repository login with a getMe call into a Pair. HandleAuthResult stores both halves and
 * announces success or failure, while logout clears everything and queues a token invalidation
 * job.
 */
package com.telmezo.data.managers;

import android.content.SharedPreferences;

import com.telmezo.data.api.ApiClient;
import com.telmezo.data.api.ApiToken;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.bus.EventQueue;
import com.telmezo.data.edit.Editor;
import com.telmezo.data.edit.UserChanges;
import com.telmezo.data.events.AppStateChangeEvent;
import com.telmezo.data.events.AuthInvalidationEvent;
import com.telmezo.data.events.AuthStateChangeEvent;
import com.telmezo.data.events.EditUserStateChangeEvent;
import com.telmezo.data.events.EventQueues;
import com.telmezo.data.events.LoggedUserUpdatedEvent;
import com.telmezo.data.events.PushNotificationReceivedEvent;
import com.telmezo.data.events.UserBlockStateChangeEvent;
import com.telmezo.data.events.UserUnblockStateChangeEvent;
import com.telmezo.data.managers.jobs.ApiTokenInvalidation;
import com.telmezo.data.models.ApiTokenModel;
import com.telmezo.data.models.AuthSSO;
import com.telmezo.data.models.PushNotification;
import com.telmezo.data.models.User;
import com.telmezo.data.models.UserModel;
import com.telmezo.data.queues.JobFactory;
import com.telmezo.data.queues.Queue;
import com.telmezo.data.queues.QueuesManager;
import com.telmezo.data.queues.jobs.Job;
import com.telmezo.data.repositories.AppCheckRepository;
import com.telmezo.data.repositories.UserRepository;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.DefaultObserver;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.data.util.ObjectUtil;
import com.telmezo.data.util.Pair;
import com.telmezo.data.util.SerializationUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * User related methods manager.
 */
public class UserManager {

    private final static Logger LOGGER = LoggerFactory.getLogger(UserManager.class);

    private final UserRepository      _repository;
    private final EventBus            _bus;
    private final ApiClient           _api;
    /**
     * Used only to read and delete the legacy session keys during migration; it may be null, in
     * which case migration is skipped.
     */
    private final SharedPreferences   _preferences;
    /**
     * Current store for token, user, last sync time and the cached playback AuthSSO token; every
     * state change below is written here too.
     */
    private final PreferencesManager  _preferencesManager;
    private final QueuesManager       _queues;
    private final AppCheckRepository  _appCheck;

    /**
     * User state
     */
    private ApiTokenModel _apiToken;
    /**
     * Set and cleared together with _apiToken by HandleAuthResult and logout; isUserLogged needs
     * both to be non-null.
     */
    private UserModel     _loggedUser;
    /**
     * Epoch milliseconds from the main-thread scheduler of the last successful user fetch; logout
     * resets it to 0, and HandleAppStateChange compares against it.
     */
    private long          _lastSync;

    /**
     * User specific jobs
     */
    private final Queue _queue;

    /**
     * Construct the class
     */
    public UserManager(
        UserRepository repository,
        EventBus bus,
        ApiClient api,
        SharedPreferences preferences,
        PreferencesManager preferencesManager,
        QueuesManager queues,
        AppCheckRepository appCheck
    ) {
        _repository = repository;
        _bus = bus;
        _api = api;
        _preferences = preferences;
        _preferencesManager = preferencesManager;
        _queues = queues;
        _appCheck = appCheck;
        // Runs before the token check below, so a session restored from storage is already on
        // ApiClient before any listener can fire.
        _loadDataFromPreferences();

        /* Initialize api client */
        if (_apiToken != null) {
            // ApiClient works with the legacy ApiToken type, so the stored model is converted.
            _api.setApiToken(_apiToken.toOldModel());
        }

        /* Queue */
        _queue = new Queue.Builder("user")
            .factory(new JobFactory() {
                // Rebuilds queued jobs from their id and payload; only "token_invalidation" is
                // recognised, the user and apiToken arguments are ignored, and any other id yields
                // null.
                @Override
                public Job create(String id, User user, ApiToken apiToken, JSONObject payload) {
                    if ("token_invalidation".equals(id)) {
                        return ApiTokenInvalidation.fromPayload(payload, _repository);
                    }
                    return null;
                }
            })
            .build();
        // Registration lets QueuesManager run the ApiTokenInvalidation jobs that logout adds to
        // this queue.
        _queues.registerQueue(_queue);

        /* Register listeners */
        _bus.queue(EventQueues.AUTH_INVALIDATION)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new HandleAuthInvalidation());

        // A push notification may ask for a user sync; see HandlePushNotification.
        _bus.queue(EventQueues.PUSH_NOTIFICATION_RECEIVE)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new HandlePushNotification());

        // App activation may trigger the weekly sync in HandleAppStateChange.
        _bus.queue(EventQueues.APP_STATE_CHANGE)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new HandleAppStateChange());
    }

    /**
     * Load data from preferences
     */
    private void _loadDataFromPreferences() {
        // Get stored token, user and last sync
        _apiToken = _preferencesManager.getApiToken();
        _loggedUser = _preferencesManager.getLoggedUser();
        // Read even if token or user is missing; the legacy migration below does not change it.
        _lastSync = _preferencesManager.getLoggedUserLastSync();

        // If new ones are empty get old ones and convert them
        if (_apiToken == null && _loggedUser == null && _preferences != null) {
            final ApiToken oldToken = (ApiToken) SerializationUtil.deserializeBase64(
                _preferences.getString("spApiToken", null)
            );
            final User oldUser = (User) SerializationUtil.deserializeBase64(
                _preferences.getString("spLoggedUserV2", null)
            );

            // Both legacy values must deserialize; if only one does, nothing is converted and the
            // old keys stay in place.
            if (oldToken != null && oldUser != null) {

                // Set converted
                _apiToken = oldToken.toNewModel();
                _loggedUser = oldUser.toNewModel();

                // Save to new preferences
                _preferencesManager.setApiToken(_apiToken);
                _preferencesManager.setLoggedUser(_loggedUser);

                // The old keys are removed only after the new values are saved, so migration
                // happens at most once. The legacy last sync key is dropped without being carried
                // over.
                _preferences.edit()
                    .remove("spApiToken")
                    .remove("spLoggedUserV2")
                    .remove("spLoggedUserLastSync")
                    .apply();
            }
        }
    }

    /**
     * Get logged in api token
     */
    public ApiToken getApiToken() {
        // Converts to the legacy model on every call, so callers get a new object each time, or
        // null when no token is held.
        return _apiToken == null ? null : _apiToken.toOldModel();
    }

    /**
     * Get logged in user
     */
    public User getLoggedUser() {
        // Same conversion as getApiToken; null when no user is held.
        return _loggedUser == null ? null : _loggedUser.toOldModel();
    }

    /**
     * Get logged in user id, if any
     */
    public int getLoggedUserId() {
        if (_loggedUser != null) {
            return _loggedUser.getUserId();
        } else {
            // 0 stands for "no logged user" to callers that need an int id.
            return 0;
        }
    }

    /**
     * Return true if an user is logged in
     */
    public boolean isUserLogged() {
        // A restored state with only one of the two values counts as logged out.
        return _apiToken != null && _loggedUser != null;
    }

    /**
     * Sync logged user
     */
    public void syncUser() {
        if (!isUserLogged()) {
            return;
        }

        // Uses the current token explicitly; on success HandleUserUpdate replaces the user, stamps
        // _lastSync and announces the update, and errors go to DefaultObserver.
        _repository.getMe(_apiToken.toOldModel())
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new HandleUserUpdate());
    }

    /**
     * Authenticate with credentials
     */
    public void authenticateWithCredentials(final String username, final String password) {
        // The start event is published synchronously, before the request; the outcome arrives
        // later on the main thread through HandleAuthResult with the same channel.
        _bus.publish(EventQueues.AUTH_STATUS_CHANGE, AuthStateChangeEvent.authStart(AuthStateChangeEvent.Channel.CREDENTIALS));

        // MergeWithMe turns the returned token into a (User, ApiToken) pair, so the user is
        // fetched before any state is stored.
        _repository.authenticateWithCredentials(username, password)
            .flatMap(new MergeWithMe())
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new HandleAuthResult(AuthStateChangeEvent.Channel.CREDENTIALS));
    }

    /**
     * Authenticate with facebook
     */
    public void authenticateWithFacebook(final String facebookAccessToken, boolean suppressFriendsRequest) {
        // Same flow as credentials, tagged with the FACEBOOK channel.
        _bus.publish(EventQueues.AUTH_STATUS_CHANGE, AuthStateChangeEvent.authStart(AuthStateChangeEvent.Channel.FACEBOOK));

        _repository.authenticateWithFacebook(facebookAccessToken, suppressFriendsRequest)
            .flatMap(new MergeWithMe())
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new HandleAuthResult(AuthStateChangeEvent.Channel.FACEBOOK));
    }

    /**
     * Authenticate with Twitter
     */
    public void authenticateWithTwitter(final String accessToken, final String accessTokenSecret, boolean suppressFriendsRequest) {
        // Same flow as credentials, tagged with the TWITTER channel.
        _bus.publish(EventQueues.AUTH_STATUS_CHANGE, AuthStateChangeEvent.authStart(AuthStateChangeEvent.Channel.TWITTER));

        _repository.authenticateWithTwitter(accessToken, accessTokenSecret, suppressFriendsRequest)
            .flatMap(new MergeWithMe())
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new HandleAuthResult(AuthStateChangeEvent.Channel.TWITTER));
    }

    /**
     * Authenticate with Google
     */
    public void authenticateWithGoogle(final String googleServerAuthCode, boolean suppressFriendsRequest) {
        // Same flow as credentials, tagged with the GOOGLE channel.
        _bus.publish(EventQueues.AUTH_STATUS_CHANGE, AuthStateChangeEvent.authStart(AuthStateChangeEvent.Channel.GOOGLE));

        _repository.authenticateWithGoogle(googleServerAuthCode, suppressFriendsRequest)
            .flatMap(new MergeWithMe())
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new HandleAuthResult(AuthStateChangeEvent.Channel.GOOGLE));
    }

    /**
     * Authenticate with signup
     */
    public void authenticateWithSignup(final String email, final String password, final String username) {
        // Same start event as the other channels, tagged SIGNUP.
        _bus.publish(EventQueues.AUTH_STATUS_CHANGE, AuthStateChangeEvent.authStart(AuthStateChangeEvent.Channel.SIGNUP));

        // Signup first needs a security token from AppCheckRepository; observeOn(io) moves the
        // signup request and getMe off whatever thread emits that token.
        _appCheck.fetchSecurityToken()
            .observeOn(RxSchedulers.io())
            .flatMap(token -> _repository.authenticateWithSignup(email, password, username, token))
            .flatMap(new MergeWithMe())
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new HandleAuthResult(AuthStateChangeEvent.Channel.SIGNUP));
    }

    /**
     * Logout a specific user
     */
    public void logout() {
        if (!isUserLogged()) {
            return;
        }

        // Backup values to perform invalidation
        final UserModel user = _loggedUser;
        // Copies are kept because the fields are cleared first, yet the invalidation job needs the
        // token and the logout event needs the user.
        final ApiTokenModel apiToken = _apiToken;

        // Clear instance values
        _loggedUser = null;
        _apiToken = null;
        // Resetting to 0 makes the next activation meet the weekly sync threshold, though syncUser
        // still returns early while logged out.
        _lastSync = 0;

        // Clear preferences
        _preferencesManager.setLoggedUser(null);
        _preferencesManager.setApiToken(null);
        _preferencesManager.setLoggedUserLastSync(null);
        // The cached playback token belongs to this session, so it is cleared too and cannot be
        // reused by the next user.
        _preferencesManager.setPlaybackAuthSSOToken(null);

        // Unset API client token
        _api.setApiToken(null);

        // Queue the job to invalidate the API token
        _queues.addJob(_queue, new ApiTokenInvalidation(apiToken.toOldModel(), _repository));

        // Emit logout event
        _bus.publish(EventQueues.AUTH_STATUS_CHANGE, AuthStateChangeEvent.logout(user.toOldModel()));
    }

    /**
     * Edit a specific user
     */
    public void edit(final Editor editor) {
        if (!isUserLogged()) {
            return;
        }

        final UserChanges  changes = new UserChanges();
        // The editor fills UserChanges synchronously, before the request is built, so only what it
        // set there is sent.
        editor.edit(changes);

        // Announced with the pre-edit user; the repository result later replaces it.
        _bus.publish(EventQueues.EDIT_USER_STATE_CHANGE, EditUserStateChangeEvent.editing(_loggedUser.toOldModel()));

        _repository.edit(getLoggedUserId(), changes.getChanges())
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new DefaultObserver<User>() {
                @Override
                protected void _onNext(User result) {
                    // The server's version of the user replaces the local one, not the local
                    // changes.
                    _loggedUser = result.toNewModel();

                    _preferencesManager.setLoggedUser(result.toNewModel());

                    _bus.publish(EventQueues.EDIT_USER_STATE_CHANGE, EditUserStateChangeEvent.editSuccess(result));
                    // Besides the edit result, LOGGED_USER_UPDATE is published so that any
                    // listener of user refreshes also sees the edited profile.
                    _bus.publish(EventQueues.LOGGED_USER_UPDATE, LoggedUserUpdatedEvent.create(result));
                }

                @Override
                protected void _onError(Throwable error) {
                    LOGGER.error("Error while editing user profile: " + error.getMessage(), error);

                    // On failure the in-memory and stored user are left unchanged.
                    _bus.publish(EventQueues.EDIT_USER_STATE_CHANGE, EditUserStateChangeEvent.editFailure(_loggedUser.toOldModel(), error));
                }
            });
    }

    /**
     * Block a user
     */
    public void blockUser(final User user) {
        if (!isUserLogged()) {
            LOGGER.warn("Unable to block user. No user signed in yet.");
            return;
        }

        // The blocking event is published before the request finishes; blocked or blockFailure
        // follows.
        _bus.publish(EventQueues.USER_BLOCK_STATE_CHANGE, UserBlockStateChangeEvent.blocking(user));

        // No observeOn here, so the completion and failure events are published on the io
        // scheduler, not the main thread.
        _repository.blockUser(getLoggedUser(), user)
            .subscribeOn(RxSchedulers.io())
            .subscribe(new DefaultObserver() {
                @Override
                protected void _onCompleted() {
                    _bus.publish(EventQueues.USER_BLOCK_STATE_CHANGE, UserBlockStateChangeEvent.blocked(user));
                }

                @Override
                protected void _onError(Throwable error) {
                    _bus.publish(EventQueues.USER_BLOCK_STATE_CHANGE, UserBlockStateChangeEvent.blockFailure(user));
                }
            });
    }

    /**
     * Unblock a user
     */
    public void unblockUser(final User user) {
        if (!isUserLogged()) {
            LOGGER.warn("Unable to unblock user. No user signed in yet.");
            return;
        }

        // Mirror of blockUser with the unblock events; its result is also published off the main
        // thread.
        _bus.publish(EventQueues.USER_UNBLOCK_STATE_CHANGE, UserUnblockStateChangeEvent.unblocking(user));

        _repository.unblockUser(getLoggedUser(), user)
            .subscribeOn(RxSchedulers.io())
            .subscribe(new DefaultObserver() {
                @Override
                protected void _onCompleted() {
                    _bus.publish(EventQueues.USER_UNBLOCK_STATE_CHANGE, UserUnblockStateChangeEvent.unblocked(user));
                }

                @Override
                protected void _onError(Throwable error) {
                    _bus.publish(EventQueues.USER_UNBLOCK_STATE_CHANGE, UserUnblockStateChangeEvent.unblockFailure(user));
                }
            });
    }

    /**
     * Authenticate a requested URL with the user
     */
    public Observable<String> getAuthenticatedUrl(String url) {
        // Without a logged user the original URL is passed through unchanged rather than failing.
        if (getLoggedUser() == null) {
            LOGGER.warn("Unable to authenticate url. No user signed in yet");
            return Observable.just(url);
        } else {
            // The repository response is cast to AuthSSO and only its login URL is emitted.
            return _repository.authenticateUrl(url)
                .subscribeOn(RxSchedulers.io())
                .map(response -> ((AuthSSO) response).getLoginUrl());
        }
    }

    /**
     * Get playback Auth SSO Token
     */
    public Observable getPlaybackAuthSSOToken() {
        // Without a logged user the observable completes without emitting.
        if (getLoggedUser() == null) {
            LOGGER.warn("Unable to fetch AuthSSO. No user signed in yet");
            return Observable.empty();
        } else {
            final AuthSSO authSSO = _preferencesManager.getPlaybackAuthSSOToken();

            // A cached token is reused until it reports expiry, avoiding a network call.
            if (authSSO != null && !authSSO.isExpired()) {
                return Observable.just(authSSO);
            }

            // Errors are swallowed into an empty completion, and each fetched token is cached in
            // PreferencesManager as it passes through.
            return _repository.getPlaybackToken()
                .subscribeOn(RxSchedulers.io())
                .onErrorResumeNext(Observable.empty())
                .doOnNext(token -> _preferencesManager.setPlaybackAuthSSOToken((AuthSSO) token));
        }
    }

    /**
     * Handle an user update
     */
    private class HandleUserUpdate extends DefaultObserver<User> {
        @Override
        protected void _onNext(User user) {
            _loggedUser = user.toNewModel();
            // Time comes from the same scheduler clock that HandleAppStateChange compares against.
            _lastSync = RxSchedulers.mainThread().now(TimeUnit.MILLISECONDS);

            _preferencesManager.setLoggedUser(_loggedUser);
            _preferencesManager.setLoggedUserLastSync(_lastSync);

            _bus.publish(EventQueues.LOGGED_USER_UPDATE, LoggedUserUpdatedEvent.create(user));
        }
    }

    /**
     * Merge a GetMe Request with auth result
     */
    private class MergeWithMe implements Function<ApiToken, Observable<Pair>> {
        @Override
        public Observable<Pair> apply(final ApiToken apiToken) {
            // getMe is called with the freshly issued token because ApiClient does not have it
            // yet; pairing keeps the user and that token together.
            return _repository.getMe(apiToken).map(new Function<User, Pair>() {
                @Override
                public Pair apply(User user) {
                    return new Pair(user, apiToken);
                }
            });
        }
    }

    /**
     * Handle an authentication result
     */
    private class HandleAuthResult extends DefaultObserver<Pair> {

        /**
         * Included in log lines and auth events so listeners can tell which login method finished.
         */
        private final AuthStateChangeEvent.Channel _channel;

        public HandleAuthResult(AuthStateChangeEvent.Channel channel) {
            _channel = channel;
        }

        @Override
        protected void _onNext(Pair pair) {

            // Extract data
            final User user = (User) pair.first;
            // Positions follow MergeWithMe: first is the User, second the ApiToken.
            final ApiToken apiToken = (ApiToken) pair.second;

            // Set internal data
            _loggedUser = user.toNewModel();
            // User and token are replaced together, keeping isUserLogged consistent.
            _apiToken = apiToken.toNewModel();
            _lastSync = RxSchedulers.mainThread().now(TimeUnit.MILLISECONDS);

            // Save in preferences
            _preferencesManager.setLoggedUser(_loggedUser);
            _preferencesManager.setApiToken(_apiToken);
            // A fresh login counts as a sync, so the weekly check starts from now.
            _preferencesManager.setLoggedUserLastSync(_lastSync);

            // Set api token
            _api.setApiToken(apiToken);

            LOGGER.info("OAuth success for channel " + _channel);

            // Emit auth success event
            boolean isSignupFlow = _loggedUser.getLastActivityAt() == null;
            // A user with no last activity timestamp is treated as new, e.g. just signed up, and
            // the event carries that flag.
            _bus.publish(EventQueues.AUTH_STATUS_CHANGE, AuthStateChangeEvent.authSuccess(user, apiToken, _channel, isSignupFlow));
        }

        @Override
        protected void _onError(Throwable error) {
            // Failures from the login, the getMe call or, for signup, the security token all land
            // here.
            LOGGER.error("OAuth failed for channel " + _channel + ": " + error.getMessage());

            // Emit auth failure event
            _bus.publish(EventQueues.AUTH_STATUS_CHANGE, AuthStateChangeEvent.authFailure(_channel, error));
        }
    }

    /**
     * Handle user auth invalidation event
     */
    private class HandleAuthInvalidation extends DefaultConsumer<AuthInvalidationEvent> {
        @Override
        protected void _accept(AuthInvalidationEvent event) {
            LOGGER.warn("Authentication has been invalidated. Logout user now");
            // logout returns early when already logged out, so repeated invalidation events are
            // harmless.
            logout();
        }
    }

    /**
     * Handle a push notification
     */
    private class HandlePushNotification extends DefaultConsumer<PushNotificationReceivedEvent> {
        @Override
        protected void _accept(PushNotificationReceivedEvent event) {
            // Each matching notification triggers its own sync, so two SYNC/"user" entries in one
            // event cause two requests.
            for (PushNotification notification : event.getNotifications()) {

                // Check if it's to sync the logged user
                if (
                    notification.getAction().equals(PushNotification.Action.SYNC) &&
                    ObjectUtil.safeEquals(notification.getWhatFromData(), "user")
                ) {
                    // syncUser does nothing while logged out.
                    syncUser();
                }
            }
        }
    }

    /**
     * Handle a application state change event
     */
    private class HandleAppStateChange extends DefaultConsumer<AppStateChangeEvent> {
        @Override
        protected void _accept(AppStateChangeEvent event) {
            if (event.becameActive()) {
                // 604800000 ms below is 7 × 24 × 60 × 60 × 1000, one week; e.g. with _lastSync =
                // 1000, a sync runs once now ≥ 604801000.
                final long now = RxSchedulers.mainThread().now(TimeUnit.MILLISECONDS);
                // Sync the logged user at most once a week
                if (now >= _lastSync + 604800000L) {
                    // Only sets the request going; _lastSync is updated when HandleUserUpdate
                    // receives the user, so a failed sync is retried on the next activation.
                    syncUser();
                }
            }
        }
    }
}
