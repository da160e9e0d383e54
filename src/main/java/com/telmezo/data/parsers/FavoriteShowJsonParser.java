/*
 * Converts a favorite-show record to and from JSON as an ApiResponseJsonParser, with parse
 * forwarding to decode. The show id is required, and the nested show object is optional; both
 * directions pass that object through ShowJsonParser.
 */
package com.telmezo.data.parsers;

import com.telmezo.data.api.ApiResponseJsonParser;
import com.telmezo.data.models.FavoriteShow;

import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteShowJsonParser extends ApiResponseJsonParser<FavoriteShow>
{
    public JSONObject encode(FavoriteShow favoriteShow) throws JSONException
    {
        // Check params
        if (favoriteShow == null) {
            return null;
        }

        // Convert to json data
        JSONObject json = new JSONObject();

        json.put("created_at", favoriteShow.getCreatedAt());
        json.put("deleted_at", favoriteShow.getDeletedAt());
        // The value of getId is written under show_id, the key that decode requires.
        json.put("show_id", favoriteShow.getId());
        json.put("show", ShowJsonParser.ENCODER.encode(favoriteShow.getShow()));
        json.put("notifications_enabled", favoriteShow.isNotificationsEnabled());

        return json;
    }

    public FavoriteShow decode(JSONObject json) throws JSONException
    {
        try {
            // Convert to model instance
            FavoriteShow favoriteShow = new FavoriteShow(
                json.getInt("show_id")
            );

            favoriteShow.setCreatedAt(json.isNull("created_at") ? null : json.getString("created_at"));
            favoriteShow.setDeletedAt(json.isNull("deleted_at") ? null : json.getString("deleted_at"));
            // Unlike the other flags in these parsers, a missing or null notifications_enabled
            // defaults to true.
            favoriteShow.setNotificationsEnabled(json.isNull("notifications_enabled") ? true : json.getBoolean("notifications_enabled"));

            // The nested show is decoded only when present and non-null; otherwise the model's
            // show is left unset.
            if (!json.isNull("show")) {
                favoriteShow.setShow(ShowJsonParser.DECODER.decode(json.getJSONObject("show")));
            }

            return favoriteShow;

        } catch(JSONException e) {
            // Any failure, including a missing show_id, is rethrown with the original message
            // appended.
            throw new JSONException("Unable to parse sync model JSON: " + e.getMessage());
        }
    }

    public FavoriteShow parse(JSONObject json) throws JSONException
    {
        return decode(json);
    }
}
