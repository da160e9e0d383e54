/*
 * Unwraps one nested object of a JSON response and hands it to another parser.
 */
package com.telmezo.data.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads one entity under a key of the answer: {"response": {key: {...}}}. A missing or null key
 * gives null.
 */
public class ApiResponseEntityParser<T> extends ApiResponseJsonParser<T> {
    private final ApiResponseJsonParser<T> _parser;
    private final String _key;

    public ApiResponseEntityParser(ApiResponseJsonParser<T> parser, String key) {
        _parser = parser;
        _key = key;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T parse(JSONObject response) throws JSONException {
        // isNull is true both for a missing key and for a JSON null, so either gives null. A value
        // that is not an object makes getJSONObject throw JSONException.
        if (response == null || response.isNull(_key)) {
            return null;
        }
        return _parser.parse(response.getJSONObject(_key));
    }
}
