/*
 * Generic over the model type. A failure while writing is thrown as a JSONException.
 */
package com.telmezo.data.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes a model as JSON; a null model encodes to null.
 */
public interface JsonEncoder<T> {
    JSONObject encode(T value) throws JSONException;
}
