/*
 * Sends ads-service requests through one HttpClient built with an AdsRouting over the given base
 * URL and a fixed user agent. Callers fill an AdsClient.RequestBuilder, then pass it to request.
 * request copies the builder's fields into a new HttpClient.RequestBuilder and returns the
 * HttpClient's Observable.
 */
package com.telmezo.ads;

import com.telmezo.data.http.HttpClient;
import com.telmezo.data.http.HttpResponseParser;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * Client of the ads service: routes through AdsRouting, absolute URLs (tracking) as they are.
 */
@SuppressWarnings("unchecked")
public class AdsClient {

    private final HttpClient _http;

    public AdsClient(OkHttpClient okhttp, String adsBaseUrl, String userAgent) {
        _http = new HttpClient(okhttp, new AdsRouting(adsBaseUrl), userAgent);
    }

    /**
     * Any builder field left unset goes on to HttpClient as null. Nothing here clears the builder,
     * so one builder can be passed again and sends the same request.
     */
    public <T> Observable<T> request(RequestBuilder<T> builder) {
        return _http.request(
                new HttpClient.RequestBuilder()
                        .method(builder._method)
                        .route(builder._route)
                        .urlParams(builder._urlParams)
                        .parser(builder._parser)
        );
    }

    /**
     * T only types the Observable that request returns; the parser itself stays a raw
     * HttpResponseParser.
     */
    public static class RequestBuilder<T> {
        private String _method;
        private String _route;
        private Map _urlParams;
        private HttpResponseParser _parser;

        public RequestBuilder<T> get() {
            _method = "GET";
            return this;
        }

        public RequestBuilder<T> method(String method) {
            _method = method;
            return this;
        }

        public RequestBuilder<T> route(String route) {
            _route = route;
            return this;
        }

        public RequestBuilder<T> urlParams(Map params) {
            _urlParams = params;
            return this;
        }

        public RequestBuilder<T> parser(HttpResponseParser parser) {
            _parser = parser;
            return this;
        }
    }
}
