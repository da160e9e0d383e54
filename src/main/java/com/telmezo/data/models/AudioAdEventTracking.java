/*
 * An immutable pair of HTTP method and URL for one tracking call, set by the constructor and only
 * read afterwards.
 */
package com.telmezo.data.models;

/**
 * One tracking call of an audio ad: the URL to call when an event happens and its HTTP method
 * (null means the default, POST).
 */
public class AudioAdEventTracking {
    private final String _method;
    private final String _url;

    public AudioAdEventTracking(String method, String url) {
        _method = method;
        _url = url;
    }

    public String getMethod() {
        return _method;
    }

    public String getUrl() {
        return _url;
    }
}
