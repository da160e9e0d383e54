/*
 * Supplies a shared HttpErrorParser for the API's own error body; any failure to read that body
 * falls back to an error with only the status.
 */
package com.telmezo.data.parsers;

import com.telmezo.data.http.HttpError;
import com.telmezo.data.http.HttpErrorParser;

import org.json.JSONObject;

/**
 * Reads an API error answer {"error": {"code", "type", "message"}} into an HttpError carrying the
 * message; a body in another form gives an HttpError without message.
 */
public abstract class ApiErrorJsonParser
{
    public final static HttpErrorParser PARSER = new HttpErrorParser() {
        public HttpError parse(int statusCode, String body)
        {
            try {
                JSONObject error = new JSONObject(body).getJSONObject("error");
                // A missing or null message gives null. For example, 422 with
                // {"error":{"message":"Invalid"}} gives HttpError(422, "Invalid").
                return new HttpError(statusCode, error.isNull("message") ? null : error.getString("message"));
            } catch (Exception e) {
                // This covers non-JSON or null bodies and a missing or non-object "error".
                return new HttpError(statusCode);
            }
        }
    };
}
