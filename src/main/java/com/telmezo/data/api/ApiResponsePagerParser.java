/*
 * Builds one page of results by reading the items array through a list parser and the URL of the
 * next page beside it.
 */
package com.telmezo.data.api;

import com.telmezo.data.models.ApiPager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a page: {"response": {"items": [...], "next_url": "<absolute URL or null>"}}.
 */
public class ApiResponsePagerParser<T> extends ApiResponseJsonParser<ApiPager<T>> {
    private final ApiResponseListParser<T> _items;

    public ApiResponsePagerParser(ApiResponseJsonParser<T> parser) {
        _items = new ApiResponseListParser<>(parser, "items");
    }

    @Override
    public ApiPager<T> parse(JSONObject response) throws JSONException {
        List<T> items = _items.parse(response);
        // A missing key and a JSON null both read as no next URL.
        String nextUrl = response.isNull("next_url") ? null : response.getString("next_url");
        return new ApiPager<T>().setItems(items).setNextUrl(nextUrl);
    }
}
