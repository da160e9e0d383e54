/*
 * Maps a discussion to and from JSON through two optional URL fields, site_url and attachment_url.
 * PARSER delegates to DECODER, so API responses decode the same way as stored JSON. A null input
 * on either side yields null.
 */
package com.telmezo.data.parsers;

import com.telmezo.data.api.ApiResponseJsonParser;
import com.telmezo.data.json.JsonDecoder;
import com.telmezo.data.json.JsonEncoder;
import com.telmezo.data.models.Discussion;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DiscussionJsonParser
{
    public final static ApiResponseJsonParser<Discussion> PARSER = new ApiResponseJsonParser<Discussion>() {
        public Discussion parse(JSONObject json) throws JSONException
        {
            // DECODER is read when parse runs, not when PARSER is built, so declaring it further
            // down doesn't matter.
            return DECODER.decode(json);
        }
    };

    public final static JsonDecoder<Discussion> DECODER = new JsonDecoder<Discussion>() {
        public Discussion decode(JSONObject json) throws JSONException
        {
            // Check params
            if (json == null) {
                return null;
            }

            try {
                // Convert to model instance
                Discussion discussion = new Discussion();

                // isNull is true both for a missing key and for an explicit JSON null, and each
                // gives a null URL.
                discussion.setSiteUrl(json.isNull("site_url") ? null : json.getString("site_url"));
                discussion.setAttachmentUrl(json.isNull("attachment_url") ? null : json.getString("attachment_url"));

                return discussion;

            } catch (JSONException e) {
                throw new JSONException("Unable to parse discussion JSON: " + e.getMessage());
            }
        }
    };

    public final static JsonEncoder<Discussion> ENCODER = new JsonEncoder<Discussion>() {
        public JSONObject encode(Discussion discussion) throws JSONException
        {
            // Check params
            if (discussion == null) {
                return null;
            }

            // Convert to json data
            JSONObject json = new JSONObject();

            // Null URLs drop out of the output because put with null removes the key; the decoder
            // turns the absent key back into null.
            json.put("site_url", discussion.getSiteUrl());
            json.put("attachment_url", discussion.getAttachmentUrl());

            return json;
        }
    };
}
