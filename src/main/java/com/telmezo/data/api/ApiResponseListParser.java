/*
 * Turns the JSON array under one key into a list by running an item parser on each element.
 */
package com.telmezo.data.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the array under a key, each element through the item parser; items parsed to null are
 * left out. A missing or null key gives an empty list.
 */
public class ApiResponseListParser<T> extends ApiResponseJsonParser<List<T>> {
    private final ApiResponseJsonParser<T> _parser;
    private final String _key;

    public ApiResponseListParser(ApiResponseJsonParser<T> parser, String key) {
        _parser = parser;
        _key = key;
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<T> parse(JSONObject response) throws JSONException {
        List<T> list = new ArrayList<>();
        // optJSONArray also gives null when the value under the key is not an array, so that case
        // returns the empty list too.
        JSONArray array = response == null ? null : response.optJSONArray(_key);
        if (array == null) {
            return list;
        }
        // Elements keep their array order. An element that is not an object makes getJSONObject
        // throw JSONException, which stops the whole parse.
        for (int i = 0; i < array.length(); i++) {
            T item = _parser.parse(array.getJSONObject(i));
            if (item != null) {
                list.add(item);
            }
        }
        return list;
    }
}
