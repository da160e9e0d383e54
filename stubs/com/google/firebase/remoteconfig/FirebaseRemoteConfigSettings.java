// Stand-in for com.google.firebase:firebase-config (FirebaseRemoteConfigSettings), which no
// registry serves. The app only builds the default settings: FirebaseRemoteConfigSettings.Builder().build().
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    private FirebaseRemoteConfigSettings() {
    }

    public static class Builder {
        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
