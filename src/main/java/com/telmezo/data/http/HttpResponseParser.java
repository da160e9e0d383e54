/*
 * Receives the response headers and the raw body. A JSONException thrown while decoding propagates
 * to the caller.
 */
package com.telmezo.data.http;

import okhttp3.Headers;

import org.json.JSONException;

/**
 * Turns a successful answer into the emitted item; null emits nothing.
 */
public interface HttpResponseParser {
    Object parse(Headers headers, String body) throws JSONException;
}
