/*
 * Reads and writes a User as a flat JSON object. PARSER serves API responses, while ENCODER and
 * DECODER store users locally with the same key names, for example last_activity for the
 * last-activity time. Decoding requires only user_id: optional strings fall back to null via
 * _string, flags to false and the show count to 0. Nested objects go through their own decoders or
 * the generic map helper. Encoding writes every key back under the name the decoder reads.
 */
package com.telmezo.data.parsers;

import com.telmezo.data.api.ApiResponseJsonParser;
import com.telmezo.data.json.JsonDecoder;
import com.telmezo.data.json.JsonEncoder;
import com.telmezo.data.models.EpidemicSound;
import com.telmezo.data.models.User;
import com.telmezo.data.util.JsonUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Codecs for User. The keys are those UserModelJsonParser reads and writes, so both models convert
 * into each other through JSON.
 */
public abstract class UserJsonParser
{
    public final static JsonDecoder<User> DECODER = new JsonDecoder<User>() {
        public User decode(JSONObject json) throws JSONException
        {
            if (json == null) {
                return null;
            }

            // Every exception, including runtime ones from nested decoders or the cast, is wrapped
            // in a JSONException that keeps only the original message. Callers therefore deal with
            // a single exception type.
            try {
                // The id is mandatory: getInt fails on a missing or non-numeric user_id, and the
                // catch below reports it. Gender is upper-cased with the English locale, so "male"
                // is stored as "MALE" whatever the device locale.
                User user = new User(json.getInt("user_id"))
                    .setFullname(_string(json, "fullname"))
                    .setSiteUrl(_string(json, "site_url"))
                    .setEmail(_string(json, "email"))
                    .setImageOriginalUrl(_string(json, "image_original_url"))
                    .setKind(_string(json, "kind"))
                    .setPlan(_string(json, "plan"))
                    .setVerified(json.optBoolean("verified", false))
                    .setGender(json.isNull("gender") ? null : json.getString("gender").toUpperCase(Locale.ENGLISH))
                    .setBirthday(_string(json, "birthday"))
                    .setCreatedAt(_string(json, "created_at"))
                    .setLastActivityAt(_string(json, "last_activity"))
                    .setFeatures(json.isNull("features") ? null : UserFeaturesJsonParser.DECODER.decode(json.getJSONObject("features")))
                    .setEpidemicSound(json.isNull("epidemicsound") ? null : (EpidemicSound) EpidemicSoundJsonParser.DECODER.decode(json.getJSONObject("epidemicsound")))
                    .setIntercomProperties(json.isNull("intercom") ? null : JsonUtil.toGenericHashMap(json.getJSONObject("intercom")))
                    .setFacebookConnected(json.optBoolean("fb_connected", false))
                    .setFacebookUserId(_string(json, "fb_user_id"))
                    .setFacebookPageId(_string(json, "fb_page_id"))
                    .setFacebookPageName(_string(json, "fb_page_name"))
                    .setTwitterConnected(json.optBoolean("tw_connected", false))
                    .setGoogleConnected(json.optBoolean("go_connected", false));

                // When fromJSONArray yields null, the user keeps a null permissions array.
                // Otherwise the list is copied into a String array for the setter.
                List<String> permissions = JsonUtil.fromJSONArray(json.optJSONArray("fb_permissions"));
                user.setFacebookPermissions(permissions == null ? null : permissions.toArray(new String[0]));
                user.setDescription(_string(json, "description"));
                // A missing or non-numeric shows_count becomes 0.
                user.setShowsCount(json.optInt("shows_count", 0));

                return user;
            } catch (Exception e) {
                throw new JSONException("Unable to parse user JSON: " + e.getMessage());
            }
        }
    };

    /**
     * Lets API requests decode a User from a response object with the same rules used for local
     * storage.
     */
    public final static ApiResponseJsonParser<User> PARSER = new ApiResponseJsonParser<User>() {
        public User parse(JSONObject json) throws JSONException
        {
            return DECODER.decode(json);
        }
    };

    public final static JsonEncoder<User> ENCODER = new JsonEncoder<User>() {
        public JSONObject encode(User user) throws JSONException
        {
            if (user == null) {
                return null;
            }

            // Null values passed to put remove their key, so null strings, features or nested
            // objects are left out. The decoder reads them back as null through isNull.
            JSONObject json = new JSONObject();
            json.put("user_id", user.getUserId());
            json.put("fullname", user.getFullname());
            json.put("description", user.getDescription());
            json.put("site_url", user.getSiteUrl());
            json.put("email", user.getEmail());
            json.put("image_original_url", user.getImageOriginalUrl());
            json.put("kind", user.getKind());
            json.put("plan", user.getPlan());
            json.put("verified", user.isVerified());
            json.put("gender", user.getGender());
            json.put("birthday", user.getBirthday());
            json.put("created_at", user.getCreatedAt());
            json.put("last_activity", user.getLastActivityAt());
            json.put("shows_count", user.getShowsCount());
            json.put("features", UserFeaturesJsonParser.ENCODER.encode(user.getFeatures()));
            json.put("epidemicsound", EpidemicSoundJsonParser.ENCODER.encode(user.getEpidemicSound()));
            json.put("intercom", JsonUtil.fromGenericHashMap(user.getIntercomProperties()));
            json.put("fb_connected", user.isFacebookConnected());
            json.put("fb_user_id", user.getFacebookUserId());
            // The array is converted only when present, because Arrays.asList throws on a null
            // array. A null value then drops the key.
            json.put("fb_permissions", user.getFacebookPermissions() == null ? null : JsonUtil.toJSONArray(Arrays.asList(user.getFacebookPermissions())));
            json.put("fb_page_id", user.getFacebookPageId());
            json.put("fb_page_name", user.getFacebookPageName());
            json.put("tw_connected", user.isTwitterConnected());
            json.put("go_connected", user.isGoogleConnected());
            return json;
        }
    };

    /**
     * Reads an optional string, giving null for a missing key or a JSON null. Any other value goes
     * through getString.
     */
    private static String _string(JSONObject json, String key) throws JSONException
    {
        return json.isNull(key) ? null : json.getString(key);
    }
}
