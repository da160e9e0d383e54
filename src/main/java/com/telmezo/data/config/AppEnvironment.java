package com.telmezo.data.config;

/**
 * The servers the app talks to. The base URL of the app's own API comes from the system property
 * {@code telmezo.api.url} (default {@code http://127.0.0.1:8080}, no trailing slash, as the routes
 * are appended to it); the mobile API is served under {@code /mobile} and Unsplash under
 * {@code /unsplash} of the same server.
 */
public class AppEnvironment
{
    public static final String API_URL_PROPERTY = "telmezo.api.url";

    private final String _apiBaseUrl;

    public AppEnvironment(String apiBaseUrl)
    {
        _apiBaseUrl = apiBaseUrl.endsWith("/") ? apiBaseUrl.substring(0, apiBaseUrl.length() - 1) : apiBaseUrl;
    }

    public static AppEnvironment fromSystemProperties()
    {
        return new AppEnvironment(System.getProperty(API_URL_PROPERTY, "http://127.0.0.1:8080"));
    }

    public String getApiBaseUrl()
    {
        return _apiBaseUrl;
    }

    public String getMobileApiBaseUrl()
    {
        return _apiBaseUrl + "/mobile";
    }

    public String getUnsplashApiBaseUrl()
    {
        return _apiBaseUrl + "/unsplash";
    }

    @Override
    public String toString()
    {
        return _apiBaseUrl;
    }
}
