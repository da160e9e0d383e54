/*
 * Gathers profile edits for a user as field-name keys mapped to HttpParamBuilder values, then
 * exposes the map through getChanges.
 */
package com.telmezo.data.edit;

import com.telmezo.data.http.HttpParamBuilder;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UserChanges {
    private final Map _changes = new HashMap();

    public void addFullname (String fullname) {
        _changes.put("fullname", HttpParamBuilder.buildPlainValue(fullname));
    }
    
    public void addDescription(String description) {
        _changes.put("description", HttpParamBuilder.buildPlainValue(description));
    }
    
    public void addImage (File file) {
        _changes.put("image_file", HttpParamBuilder.buildFileValue(file));
    }
    
    /**
     * Returns the live map, so later add calls still change what a caller already holds.
     */
    public Map getChanges () {
        return _changes;
    }
}
