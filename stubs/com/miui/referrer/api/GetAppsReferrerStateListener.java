package com.miui.referrer.api;

/**
 * Stand-in for the listener interface of the optional install-referrer library that the served AppsFlyer SDK
 * implements (no registry serves that library). AppsFlyer looks the library's client up by name and finds none,
 * so nothing calls these; the interface only has to load.
 */
public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
