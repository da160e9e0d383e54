/*
 * Converts a user's feature flags and limits to and from JSON through a static decoder and encoder
 * that share the same keys. Decoding is lenient: every key is optional, flags default to false,
 * and the used storage and time limit default to 0. Only the storage limit keeps null, which is
 * why its setter takes an object rather than a primitive.
 */
package com.telmezo.data.parsers;

import com.telmezo.data.json.JsonDecoder;
import com.telmezo.data.json.JsonEncoder;
import com.telmezo.data.models.UserFeatures;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Codecs for the "features" object of a user. A missing flag is false; a missing or null storage
 * limit means unlimited.
 */
public abstract class UserFeaturesJsonParser
{
    public final static JsonDecoder<UserFeatures> DECODER = new JsonDecoder<UserFeatures>() {
        public UserFeatures decode(JSONObject json) throws JSONException
        {
            if (json == null) {
                return null;
            }

            // isNull covers both an absent key and JSON null, so either becomes a null limit. The
            // opt calls give the defaults when a value is missing or cannot be converted.
            return new UserFeatures()
                .setAudioStorageLimit(json.isNull("audio_storage_limit") ? null : json.getLong("audio_storage_limit"))
                .setAudioStorageUsed(json.optLong("audio_storage_used", 0))
                .setBroadcastEnabled(json.optBoolean("broadcast_enabled", false))
                .setBroadcastNonstopEnabled(json.optBoolean("broadcast_nonstop_enabled", false))
                .setBroadcastTimeLimit(json.optLong("broadcast_time_limit", 0))
                .setIHRSubmitEnabled(json.optBoolean("ihr_submit_enabled", false))
                .setIHRTalentEnabled(json.optBoolean("ihr_talent_enabled", false))
                .setFacebookShareEnabled(json.optBoolean("share_fb_enabled", false))
                .setTwitterShareEnabled(json.optBoolean("share_tw_enabled", false))
                .setIHRShareEnabled(json.optBoolean("share_ihr_enabled", false));
        }
    };

    public final static JsonEncoder<UserFeatures> ENCODER = new JsonEncoder<UserFeatures>() {
        public JSONObject encode(UserFeatures features) throws JSONException
        {
            if (features == null) {
                return null;
            }

            JSONObject json = new JSONObject();
            // A null limit passed to put removes the key, and the decoder reads the absent key
            // back as null through isNull.
            json.put("audio_storage_limit", features.getAudioStorageLimit());
            json.put("audio_storage_used", features.getAudioStorageUsed());
            // Every other key is always written, including false and 0 values. A decoded and
            // re-encoded object therefore carries all ten keys, or nine when the storage limit is
            // null.
            json.put("broadcast_enabled", features.getBroadcastEnabled());
            json.put("broadcast_nonstop_enabled", features.isBroadcastNonstopEnabled());
            json.put("broadcast_time_limit", features.getBroadcastTimeLimit());
            json.put("ihr_submit_enabled", features.isIHRSubmitEnabled());
            json.put("ihr_talent_enabled", features.isIHRTalentEnabled());
            json.put("share_fb_enabled", features.isFacebookShareEnabled());
            json.put("share_tw_enabled", features.isTwitterShareEnabled());
            json.put("share_ihr_enabled", features.isIHRShareEnabled());
            return json;
        }
    };
}
