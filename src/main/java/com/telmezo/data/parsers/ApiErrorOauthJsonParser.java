/*
 * Supplies a shared HttpErrorParser for OAuth error bodies, falling back to an error with only the
 * status when the body can't be read.
 */
package com.telmezo.data.parsers;

import com.telmezo.data.http.HttpError;
import com.telmezo.data.http.HttpErrorParser;

import org.json.JSONObject;

/**
 * Reads an OAuth error answer {"error", "error_description"} into an HttpError whose message is the
 * description (else the error code).
 */
public abstract class ApiErrorOauthJsonParser
{
    public final static HttpErrorParser PARSER = new HttpErrorParser() {
        public HttpError parse(int statusCode, String body)
        {
            try {
                JSONObject json = new JSONObject(body);
                // A missing or null description falls back to "error", then to null. For example,
                // 400 with {"error":"invalid_grant"} gives the message "invalid_grant".
                String message = json.isNull("error_description") ? json.optString("error", null) : json.getString("error_description");
                return new HttpError(statusCode, message);
            } catch (Exception e) {
                // Reached for non-JSON or null bodies.
                return new HttpError(statusCode);
            }
        }
    };
}
