/*
 * Gathers edits to a show the same way: one map entry per changed field, with values built by
 * HttpParamBuilder, and only the fields a caller adds are present.
 */
package com.telmezo.data.edit;

import com.telmezo.data.http.HttpParamBuilder;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ShowChanges {
    private final Map _changes = new HashMap();
    
    public Map getChanges () {
        return _changes;
    }
    
    public void addTitle (String title) {
        _changes.put("title", HttpParamBuilder.buildPlainValue(title));
    }
    
    public void addDescription(String description) {
        _changes.put("description", HttpParamBuilder.buildPlainValue(description));
    }
    
    public void addLanguage (String language) {
        _changes.put("language", HttpParamBuilder.buildPlainValue(language));
    }
    
    public void addCategory (int categoryId) {
        _changes.put("category_id", HttpParamBuilder.buildPlainValue(categoryId));
    }
    
    /**
     * The profile image goes under "image_file" as a file value, the same key UserChanges uses for
     * its image.
     */
    public void addProfileImage (File file) {
        _changes.put("image_file", HttpParamBuilder.buildFileValue(file));
    }
}
