/*
 * Converts a UserCollection to and from a JSON object that holds its type, item count and preview
 * image list. A shared static encoder and decoder do the work, and both turn null input into null.
 */
package com.telmezo.data.parsers;

import com.telmezo.data.json.JsonDecoder;
import com.telmezo.data.json.JsonEncoder;
import com.telmezo.data.models.UserCollection;
import com.telmezo.data.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Codecs for a user collection: type, items count, preview images.
 */
public abstract class UserCollectionJsonParser
{
    public final static JsonEncoder<UserCollection> ENCODER = new JsonEncoder<UserCollection>() {
        public JSONObject encode(UserCollection collection) throws JSONException
        {
            if (collection == null) {
                return null;
            }

            JSONObject json = new JSONObject();
            // The type is stored by its enum constant name, and the decoder reads it back with
            // valueOf. Renaming a constant therefore makes rows written earlier unreadable.
            json.put("type", collection.getType().name());
            json.put("items_count", collection.getItemsCount());
            json.put("preview_images", JsonUtil.toJSONArray(collection.getPreviewImages()));
            return json;
        }
    };

    public final static JsonDecoder<UserCollection> DECODER = new JsonDecoder<UserCollection>() {
        public UserCollection decode(JSONObject json) throws JSONException
        {
            if (json == null) {
                return null;
            }

            // An unknown type name makes valueOf throw IllegalArgumentException rather than
            // JSONException. A missing count becomes 0, and a missing preview list reaches
            // fromJSONArray as null.
            return new UserCollection(UserCollection.Type.valueOf(json.getString("type")))
                .setItemsCount(json.optInt("items_count", 0))
                .setPreviewImages(JsonUtil.fromJSONArray(json.optJSONArray("preview_images")));
        }
    };
}
