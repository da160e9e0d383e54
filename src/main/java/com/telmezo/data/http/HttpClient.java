/*
 * Turns a RequestBuilder into an OkHttp request and wraps its execution in an RxJava Observable.
 * request() resolves the URL, picks the body, adds the User-Agent and custom headers, and runs the
 * pre-execute hook once, up front. Each subscription then tags the shared Request.Builder, runs a
 * blocking call and reports the outcome. A success emits the parsed result, if there is one, and
 * then completes. Every other outcome except an interrupted I/O error or a client-side cancel
 * becomes an HttpError, which is first passed to the hook and then sent to onError.
 */
package com.telmezo.data.http;

import com.telmezo.data.util.MD5Util;
import com.telmezo.data.util.ObjectUtil;
import com.telmezo.data.util.StringUtil;
import com.telmezo.data.util.UrlUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Collection;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpClient {

    private static final Logger LOGGER = LoggerFactory.getLogger(HttpClient.class);
    private static final MediaType MEDIA_TYPE_GENERIC = MediaType.parse("application/octet-stream");

    private final OkHttpClient _client;
    private final HttpRouting _routing;
    private final String _userAgent;

    public HttpClient(OkHttpClient client, HttpRouting routing, String userAgent) {
        _client = client;
        _routing = routing;
        _userAgent = userAgent;
    }

    /**
     * Requires _method and _route to be set, otherwise the string calls below throw. The returned
     * Observable is cold: each subscription performs its own network call with the same prepared
     * builder.
     */
    public Observable request(final RequestBuilder builder) {

        String url;

        if (builder._route.startsWith("http")) {
            url = UrlUtil.buildUrl(builder._route, builder._urlParams);
        } else {
            url = _routing.route(builder._route, builder._urlParams);
        }

        // A route that cannot be resolved yields an error Observable without any request being
        // made, and the hook is not called.
        if (url == null) {
            return Observable.error(new Throwable("Unable to build url for route: " + builder._route));
        }

        RequestBody requestBody = null;

        // Only POST and PUT get a body. Every other method passes a null body to OkHttp.
        if (builder._method.equals("POST") || builder._method.equals("PUT")) {
            if (builder._body != null) {
                requestBody = builder._body;
            } else {
                // Provide an empty parameter to prevent the problem
                // that you have to pass a non-null body for a POST or PUT
                if (builder._bodyParams == null) {
                    // Written back into the builder itself, so a builder reused later still
                    // carries this "nonce" parameter.
                    builder._bodyParams = ObjectUtil.mapStrings("nonce", "nonce");
                }

                // Add post parameters
                if (_isMultipart(builder._bodyParams)) {
                    MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
                    multipartBuilder.setType(MultipartBody.FORM);

                    // All keys and values are cast to String, so a non-String entry throws
                    // ClassCastException, which is caught nowhere in request().
                    for (Object o : builder._bodyParams.entrySet()) {
                        Map.Entry e = (Map.Entry) o;

                        // For example, "@/sdcard/a.jpg" becomes a part named after the key, with
                        // filename "a.jpg" and the file's bytes sent as application/octet-stream.
                        if (_isFile((String) e.getValue())) {
                            multipartBuilder.addPart(
                                    Headers.of("Content-Disposition", "form-data; name=\"" + e.getKey() + "\"; filename=\"" + _getFile((String) e.getValue()).getName() + "\""),
                                    RequestBody.create(MEDIA_TYPE_GENERIC, _getFile((String) e.getValue()))
                            );
                        } else {
                            // Plain values, and "@" values whose file does not exist, are sent as
                            // text parts with no content type.
                            multipartBuilder.addPart(
                                    Headers.of("Content-Disposition", "form-data; name=\"" + e.getKey() + "\""),
                                    RequestBody.create(null, (String) e.getValue())
                            );
                        }
                    }

                    requestBody = multipartBuilder.build();
                } else {
                    FormBody.Builder bodyBuilder = new FormBody.Builder();

                    for (Object o : builder._bodyParams.entrySet()) {
                        Map.Entry e = (Map.Entry) o;
                        bodyBuilder.add((String) e.getKey(), (String) e.getValue());
                    }

                    requestBody = bodyBuilder.build();
                }
            }

            // If an upload progress is registered, we use a custom request body to
            // emit progress changes
            if (builder._uploadProgress != null) {
                // Wrapping happens after the body is chosen, so progress counts the bytes of the
                // final encoded body, multipart or form.
                requestBody = new HttpProgressRequestBody(requestBody, builder._uploadProgress);
            }
        }

        // requestBody is still null here for methods other than POST and PUT.
        final Request.Builder requestBuilder = new Request.Builder().method(builder._method, requestBody).url(url);

        // Add user agent
        if (_userAgent != null) {
            // Converted because OkHttp rejects header names and values with characters outside
            // ASCII.
            requestBuilder.addHeader("User-Agent", StringUtil.toAscii(_userAgent));
        }

        // Add headers to the request
        if (builder._headers != null) {
            for (Object obj : builder._headers.entrySet()) {
                Map.Entry pair = (Map.Entry) obj;
                // addHeader appends rather than replaces, so a "User-Agent" entry in the map is
                // added next to the default one.
                requestBuilder.addHeader(StringUtil.toAscii((String) pair.getKey()), StringUtil.toAscii((String) pair.getValue()));
            }
        }

        // Before the request is performed
        if (builder._hook != null) {
            // Runs once per request() call, not once per subscription. Any header the hook adds is
            // baked into the builder that every subscription reuses.
            builder._hook.onPreExecute(requestBuilder);
        }

        // Build Observable for the call
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter emitter) {
                // Add a random tag to the request
                String requestTag = MD5Util.generateHash((Math.random() * 10000) + "_" + System.currentTimeMillis()).substring(0, 7);

                Request request = requestBuilder.tag(requestTag).build();

                final Call call = _client.newCall(request);
                final Request finalRequest = request;
                String responseBody = null;

                try {
                    // Register a callback that will terminate the request, if RxJava
                    // disposes the observable (eg. caller is unsubscribing to the request)
                    emitter.setDisposable(new Disposable() {
                        @Override
                        public void dispose() {
                            call.cancel();
                        }

                        @Override
                        public boolean isDisposed() {
                            return call.isCanceled();
                        }
                    });

                    // Blocks the subscribing thread until the response arrives, so callers must
                    // subscribe on a background scheduler.
                    Response response = call.execute();

                    int statusCode = response.code();
                    // The whole body is read as a string before the status is checked, so both the
                    // success parser and the error parser get the raw text.
                    responseBody = response.body().string();

                    Object result = null;

                    // Successfully call
                    if ((statusCode >= 200) && (statusCode < 400)) {
                        if (builder._parser != null) {
                            result = builder._parser.parse(response.headers(), responseBody);
                        }

                        // Without a parser, or when the parser returns null, the Observable
                        // completes without emitting any item.
                        if (result != null) {
                            emitter.onNext(result);
                        }

                        emitter.onComplete();

                        // Error call
                    } else {
                        HttpError err;

                        // Without an error parser, the error carries only the status code and a
                        // null message.
                        if (builder._errorParser != null) {
                            err = builder._errorParser.parse(statusCode, responseBody);
                        } else {
                            err = new HttpError(statusCode);
                        }

                        // Hook
                        if (builder._hook != null) {
                            builder._hook.onHttpError(err);
                        }

                        emitter.onError(err);
                    }
                } catch (InterruptedIOException e) {
                    emitter.onError(e);
                } catch (JSONException e) {
                    LOGGER.error("HTTP[" + finalRequest.tag() + "] " + finalRequest.method() + " " + finalRequest.url() + " JSON exception. Message: " + e.getMessage() + ", body: " + responseBody);

                    final HttpError err = new HttpError(500, "Unable to parse HTTP response");

                    // Hook
                    if (builder._hook != null) {
                        builder._hook.onHttpError(err);
                    }

                    emitter.onError(err);
                } catch (IOException e) {
                    // If we have disconnected the request from the client side, ignore and emit a complete event
                    if ("Canceled".equals(e.getMessage())) {
                        emitter.onComplete();
                    } else {
                        LOGGER.error("HTTP[" + finalRequest.tag() + "] " + finalRequest.method() + " " + finalRequest.url() + " I/O exception. Message: " + e.getMessage());

                        // Status 0 makes isNetworkError() true, which marks this as a connectivity
                        // failure that can be retried.
                        final HttpError err = new HttpError(0, "Network error");

                        // Hook
                        if (builder._hook != null) {
                            builder._hook.onHttpError(err);
                        }

                        emitter.onError(err);
                    }
                } catch (Exception e) {
                    LOGGER.error("HTTP[" + finalRequest.tag() + "] " + finalRequest.method() + " " + finalRequest.url() + " Unknown exception. Message: " + e.getMessage(), e);

                    // Any other exception becomes status 400, which counts as a client error and
                    // is not retriable.
                    final HttpError err = new HttpError(400, "An unexpected error occurred while handling your request");

                    // Hook
                    if (builder._hook != null) {
                        builder._hook.onHttpError(err);
                    }

                    emitter.onError(err);
                }
            }
        });
    }

    private boolean _isMultipart(Map params) {
        // Map values are assumed to be Strings. An empty map returns false and so produces a form
        // body.
        for (String s : (Collection<String>) params.values()) {
            if (_isFile(s)) {
                return true;
            }
        }

        return false;
    }

    private boolean _isFile(String value) {
        // Both the "@" prefix and an existing file are required, so "@missing.txt" is sent as the
        // literal text.
        return value.startsWith("@") && _getFile(value).exists();
    }

    private File _getFile(String value) {
        // Drops only the leading "@", so "@/tmp/x" maps to the path "/tmp/x".
        return new File(value.substring(1));
    }

    /**
     * Fluent holder for one request. Each setter stores its argument and returns this, and
     * HttpClient reads the private fields directly.
     */
    public static class RequestBuilder {
        private String _method;
        private String _route;
        private Map _urlParams;
        private Map _bodyParams;
        private RequestBody _body;
        private Map _headers;
        private HttpRequestHook _hook;
        private HttpResponseParser _parser;
        private HttpErrorParser _errorParser;
        private Consumer _uploadProgress;

        public RequestBuilder method(String method) {
            _method = method;
            return this;
        }

        public RequestBuilder route(String route) {
            _route = route;
            return this;
        }

        public RequestBuilder urlParams(Map urlParams) {
            _urlParams = urlParams;
            return this;
        }

        public RequestBuilder bodyParams(Map bodyParams) {
            _bodyParams = bodyParams;
            return this;
        }

        public RequestBuilder parser(HttpResponseParser parser) {
            _parser = parser;
            return this;
        }

        public RequestBuilder errorParser(HttpErrorParser parser) {
            _errorParser = parser;
            return this;
        }

        public RequestBuilder uploadProgress(Consumer uploadProgress) {
            _uploadProgress = uploadProgress;
            return this;
        }

        public RequestBuilder hook(HttpRequestHook hook) {
            _hook = hook;
            return this;
        }
    }
}
