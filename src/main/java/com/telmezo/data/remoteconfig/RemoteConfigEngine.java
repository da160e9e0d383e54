/*
 * Abstracts where remote configuration values come from: callers set defaults, request a fetch and
 * then read values. The default getters let an engine that fetches nothing still answer.
 */
package com.telmezo.data.remoteconfig;

import java.util.Map;

/**
 * A source of remotely configured values: defaults first, then fetched values once fetchValues
 * reports success. An engine that fetches nothing answers false and "".
 */
public interface RemoteConfigEngine {

    interface OnFetchListener {
        void onFetchSuccess();
    }

    void setDefaultValues(Map<String, Object> values);

    void fetchValues(OnFetchListener listener);

    default boolean getBoolean(String key) {
        return false;
    }

    default String getString(String key) {
        return "";
    }
}
