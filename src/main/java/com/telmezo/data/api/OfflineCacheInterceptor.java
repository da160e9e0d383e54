/*
 * Intercepts API calls so that GET responses from hosts starting with "api." are kept in a disk
 * cache and replayed when the network call throws an IOException or returns a 5xx status.
 * intercept drives the flow: it proceeds with the request, saves eligible 200 responses through
 * _cache, and falls back to _getResponseFromCache when the call fails. Both paths share one
 * DiskLruCache keyed by _buildCacheKey. Each entry holds two values: index 0 has the status line,
 * content type and headers, and index 1 has the body text. A cache that failed to open leaves
 * _cache null, which turns off both saving and reading.
 */
package com.telmezo.data.api;

import com.jakewharton.disklrucache.DiskLruCache;
import com.telmezo.data.util.MD5Util;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.StatusLine;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An interceptor which caches responses to disk to let read data when:
 * - The device is offline
 * - Server is responding with 5xx errors
 */
public class OfflineCacheInterceptor implements Interceptor {

    private static final Logger LOGGER = LoggerFactory.getLogger(OfflineCacheInterceptor.class);

    /**
     * The disk cache
     */
    private DiskLruCache _cache;

    /**
     * Construct a new cache interceptor.
     *
     * @param cacheDir  The directory where to save cached data
     */
    public OfflineCacheInterceptor(File cacheDir) {
        try {
            // Arguments are app version 1, two values per entry (metadata and body) and a 10 MiB
            // size limit, so 10 * 1024 * 1024 = 10485760 bytes.
            _cache = DiskLruCache.open(cacheDir, 1, 2, 10 * 1024 * 1024);
            LOGGER.debug("Initialized offline cache in: " + cacheDir);
        } catch (IOException ex) {
            LOGGER.error("Unable to initialize offline cache: " + ex.getMessage());
            // A null cache makes _canSaveToCache and _canReadFromCache return false, so requests
            // then pass straight through to the network.
            _cache = null;
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The start time is passed to the cache reader, which reports how long the fallback took
        // in a response header.
        long startTimeMillis = System.currentTimeMillis();
        Response response = null;

        try {
            Response networkResponse = chain.proceed(request);

            // Any status from 500 to 599 counts as a server error. If no cached copy is found, the
            // network error response is returned as it is.
            if (_isServerError(networkResponse)) {
                if (_canReadFromCache(request)) {
                    response = _getResponseFromCache(request, startTimeMillis);
                }

                if (response != null) {
                    return response;
                }
            } else if (_canSaveToCache(request, networkResponse)) {
                // _cache consumes the body, so the returned response must replace networkResponse;
                // the original body can no longer be read.
                networkResponse = _cache(request, networkResponse);
            }

            return networkResponse;
        } catch (IOException exception) {
            if (_canReadFromCache(request)) {
                response = _getResponseFromCache(request, startTimeMillis);
            }

            if (response != null) {
                return response;
            } else {
                // The failure is rethrown only when no cached copy could be produced, so callers
                // still see offline errors for uncached requests.
                throw exception;
            }
        }
    }

    /**
     * Check whether the provided response can be saved to cache.
     */
    protected boolean _canSaveToCache(Request request, Response response) {
        // Only 200 responses are stored. Concatenating "" turns a null query into the text "null",
        // so the contains check never throws.
        return (
            _cache != null &&
            request.method().equals("GET") &&
            request.url().host().startsWith("api.") &&
            !request.url().encodedPath().startsWith("/v2/sync/") &&
            !(request.url().encodedQuery() + "").contains("episode_user_play") &&
            response.code() == 200
        );
    }

    /**
     * Check whether the provided response can retrieved from cache.
     */
    protected boolean _canReadFromCache(Request request) {
        // Same rules as _canSaveToCache without the status check, because here there is no
        // response yet.
        return (
            _cache != null &&
            request.method().equals("GET") &&
            request.url().host().startsWith("api.") &&
            !request.url().encodedPath().startsWith("/v2/sync/") &&
            !(request.url().encodedQuery() + "").contains("episode_user_play")
        );
    }

    /**
     * Check whether the response is reporting a server error
     */
    protected boolean _isServerError(Response response) {
        return response.code() >= 500 && response.code() <= 599;
    }

    /**
     * Build the cache key for the provided request.
     */
    protected String _buildCacheKey(Request request) {
        // Including the Authorization header keeps entries for different credentials apart. A
        // missing header becomes the text "null". The hash gives a fixed-form key for
        // DiskLruCache.
        String uniqueId = "method|" + request.method() + "|url|" + request.url() + "|auth|" + request.header("Authorization");
        return MD5Util.generateHash(uniqueId);
    }

    /**
     * Save the response for the provided request to the cache.
     *
     * @return The normalized response.
     */
    protected Response _cache(Request request, Response response) throws IOException {
        Headers headers = response.headers();
        String cacheKey = _buildCacheKey(request);
        // string() reads and closes the whole body, so it is held in memory and wrapped again in a
        // fresh body below.
        String responseBody = response.body().string();
        Response normalizedResponse = response.newBuilder()
            .body(ResponseBody.create(response.body().contentType(), responseBody))
            .build();
        BufferedSink outSink = null;
        DiskLruCache.Editor outSinkEditor = null;

        try {
            // Get the editor
            outSinkEditor = _cache.edit(cacheKey);

            // edit returns null while another edit of the same key is open. Caching is then
            // skipped, but the caller still gets the readable response.
            if (outSinkEditor == null) {
                return normalizedResponse;
            }

            // Open the output stream
            outSink = Okio.buffer(Okio.sink(outSinkEditor.newOutputStream(0)));

            // Write the status line
            outSink.writeUtf8(new StatusLine(normalizedResponse.protocol(), normalizedResponse.code(), normalizedResponse.message()).toString());
            outSink.writeByte('\n');

            // Write the content type
            MediaType contentType = normalizedResponse.body().contentType();
            // An empty line stands for a missing content type. The reader passes it to
            // MediaType.parse, which gives no media type.
            outSink.writeUtf8(contentType != null ? contentType.toString() : "");
            outSink.writeByte('\n');

            // Write headers
            outSink.writeDecimalLong((long) headers.size());
            // The header count is written on its own line, then one "name: value" line per header.
            // For example, "2\nContent-Type: application/json\nETag: x\n".
            outSink.writeByte('\n');

            for (int i = 0, size = headers.size(); i < size; ++i) {
                outSink.writeUtf8(headers.name(i));
                outSink.writeUtf8(": ");
                outSink.writeUtf8(headers.value(i));
                outSink.writeByte('\n');
            }

            // Write the body
            outSinkEditor.set(1, responseBody);
            // commit publishes both values together. The reader relies on index 0 and index 1
            // coming from the same write.
            outSinkEditor.commit();
        } catch (IOException ex) {
            LOGGER.warn(String.format("HTTP[%s] Unable to save to offline cache: %s", request.tag(), ex.getMessage()));

            if (outSinkEditor != null) {
                // abort discards the half-written entry so that a later read does not find an
                // incomplete record.
                outSinkEditor.abort();
            }
        } finally {
            try {
                if (outSink != null) {
                    outSink.close();
                }
            } catch (IOException e) {
                // Ignore it
            }
        }

        // The caller gets the response whether or not the write worked; a cache failure only logs
        // a warning.
        return normalizedResponse;
    }

    /**
     * Retrieve a cached response for the provided request.
     *
     * @return The response from cache or null
     */
    protected Response _getResponseFromCache(Request request, long startTimeMillis) {
        DiskLruCache.Snapshot cacheSnapshot = null;
        BufferedSource inStream = null;

        try {
            String cacheKey = _buildCacheKey(request);

            //
            // Load the response details
            //
            cacheSnapshot = _cache.get(cacheKey);

            // A null snapshot means nothing is stored for this key, and intercept treats it like
            // any other miss.
            if (cacheSnapshot == null) {
                return null;
            }

            Response.Builder builder = new Response.Builder();
            builder.request(request);

            inStream = Okio.buffer(Okio.source(cacheSnapshot.getInputStream(0)));
            // The lines are read in the order _cache wrote them: status line, content type, header
            // count, then the headers.
            StatusLine statusLine = StatusLine.Companion.parse(inStream.readUtf8LineStrict());
            builder.code(statusLine.code);
            builder.protocol(statusLine.protocol);
            builder.message(statusLine.message);

            String mediaTypeString = inStream.readUtf8LineStrict();

            //
            // Load headers
            //
            Headers.Builder headerBuilder = new Headers.Builder();
            int headersSize = (int)inStream.readDecimalLong();
            // readDecimalLong stops before the newline, so this call consumes the rest of the
            // count line before the header lines are read.
            inStream.readUtf8LineStrict();
            for (int i = 0; i < headersSize; i++) {
                // Headers.Builder.add splits each stored "name: value" line at its colon.
                headerBuilder.add(inStream.readUtf8LineStrict());
            }

            builder.headers(headerBuilder.build());

            //
            // Add custom header to know that the response has been loaded from cache
            //
            builder.addHeader("X-Telmezo-OfflineCache-Performance", "" + (System.currentTimeMillis() - startTimeMillis));

            //
            // Set response body
            //
            builder.body(ResponseBody.create(MediaType.parse(mediaTypeString), cacheSnapshot.getString(1)));

            //
            // Build response
            //
            return builder.build();
        } catch (InterruptedIOException ignore) {
            // Interrupted reads are not logged as errors
            return null;
        } catch (IOException ex) {
            // Every failure returns null instead of throwing, so intercept falls back to the
            // network error or the original exception.
            LOGGER.warn(String.format("API [%s] Unable to read response from cache: %s", request.tag(), ex.getMessage()));
            return null;
        } catch (Exception ex) {
            LOGGER.error(String.format("API [%s] Unable to read response from cache: %s", request.tag(), ex.getMessage()));
            return null;
        } finally {
            try {
                if (inStream != null) {
                    inStream.close();
                }
            } catch (IOException e) {
                // Ignore it
            }

            // The snapshot keeps its value streams open until it is closed, so it is released here
            // on every path, including early returns.
            if (cacheSnapshot != null) {
                cacheSnapshot.close();
            }
        }
    }
}
