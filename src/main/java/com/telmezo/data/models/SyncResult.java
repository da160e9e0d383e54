package com.telmezo.data.models;

import com.telmezo.data.api.ApiResponseJsonParser;
import com.telmezo.data.api.ApiResponseListParser;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.LoggerFactory;

/**
 * A revision number plus the list of changes parsed from a sync response.
 */
public class SyncResult<T> {

    private long _revision;
    private List<T> _changes;

    /**
     * Get the new revision number.
     *
     * @return the new revision number
     */
    public long getRevision() {
        return _revision;
    }

    /**
     * Set the new revision number.
     *
     * @param revision the new revision number
     */
    public void setRevision(long revision) {
        _revision = revision;
    }

    /**
     * Get the list of changes.
     *
     * @return the list of changes
     */
    public List<T> getChanges() {
        return _changes;
    }

    /**
     * Set the list of changes.
     *
     * @param changes the list of changes
     */
    public void setChanges(List<T> changes) {
        _changes = changes;
    }

    /**
     * Create an instance from JSON. If unable to parse it or the provided
     * JSON is null the returned value will be null.
     *
     * @param json the source JSON
     * @param parser the JSON parser to parse the changes
     * @return the instance or null if an error occurred
     */
    public static <T> SyncResult<T> createFromJson(JSONObject json, ApiResponseJsonParser parser) {
        // Reads the revision from "revision" and the list from "changes".
        return createFromJson("revision", "changes", json, parser);
    }

    /**
     * Create an instance from JSON. If unable to parse it or the provided
     * JSON is null the returned value will be null.
     *
     * @param revisionKey the JSON key containing the new revision number
     * @param changesKey the JSON key containing the changes
     * @param json the source JSON
     * @param parser the JSON parser to parse the changes
     * @return the instance or null if an error occurred
     */
    @SuppressWarnings("unchecked")
    public static <T> SyncResult<T> createFromJson(String revisionKey,
                                                   String changesKey,
                                                   JSONObject json,
                                                   ApiResponseJsonParser parser) {

        if (json == null) {
            return null;
        }

        try {
            SyncResult<T> result = new SyncResult<T>();

            // optLong yields 0 when the key is missing or can't be read as a number, so a missing
            // revision is not treated as an error.
            result.setRevision(json.optLong(revisionKey));
            // A JSONException from parsing the changes discards the whole result; no partial
            // result with only a revision is returned.
            result.setChanges(new ApiResponseListParser(parser, changesKey).parse(json));

            return result;
        }
        catch (JSONException e) {
            // The exception is logged and swallowed, so callers get null just as they do for null
            // input.
            LoggerFactory.getLogger(SyncResult.class).error("Unable to parse sync result JSON: " + e.getMessage(), e);
            return null;
        }
    }
}
