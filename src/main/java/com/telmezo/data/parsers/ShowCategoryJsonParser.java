/*
 * Converts categories to and from JSON. PARSER only delegates to DECODER, so API answers and
 * stored JSON share one mapping.
 */
package com.telmezo.data.parsers;

import com.telmezo.data.api.ApiResponseJsonParser;
import com.telmezo.data.json.JsonDecoder;
import com.telmezo.data.json.JsonEncoder;
import com.telmezo.data.models.ShowCategory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Codecs for ShowCategory: {category_id, name, level}.
 */
public abstract class ShowCategoryJsonParser
{
    public final static JsonDecoder<ShowCategory> DECODER = new JsonDecoder<ShowCategory>() {
        public ShowCategory decode(JSONObject json) throws JSONException
        {
            // A null object decodes to null.
            if (json == null) {
                return null;
            }

            // category_id is required. A missing or null name becomes null, and a missing level
            // becomes 0.
            return new ShowCategory(json.getInt("category_id"))
                .setName(json.isNull("name") ? null : json.getString("name"))
                .setLevel(json.optInt("level", 0));
        }
    };

    public final static JsonEncoder<ShowCategory> ENCODER = new JsonEncoder<ShowCategory>() {
        public JSONObject encode(ShowCategory category) throws JSONException
        {
            if (category == null) {
                return null;
            }

            JSONObject json = new JSONObject();
            json.put("category_id", category.getCategoryId());
            // A null name removes the key, which the decoder reads back as null.
            json.put("name", category.getName());
            json.put("level", category.getLevel());
            return json;
        }
    };

    public final static ApiResponseJsonParser<ShowCategory> PARSER = new ApiResponseJsonParser<ShowCategory>() {
        public ShowCategory parse(JSONObject json) throws JSONException
        {
            // Null input also gives null.
            return DECODER.decode(json);
        }
    };
}
