/*
 * Sends API calls by turning each RequestBuilder into an HttpClient request, resolving routes
 * through ApiRouting and attaching headers through a composite of hooks. The hooks add a
 * foreground or background marker, the app id, the locale culture and a bearer token, and the
 * token hook publishes an auth invalidation event on the bus when an unauthenticated error returns
 * for the token the client currently holds. setApiToken stores the default token, which a builder
 * can override per request with auth(). Each call to request creates fresh hooks, so each call
 * captures the token and culture current at that moment.
 */
package com.telmezo.data.api;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.events.AuthInvalidationEvent;
import com.telmezo.data.events.EventQueues;
import com.telmezo.data.http.HttpClient;
import com.telmezo.data.http.HttpError;
import com.telmezo.data.http.HttpErrorParser;
import com.telmezo.data.http.HttpRequestCompositeHook;
import com.telmezo.data.http.HttpRequestHook;
import com.telmezo.data.http.HttpResponseParser;
import com.telmezo.data.locale.LocaleService;
import com.telmezo.data.parsers.ApiErrorJsonParser;
import com.telmezo.data.util.ObjectUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The raw Map, Observable and Consumer types used throughout trigger unchecked warnings, which are
 * silenced for the whole class.
 */
@SuppressWarnings("unchecked")
public class ApiClient {

    // Logger
	private static Logger LOGGER = LoggerFactory.getLogger(ApiClient.class);

    // Data
    private ApiToken _apiToken;
    private final String _apiAppId;
    private final LocaleService _locale;
    private final EventBus _bus;
    private final ApiRouting _routing;
    private final HttpClient _http;

    public ApiClient(OkHttpClient okhttp, String apiBaseUrl, String userAgent, String apiAppId, LocaleService locale, EventBus bus) {
        // The same ApiRouting backs route() and is handed to HttpClient, so both share one route
        // table and base URL.
        _routing = new ApiRouting(apiBaseUrl);
        _http = new HttpClient(okhttp, _routing, userAgent);
        _bus = bus;
        _apiAppId = apiAppId;
        _locale = locale;
    }

    /**
     * Sets the default token for requests built afterwards; a request already built keeps the
     * token its hook captured.
     */
    public void setApiToken(ApiToken token) {
        _apiToken = token;
    }

    /**
     * Returns null for an id that ApiRouting does not know.
     */
    public String route(String id, Map params) {
        return _routing.route(id, params);
    }

    public Observable request(RequestBuilder builder) {
        // The builder's own error parser wins, otherwise ApiErrorJsonParser.PARSER is used. The
        // token is the builder's from auth(), otherwise the client default. When both are null, or
        // the chosen token has no access token, no Authorization header is added.
        return _http.request(
                new HttpClient.RequestBuilder()
                        .method(builder._method)
                        .route(builder._route)
                        .urlParams(builder._urlParams)
                        .bodyParams(builder._bodyParams)
                        .parser(builder._parser)
                        .errorParser(builder._errorParser != null ? builder._errorParser : ApiErrorJsonParser.PARSER)
                        .uploadProgress(builder._uploadProgress)
                        .hook(
                                new HttpRequestCompositeHook(new HttpRequestHook[] {
                                    new ApiBackgroundCallHook(builder._background),
                                    new ApiAppIdHook(_apiAppId),
                                    new ApiCultureHook(_locale != null ? _locale.getCulture() : null),
                                    new ApiOAuthHook(builder._token != null ? builder._token : _apiToken)
                                })
                        )
        );
    }

    /**
     * Declared as an inner non-static class so it reads the client's current _apiToken and _bus
     * when an error arrives, not when the request was built.
     */
    private class ApiOAuthHook implements HttpRequestHook {
        private final ApiToken _token;

        public ApiOAuthHook(ApiToken token) {
            _token = token;
        }

        @Override
        public void onPreExecute(Request.Builder request) {
            if(_token != null && _token.getAccessToken() != null) {
                request.addHeader("Authorization", "Bearer " + _token.getAccessToken());
            }
        }

        @Override
        public void onHttpError(HttpError error) {
            // ApiToken equality compares access tokens only, so an error from a request made with
            // an older token does not invalidate a newer one set in the meantime.
            if(error.isUnauthenticatedError() && ObjectUtil.safeEquals(_token, _apiToken)) {
                _bus.publish(EventQueues.AUTH_INVALIDATION, AuthInvalidationEvent.create());
            }
        }
    }

    private class ApiAppIdHook implements HttpRequestHook {
        private final String _appId;

        public ApiAppIdHook(String appId) {
            _appId = appId;
        }

        @Override
        public void onPreExecute(Request.Builder request) {
            if(_appId != null) {
                request.addHeader("X-Telmezo-App", _appId);
            }
        }

        @Override
        public void onHttpError(HttpError error) { }
    }

    private class ApiCultureHook implements HttpRequestHook {
        private final String _culture;

        public ApiCultureHook(String culture) {
            _culture = culture;
        }

        @Override
        public void onPreExecute(Request.Builder request) {
            if(_culture != null) {
                request.addHeader("X-Telmezo-Culture", _culture);
            }
        }

        @Override
        public void onHttpError(HttpError error) { }
    }

    private class ApiBackgroundCallHook implements HttpRequestHook {
        private final boolean _isBackground;

        public ApiBackgroundCallHook(boolean isBackground) {
            _isBackground = isBackground;
        }

        @Override
        public void onPreExecute(Request.Builder request) {
            // Added on every request: interaction=bg when the builder asked for background,
            // otherwise interaction=fg.
            request.addHeader("X-Telmezo-Client", "interaction=" + (_isBackground ? "bg" : "fg"));
        }

        @Override
        public void onHttpError(HttpError error) { }
    }

    /**
     * Collects per-request settings. Each setter returns this for chaining, unset fields stay
     * null, and background defaults to false, which means a foreground marker.
     */
    public static class RequestBuilder {
        private String _route;
        private String _method;
        private Map _urlParams;
        private Map _bodyParams;
        private HttpResponseParser _parser;
        private HttpErrorParser _errorParser;
        private Consumer _uploadProgress;
        private ApiToken _token;
        private boolean _background;

        public RequestBuilder() {}

        /**
         * Overrides the client's default token for this request only; on an unauthenticated error
         * the invalidation check then compares this token with the default.
         */
        public RequestBuilder auth(ApiToken token) {
            _token = token;
            return this;
        }

        /**
         * Only the last method call is kept, so calling get() and then post() leaves POST.
         */
        public RequestBuilder get() {
            _method = "GET";
            return this;
        }

        public RequestBuilder post() {
            _method = "POST";
            return this;
        }

        public RequestBuilder put() {
            _method = "PUT";
            return this;
        }

        public RequestBuilder delete() {
            _method = "DELETE";
            return this;
        }

        public RequestBuilder route(String route) {
            _route = route;
            return this;
        }

        public RequestBuilder urlParams(Map params) {
            _urlParams = params;
            return this;
        }

        public RequestBuilder bodyParams(Map params) {
            _bodyParams = params;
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

        public RequestBuilder background(boolean onBackground) {
            _background = onBackground;
            return this;
        }
    }
}
