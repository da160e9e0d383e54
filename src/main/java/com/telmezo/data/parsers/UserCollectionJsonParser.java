package com.telmezo.data.parsers;

import com.telmezo.data.json.JsonEncoder;
import com.telmezo.data.models.UserCollection;
import com.telmezo.data.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes a user collection (type, items count, preview images) as JSON.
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
            json.put("type", collection.getType().name());
            json.put("items_count", collection.getItemsCount());
            json.put("preview_images", JsonUtil.toJSONArray(collection.getPreviewImages()));
            return json;
        }
    };
}
