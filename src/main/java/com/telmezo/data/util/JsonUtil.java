/*
 * Bridges org.json values and Java collections, and wraps JsonEncoder and JsonDecoder so that
 * failures come back as null. The safe methods log through SLF4J and swallow errors, while the
 * conversion helpers let JSONException pass to the caller. Null handling differs between helpers,
 * as noted on each.
 */
package com.telmezo.data.util;

import com.telmezo.data.json.JsonDecoder;
import com.telmezo.data.json.JsonEncoder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Conversions between JSON and plain collections, and encode/decode that never throw.
 */
public abstract class JsonUtil {

    private static final Logger LOGGER = LoggerFactory.getLogger(JsonUtil.class);

    /**
     * The encoded JSON text, or null when the value is null or can't be encoded.
     */
    public static String safeJsonEncode(Object value, JsonEncoder encoder) {
        if (value == null) {
            return null;
        }
        try {
            JSONObject json = encoder.encode(value);
            // An encoder that returns null gives null, not the text "null".
            return json != null ? json.toString() : null;
        } catch (Exception e) {
            LOGGER.error("Unable to encode JSON: " + e.getMessage(), e);
            return null;
        }
    }

    /**
     * The decoded model, or null when the text is null or can't be decoded.
     */
    public static <T> T safeJsonDecode(String value, JsonDecoder<T> decoder) {
        if (value == null) {
            return null;
        }
        try {
            // Text that is not a JSON object, such as an array, fails in the JSONObject
            // constructor and ends as null.
            return decoder.decode(new JSONObject(value));
        } catch (Exception e) {
            LOGGER.error("Unable to decode JSON: " + e.getMessage(), e);
            return null;
        }
    }

    /**
     * The strings of the array; null for a null array.
     */
    public static List<String> fromJSONArray(JSONArray array) throws JSONException {
        if (array == null) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // JSON null entries become null strings rather than the text "null".
            list.add(array.isNull(i) ? null : array.getString(i));
        }
        return list;
    }

    /**
     * The decoded objects of the array, skipping those that decode to null; null for a null array.
     */
    public static <T> List<T> fromJSONArray(JSONArray array, JsonDecoder<T> decoder) throws JSONException {
        if (array == null) {
            return null;
        }
        List<T> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // optJSONObject gives null for an entry that is not an object, so the decoder must
            // accept null input.
            T item = decoder.decode(array.optJSONObject(i));
            // Nulls from the decoder are dropped, so the list can be shorter than the array.
            if (item != null) {
                list.add(item);
            }
        }
        return list;
    }

    public static JSONArray toJSONArray(Collection collection) {
        // Null stays null. Otherwise the collection's elements go into a new JSONArray.
        return collection == null ? null : new JSONArray(collection);
    }

    public static JSONArray toJSONArray(int[] values) {
        if (values == null) {
            return null;
        }
        JSONArray array = new JSONArray();
        for (int v : values) {
            array.put(v);
        }
        return array;
    }

    /**
     * Unlike the other helpers, expects a non-null array, and getInt throws JSONException for an
     * entry that is not a number.
     */
    public static int[] toIntArray(JSONArray array) throws JSONException {
        int[] values = new int[array.length()];
        for (int i = 0; i < values.length; i++) {
            values[i] = array.getInt(i);
        }
        return values;
    }

    /**
     * A null object gives an empty map, not null.
     */
    public static Map<String, String> toStringHashMap(JSONObject json) throws JSONException {
        Map<String, String> map = new HashMap<>();
        if (json == null) {
            return map;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // JSON null becomes a null map value.
            map.put(key, json.isNull(key) ? null : json.getString(key));
        }
        return map;
    }

    /**
     * Nested objects become nested maps recursively. Arrays stay as JSONArray, and JSONObject.NULL
     * becomes null.
     */
    public static Map<String, Object> toGenericHashMap(JSONObject json) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.get(key);
            if (value instanceof JSONObject) {
                value = toGenericHashMap((JSONObject) value);
            } else if (value == JSONObject.NULL) {
                value = null;
            }
            map.put(key, value);
        }
        return map;
    }

    /**
     * Both typed overloads delegate to fromGenericHashMap, so null in gives null out.
     */
    public static JSONObject fromStringHashMap(Map<String, String> map) {
        return fromGenericHashMap(map);
    }

    public static JSONObject fromPlainHashMap(Map map) {
        return fromGenericHashMap(map);
    }

    public static JSONObject fromGenericHashMap(Map map) {
        return map == null ? null : new JSONObject(map);
    }
}
