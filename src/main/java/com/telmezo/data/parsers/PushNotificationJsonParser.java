/*
 * Builds a PushNotification from its id, action, creation time and data object. It returns null
 * instead of throwing when the action is one the app does not know.
 */
package com.telmezo.data.parsers;

import com.telmezo.data.api.ApiResponseJsonParser;
import com.telmezo.data.models.PushNotification;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a push notification of the sync answer: {notification_id, action, created_at, data:{...}}.
 * A notification with an action the app does not know is skipped (null).
 */
public abstract class PushNotificationJsonParser
{
    public final static ApiResponseJsonParser<PushNotification> PARSER = new ApiResponseJsonParser<PushNotification>() {
        public PushNotification parse(JSONObject json) throws JSONException
        {
            PushNotification.Action action;
            try {
                // Upper-casing in Locale.ENGLISH makes the match independent of the device locale.
                // A missing "action" throws JSONException rather than returning null.
                action = PushNotification.Action.valueOf(json.getString("action").toUpperCase(Locale.ENGLISH));
            } catch (IllegalArgumentException e) {
                // Callers must expect null here.
                return null;
            }

            return new PushNotification(json.getInt("notification_id"), action)
                .setCreatedAt(json.isNull("created_at") ? null : json.getString("created_at"))
                .setData(json.isNull("data") ? new JSONObject() : json.getJSONObject("data"));
        }
    };
}
