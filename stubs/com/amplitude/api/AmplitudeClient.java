// Stand-in for the old Amplitude Android SDK (com.amplitude:android-sdk, AmplitudeClient), which
// no registry serves. Written from AmplitudeClientVendor: initialize, foreground tracking, location
// off, tracking options, events, user id, identify, device id. There is no analytics service
// here: the client keeps its user and device ids and logs each event and identify it is given.
package com.amplitude.api;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.UUID;

public class AmplitudeClient {
    private static final String TAG = "Amplitude";

    private String _apiKey;
    private String _userId;
    private String _deviceId = UUID.randomUUID().toString();
    private TrackingOptions _trackingOptions = new TrackingOptions();
    private boolean _locationListening = true;

    /**
     * The context is ignored here, while the SDK's initialize opens its event database with it.
     */
    public synchronized AmplitudeClient initialize(Context context, String apiKey) {
        _apiKey = apiKey;
        return this;
    }

    /** Sessions would follow the app's foreground state; nothing is sent here, so nothing to do. */
    public AmplitudeClient enableForegroundTracking(Application application) {
        return this;
    }

    public synchronized AmplitudeClient disableLocationListening() {
        _locationListening = false;
        return this;
    }

    /**
     * Only stored: nothing here reads these options, while the SDK leaves the disabled fields out
     * of its events.
     */
    public synchronized AmplitudeClient setTrackingOptions(TrackingOptions options) {
        _trackingOptions = options;
        return this;
    }

    public synchronized void logEvent(String eventType, JSONObject eventProperties) {
        if (_apiKey == null) {
            Log.w(TAG, "logEvent before initialize, dropped: " + eventType);
            return;
        }
        Log.i(TAG, "event " + eventType + " " + eventProperties + " user=" + _userId + " device=" + _deviceId);
    }

    public synchronized AmplitudeClient setUserId(String userId) {
        _userId = userId;
        return this;
    }

    public synchronized void identify(Identify identify) {
        Log.i(TAG, "identify " + identify + " user=" + _userId + " device=" + _deviceId);
    }

    public synchronized void regenerateDeviceId() {
        _deviceId = UUID.randomUUID().toString();
    }
}
