/*
 * Collects pending edits to an episode in a map keyed by request field names such as "title" and
 * "show_id". Each value is wrapped by HttpParamBuilder, as a file value for the media and as a
 * plain value otherwise.
 */
package com.telmezo.data.edit;

import com.telmezo.data.http.HttpParamBuilder;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class EpisodeChanges {
    private final Map _changes = new HashMap();
    
    /**
     * Hands out the backing map itself rather than a copy. Each add method uses put, so calling
     * one twice keeps only its last value.
     */
    public Map getChanges () {
        return _changes;
    }
    
    public void addTitle (String title) {
        _changes.put("title", HttpParamBuilder.buildPlainValue(title));
    }
    
    public void addDescription(String description) {
        _changes.put("description", HttpParamBuilder.buildPlainValue(description));
    }
    
    public void addExplicit (boolean explicit) {
        _changes.put("explicit", HttpParamBuilder.buildPlainValue(explicit));
    }
    
    public void addShow (int showId) {
        _changes.put("show_id", HttpParamBuilder.buildPlainValue(showId));
    }
    
    public void addMedia (File file) {
        _changes.put("media_file", HttpParamBuilder.buildFileValue(file));
    }
    
    public void addPublishedAt (String publishedAt) {
        _changes.put("published_at", HttpParamBuilder.buildPlainValue(publishedAt));
    }
}
