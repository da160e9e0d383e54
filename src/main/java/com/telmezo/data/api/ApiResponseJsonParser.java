/*
 * Base for JSON response parsers: the body is parsed as an object and only its response member
 * reaches the subclass. That step throws JSONException if the member is absent or is not an
 * object, and headers are ignored.
 */
package com.telmezo.data.api;

import com.telmezo.data.http.HttpResponseParser;

import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiResponseJsonParser<T> implements HttpResponseParser {
    public abstract T parse(JSONObject response) throws JSONException;

	public Object parse(String body) throws JSONException {
		return parse(new JSONObject(body).getJSONObject("response"));
	}

    @Override
    public Object parse(Headers headers, String body) throws JSONException {
        return parse(body);
    }
}
