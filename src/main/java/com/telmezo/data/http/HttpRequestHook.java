/*
 * Implementations can edit the OkHttp Request.Builder before the request is built, and receive the
 * HttpError after a failure.
 */
package com.telmezo.data.http;

import okhttp3.Request;

/**
 * Runs before a request is sent (e.g. to add headers) and when it fails.
 */
public interface HttpRequestHook {
    void onPreExecute(Request.Builder request);

    void onHttpError(HttpError error);
}
