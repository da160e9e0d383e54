/*
 * Maps resource keys to paths under a base URL and builds the final URL with the request data
 * through UrlUtil; keys without a path return null.
 */
package com.telmezo.ads;

import com.telmezo.data.http.HttpRouting;
import com.telmezo.data.util.UrlUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The ads routes.
 */
public class AdsRouting implements HttpRouting {

    private static final Map<String, String> ROUTES = new HashMap<>();

    static {
        // With base "B" this resolves to "B/v3/ads/listen" before the data is added.
        ROUTES.put("audio_ad", "/v3/ads/listen");
    }

    /**
     * The routing parameters.
     */
    private final String _baseUrl;

    /**
     * Ctor.
     */
    public AdsRouting(String baseUrl) {
        _baseUrl = baseUrl;
    }

    @Override
    public String route(String resource, Map data) {
        if (!ROUTES.containsKey(resource)) {
            return null;
        }

        String url = _baseUrl + ROUTES.get(resource);
        return UrlUtil.buildUrl(url, data);
    }

}
