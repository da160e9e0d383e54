/*
 * Forwards analytics calls to the Firebase Analytics instance obtained for a context, converting
 * event parameter maps into Bundles on the way.
 */
package com.telmezo.android.radio.firebase;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Thin wrapper around {@link FirebaseAnalytics}, used by
 * {@link com.telmezo.android.radio.firebase.analytics.FirebaseAnalyticsManager}.
 */
public class FirebaseAnalyticsWrapper {

    private static final Logger LOGGER = LoggerFactory.getLogger(FirebaseAnalyticsWrapper.class);

    private final FirebaseAnalytics _firebase;

    public FirebaseAnalyticsWrapper(Context context) {
        _firebase = FirebaseAnalytics.getInstance(context);
    }

    public void logEvent(String name, Map<String, Object> params) {
        // A null or empty map logs the event with a null bundle rather than an empty one.
        Bundle evtParams = null;

        if (params != null && !params.isEmpty()) {
            evtParams = new Bundle();

            for(String key : params.keySet()) {
                Object value = params.get(key);

                // Only String, Long and Integer keep their types; anything else, e.g. a Double
                // 1.5, triggers a warning and is stored as the string "1.5".
                if (value instanceof String) {
                    evtParams.putString(key, (String)value);
                } else if (value instanceof Long) {
                    evtParams.putLong(key, (Long)value);
                } else if (value instanceof Integer) {
                    evtParams.putInt(key, (Integer)value);
                } else {
                    // Values must be non-null: a null value falls through to this branch, where
                    // getClass throws a NullPointerException.
                    LOGGER.warn("Unsupported type of param " + key + ": " + value.getClass());
                    evtParams.putString(key, value.toString());
                }
            }
        }

        _firebase.logEvent(name, evtParams);
    }

    public void setUserId(String id) {
        _firebase.setUserId(id);
    }

    public void setUserProperty(String name, String value) {
        _firebase.setUserProperty(name, value);
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClass) {
        _firebase.setCurrentScreen(activity, screenName, screenClass);
    }
}
