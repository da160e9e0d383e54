// Stand-in for com.google.firebase:firebase-config (FirebaseRemoteConfig), which no registry serves.
// Written from FirebaseRemoteConfigWrapper: settings, defaults, fetchAndActivate, getBoolean and
// getString. There is no config server here: a fetch completes with nothing new to activate (false),
// so the values read are the defaults set by the app; a key without default gives false / "".
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig _instance;

    private volatile Map<String, String> _defaults = Collections.emptyMap();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (_instance == null) {
            _instance = new FirebaseRemoteConfig();
        }
        return _instance;
    }

    /** The settings only tune fetching (intervals, timeouts), and nothing is fetched here. */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    /** Replaces the defaults; values are kept in their string form, as they are read back. */
    public Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        Map<String, String> values = new HashMap<>();
        for (Map.Entry<String, Object> entry : defaults.entrySet()) {
            if (entry.getValue() != null) {
                values.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        _defaults = Collections.unmodifiableMap(values);
        return Tasks.forResult(null);
    }

    /** Completes with whether fetched values were activated; with no server nothing new is. */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(false);
    }

    public boolean getBoolean(String key) {
        String value = getString(key).trim().toLowerCase();
        return value.equals("true") || value.equals("1") || value.equals("yes") || value.equals("on");
    }

    public String getString(String key) {
        String value = _defaults.get(key);
        return value != null ? value : "";
    }
}
