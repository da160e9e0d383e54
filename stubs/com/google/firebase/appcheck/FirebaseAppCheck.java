// Stand-in for com.google.firebase:firebase-appcheck (FirebaseAppCheck), which no registry serves.
// Written from Application._initFirebase (auto refresh off, Play Integrity factory installed) and
// FirebaseAppCheckRepository (getAppCheckToken(false) with success / failure listeners).
// No attestation service is reachable here: with a provider installed the token task succeeds with
// an empty token (nothing attested); without one it fails.
package com.google.firebase.appcheck;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAppCheck {
    private static FirebaseAppCheck _instance;

    private volatile AppCheckProviderFactory _providerFactory;
    private volatile boolean _tokenAutoRefreshEnabled;

    /**
     * No FirebaseApp is needed here, while the SDK's getInstance throws when no default app has
     * been initialized.
     */
    public static synchronized FirebaseAppCheck getInstance() {
        if (_instance == null) {
            _instance = new FirebaseAppCheck();
        }
        return _instance;
    }

    public void setTokenAutoRefreshEnabled(boolean enabled) {
        _tokenAutoRefreshEnabled = enabled;
    }

    public void installAppCheckProviderFactory(AppCheckProviderFactory factory) {
        _providerFactory = factory;
    }

    /**
     * forceRefresh is ignored here, while in the SDK it bypasses the cached token.
     */
    public Task<AppCheckTokenResult> getAppCheckToken(boolean forceRefresh) {
        if (_providerFactory == null) {
            return Tasks.forException(new IllegalStateException("No App Check provider installed"));
        }
        return Tasks.forResult(new AppCheckTokenResult(""));
    }
}
