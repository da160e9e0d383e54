// Stand-in for com.google.firebase:firebase-config (FirebaseRemoteConfig), which no registry serves.
// Written from FirebaseRemoteConfigWrapper: settings, defaults, fetchAndActivate, getBoolean and
// getString. The config server's stand-in is the API stand-in's /remote-config route (the
// "remote_config" object of its seed), at the address of -Dtelmezo.api.url, as the app's own API.
// Activated values win over the defaults set by the app; a key with neither gives false / "".
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig _instance;

    private final Executor _executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "remote-config");
        t.setDaemon(true);
        return t;
    });
    private volatile Map<String, String> _defaults = Collections.emptyMap();
    private volatile Map<String, String> _activated = Collections.emptyMap();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (_instance == null) {
            _instance = new FirebaseRemoteConfig();
        }
        return _instance;
    }

    /** The settings only tune fetching (intervals, timeouts); here every fetch goes to the server. */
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

    /** Fetches the server's values and activates them; completes with whether they differ from the active ones. */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.call(_executor, () -> {
            String url = System.getProperty("telmezo.api.url", "http://127.0.0.1:8080") + "/remote-config";
            JSONObject json;
            try (InputStream in = new URL(url).openStream()) {
                json = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            Map<String, String> fetched = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                fetched.put(key, String.valueOf(json.get(key)));
            }
            boolean changed = !fetched.equals(_activated);
            _activated = Collections.unmodifiableMap(fetched);
            return changed;
        });
    }

    public boolean getBoolean(String key) {
        String value = getString(key).trim().toLowerCase();
        return value.equals("true") || value.equals("1") || value.equals("yes") || value.equals("on");
    }

    public String getString(String key) {
        String value = _activated.containsKey(key) ? _activated.get(key) : _defaults.get(key);
        return value != null ? value : "";
    }
}
