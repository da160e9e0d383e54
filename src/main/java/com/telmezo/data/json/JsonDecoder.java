/*
 * Generic over the model type. A decoding failure reaches the caller as a JSONException.
 */
package com.telmezo.data.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a model from its JSON form; a null object decodes to null.
 */
public interface JsonDecoder<T> {
    T decode(JSONObject json) throws JSONException;
}
