// Stand-in for com.google.firebase:firebase-appcheck-interop (AppCheckTokenResult), which no
// registry serves. The app reads the token string of a successful getAppCheckToken task.
package com.google.firebase.appcheck;

/**
 * This class has no getError(), unlike the SDK class.
 */
public class AppCheckTokenResult {
    private final String _token;

    public AppCheckTokenResult(String token) {
        _token = token;
    }

    public String getToken() {
        return _token;
    }
}
