/*
 * Converts one sync change between JSON and SyncModel, so one class serves every synced model
 * type: each instance gets its own id key, model key and model codec. decode builds the SyncModel
 * from the integer id, then adds the nested model through the decoder and the two timestamps as
 * raw strings. encode writes the same four keys back, and parse hands the API layer's responses to
 * decode.
 */
package com.telmezo.data.parsers;

import com.telmezo.data.api.ApiResponseJsonParser;
import com.telmezo.data.json.JsonDecoder;
import com.telmezo.data.json.JsonEncoder;
import com.telmezo.data.sync.SyncModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Codecs for one sync change: {<idKey>: id, <modelKey>: {...}, created_at, deleted_at}. The model
 * goes through the given decoder and encoder.
 */
public class SyncModelJsonParser<T> extends ApiResponseJsonParser<SyncModel<T>>
{
    private final String _idKey;
    private final String _modelKey;
    private final JsonDecoder<T> _decoder;
    private final JsonEncoder<T> _encoder;

    public SyncModelJsonParser(String idKey, String modelKey, JsonDecoder<T> decoder, JsonEncoder<T> encoder)
    {
        _idKey = idKey;
        _modelKey = modelKey;
        _decoder = decoder;
        _encoder = encoder;
    }

    public SyncModel<T> decode(JSONObject json) throws JSONException
    {
        if (json == null) {
            return null;
        }

        try {
            // The id is required: getInt throws when it is missing or not a number. The model and
            // both timestamps are optional, because isNull is true for an absent key as well as
            // for JSON null.
            return new SyncModel<T>(json.getInt(_idKey))
                .setModel(json.isNull(_modelKey) ? null : _decoder.decode(json.getJSONObject(_modelKey)))
                .setCreatedAt(json.isNull("created_at") ? null : json.getString("created_at"))
                .setDeletedAt(json.isNull("deleted_at") ? null : json.getString("deleted_at"));
        } catch (JSONException e) {
            // Only the original message is kept, not the cause, under a prefix that names the sync
            // model.
            throw new JSONException("Unable to parse sync model JSON: " + e.getMessage());
        }
    }

    public JSONObject encode(SyncModel<T> model) throws JSONException
    {
        if (model == null) {
            return null;
        }

        JSONObject json = new JSONObject();
        json.put(_idKey, model.getModelId());
        // When the model is null, the encoder returns null and put removes the key. decode's
        // isNull check then reads the absent key back as a null model, so the round trip holds.
        json.put(_modelKey, _encoder.encode(model.getModel()));
        json.put("created_at", model.getCreatedAt());
        json.put("deleted_at", model.getDeletedAt());
        return json;
    }

    @Override
    public SyncModel<T> parse(JSONObject json) throws JSONException
    {
        return decode(json);
    }
}
