/*
 * Converts API tokens between the model and JSON in both directions. Two parsers are built on the
 * decoder: one for raw HTTP bodies and one for JSON already taken from an API response. Only
 * access_token is required when decoding; the other fields fall back to null, or to 0 for
 * expires_in.
 */
package com.telmezo.data.parsers;

import com.telmezo.data.api.ApiResponseJsonParser;
import com.telmezo.data.api.ApiToken;
import com.telmezo.data.http.HttpResponseParser;
import com.telmezo.data.json.JsonDecoder;
import com.telmezo.data.json.JsonEncoder;

import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiTokenJsonParser
{
    public final static JsonEncoder ENCODER = new JsonEncoder() {
        public JSONObject encode(Object object) throws JSONException
        {
            // Untyped entry point from JsonEncoder; the cast routes to the typed overload below
            // and throws ClassCastException for any other type.
            return encode((ApiToken) object);
        }

        public JSONObject encode(ApiToken token) throws JSONException
        {
            // Check params
            if (token == null) {
                return null;
            }

            // Convert to json data
            JSONObject json = new JSONObject();

            // JSONObject.put with a null value removes the key, so null fields are left out and
            // decode back to null through isNull.
            json.put("access_token", token.getAccessToken());
            json.put("token_type", token.getTokenType());
            json.put("expires_in", token.getExpiresIn());
            json.put("scope", token.getScope());
            json.put("refresh_token", token.getRefreshToken());

            // Return json data
            return json;
        }
    };

    public final static JsonDecoder DECODER = new JsonDecoder() {
        public ApiToken decode(JSONObject json) throws JSONException
        {
            // Check params
            if (json == null) {
                return null;
            }

            // getString("access_token") throws when the key is missing, so such JSON fails here
            // instead of producing a token.
            try {
                // Convert to model instance
                return new ApiToken(
                        json.getString("access_token")
                    )
                    .setTokenType(json.isNull("token_type") ? null : json.getString("token_type"))
                    .setExpiresIn(json.isNull("expires_in") ? 0 : json.getLong("expires_in"))
                    .setScope(json.isNull("scope") ? null : json.getString("scope"))
                    .setRefreshToken(json.isNull("refresh_token") ? null : json.getString("refresh_token"));

            } catch(JSONException e) {
                // Rethrown with a prefix; only the message is kept, and the original exception is
                // not attached as its cause.
                throw new JSONException("Unable to parse API JSON token data: " + e.getMessage());
            }
        }
    };

    public final static HttpResponseParser PARSER = new HttpResponseParser() {
        // Headers are not read, and the whole body must be one JSON object. For example,
        // {"access_token":"a"} gives a token with access token "a" and expires_in 0.
        public ApiToken parse(Headers headers, String body) throws JSONException
        {
            try {
                return (ApiToken) DECODER.decode(new JSONObject(body));
            } catch (JSONException e) {
                // A failure inside DECODER already carries this prefix, so in that case it appears
                // twice in the message.
                throw new JSONException("Unable to parse API JSON token data: " + e.getMessage());
            }
        }
    };

    public final static ApiResponseJsonParser API_PARSER = new ApiResponseJsonParser() {
        public ApiToken parse(JSONObject json) throws JSONException
        {
            // For responses already parsed to a JSONObject; errors pass through with only the
            // decoder's prefix.
            return (ApiToken) DECODER.decode(json);
        }
    };
}
