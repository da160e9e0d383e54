/*
 * Reads each server address and key on every call, from a JVM system property when one is set and
 * from a built-in default otherwise, so a property set later takes effect on the next call.
 */
package com.telmezo.data.config;

/**
 * The servers and keys of the environment the app runs against. Base URLs are read from system
 * properties and default to the API stand-in on this machine, except the website's, which defaults
 * to the host the manifest takes links of (@string/telmezo_base_url); keys that the app stores
 * obfuscated are empty.
 */
public class AppEnvironment {

    public String getApiBaseUrl() {
        return System.getProperty("telmezo.api.url", "http://127.0.0.1:8080");
    }

    public String getMobileApiBaseUrl() {
        // The default is derived from the API base URL at call time, so setting telmezo.api.url
        // alone also moves this address: with the API base set to X, this gives X/mobile.
        return System.getProperty("telmezo.mobile.api.url", getApiBaseUrl() + "/mobile");
    }

    public String getUnsplashApiBaseUrl() {
        // Follows the API base URL the same way, giving X/unsplash.
        return System.getProperty("telmezo.unsplash.api.url", getApiBaseUrl() + "/unsplash");
    }

    public String getWwwBaseUrl() {
        return System.getProperty("telmezo.www.url", "https://telmezo.example");
    }

    public String getDynamicLinksBaseUrl() {
        // Defaults to whatever getWwwBaseUrl returns, including an overridden website address.
        return System.getProperty("telmezo.links.url", getWwwBaseUrl());
    }

    public String getApiAppId() {
        return System.getProperty("telmezo.api.app.id", "telmezo-android");
    }

    /** Obfuscated key: empty. */
    public String getApiAppSecret() {
        return "";
    }

    public String getSupportEmail() {
        return System.getProperty("telmezo.support.email", "");
    }
}
