// Stand-in for the old Amplitude Android SDK (com.amplitude:android-sdk, Amplitude), which no
// registry serves. AmplitudeClientVendor uses only the shared default client.
package com.amplitude.api;

public class Amplitude {
    private static AmplitudeClient _instance;

    public static synchronized AmplitudeClient getInstance() {
        if (_instance == null) {
            _instance = new AmplitudeClient();
        }
        return _instance;
    }
}
