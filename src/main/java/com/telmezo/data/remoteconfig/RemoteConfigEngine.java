package com.telmezo.data.remoteconfig;

import java.util.Map;

/**
 * A store of remotely configured values, with defaults for the values not fetched yet.
 */
public interface RemoteConfigEngine {

    interface OnFetchListener {
        void onFetchSuccess();
    }

    void setDefaultValues(Map<String, Object> values);

    /**
     * Fetches and activates the remote values; the listener is told when new values may be read.
     */
    void fetchValues(OnFetchListener listener);

    default boolean getBoolean(String key) {
        return false;
    }

    default String getString(String key) {
        return "";
    }
}
