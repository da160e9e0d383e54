// Stand-in for the old Amplitude Android SDK (com.amplitude:android-sdk, Identify), which no
// registry serves. The app sets String and Long user properties, each either always (set) or only
// the first time (setOnce). toString shows both groups, for the client's log.
package com.amplitude.api;

import java.util.LinkedHashMap;
import java.util.Map;

public class Identify {
    private final Map<String, Object> _set = new LinkedHashMap<>();
    private final Map<String, Object> _setOnce = new LinkedHashMap<>();

    public Identify set(String property, String value) {
        // A repeated property overwrites the earlier value here, while the SDK ignores any
        // property already used and logs a warning.
        _set.put(property, value);
        return this;
    }

    public Identify set(String property, long value) {
        _set.put(property, value);
        return this;
    }

    public Identify setOnce(String property, String value) {
        _setOnce.put(property, value);
        return this;
    }

    public Identify setOnce(String property, long value) {
        _setOnce.put(property, value);
        return this;
    }

    @Override
    public String toString() {
        return "set=" + _set + " setOnce=" + _setOnce;
    }
}
