// Stand-in for the Intercom Android SDK (io.intercom.android:intercom-sdk, Intercom), which no
// registry serves. Written from IntercomClientVendor: initialize, client(), user hash, login /
// update / logout of the identified user, launcher and in-app message visibility, present().
// There is no Intercom service or messenger UI here: the client keeps what it is told and logs it.
package io.intercom.android.sdk;

import android.app.Application;
import android.util.Log;

import io.intercom.android.sdk.identity.Registration;

public class Intercom {
    private static final String TAG = "Intercom";
    private static Intercom _client;

    public enum Visibility {
        VISIBLE,
        GONE
    }

    private final String _appId;
    private String _userHash;
    private Registration _registration;
    private UserAttributes _userAttributes;
    private Visibility _launcherVisibility = Visibility.GONE;
    private Visibility _inAppMessageVisibility = Visibility.VISIBLE;

    private Intercom(String appId) {
        _appId = appId;
    }

    /**
     * The application and apiKey go unused in this stub, whereas the real SDK needs the key to
     * reach the app's Intercom workspace.
     */
    public static synchronized void initialize(Application application, String apiKey, String appId) {
        _client = new Intercom(appId);
        Log.i(TAG, "initialize: app " + appId);
    }

    /** The client made by initialize; before initialize, a client that refuses logins. */
    public static synchronized Intercom client() {
        if (_client == null) {
            _client = new Intercom(null);
        }
        return _client;
    }

    public synchronized void setUserHash(String userHash) {
        _userHash = userHash;
    }

    /**
     * The callback runs at once, on the caller's thread and under this lock; the real SDK answers
     * only after a request to Intercom's servers.
     */
    public synchronized void loginIdentifiedUser(Registration registration, IntercomStatusCallback callback) {
        if (_appId == null) {
            callback.onFailure(new IntercomError("Intercom is not initialized"));
            return;
        }
        if (registration.getUserId() == null) {
            callback.onFailure(new IntercomError("A user id is required to log in a user"));
            return;
        }
        _registration = registration;
        _userAttributes = registration.getUserAttributes();
        Log.i(TAG, "loginIdentifiedUser: " + registration.getUserId() + " (app " + _appId + ")");
        callback.onSuccess();
    }

    public synchronized void updateUser(UserAttributes attributes, IntercomStatusCallback callback) {
        if (_registration == null) {
            callback.onFailure(new IntercomError("No user is logged in"));
            return;
        }
        _userAttributes = attributes;
        Log.i(TAG, "updateUser: " + _registration.getUserId());
        callback.onSuccess();
    }

    public synchronized void logout() {
        _registration = null;
        _userAttributes = null;
        _userHash = null;
        Log.i(TAG, "logout");
    }

    public synchronized void setLauncherVisibility(Visibility visibility) {
        _launcherVisibility = visibility;
    }

    public synchronized void setInAppMessageVisibility(Visibility visibility) {
        _inAppMessageVisibility = visibility;
    }

    /** Would open the messenger; there is none here, so the request is only logged. */
    public synchronized void present() {
        Log.i(TAG, "present: messenger requested for " + (_registration != null ? _registration.getUserId() : "no user"));
    }
}
