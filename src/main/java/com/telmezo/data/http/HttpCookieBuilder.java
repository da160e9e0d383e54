/*
 * Builds cookie strings from values held in PreferencesManager.
 */
package com.telmezo.data.http;

import com.telmezo.data.managers.PreferencesManager;

/**
 * Cookies sent along with media requests.
 */
public class HttpCookieBuilder {
    private final PreferencesManager _preferences;

    public HttpCookieBuilder(PreferencesManager preferences) {
        _preferences = preferences;
    }

    /**
     * The install id cookie, by which the server tells listeners apart.
     */
    public String buildTelmezoCID() {
        // Returns a single name=value pair. The install UUID is read from preferences on every
        // call rather than cached.
        return "telmezo_cid=" + _preferences.getInstallUUID();
    }
}
