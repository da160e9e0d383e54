package com.telmezo.data.models;

import com.telmezo.data.http.HttpParamBuilder;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * This class represents a builder of parameters for creating a new discussion
 */
public class DiscussionParameters {
    /**
     * All changes to send on server
     */
    private final Map<String, String> _changes = new HashMap<>();

    /**
     * @return this builder as HTTP parameters
     */
    public Map<String, String> build() {
        // Returns the live map, not a copy, so later add calls still change a map a caller already
        // holds.
        return _changes;
    }

    /**
     * Sets the email address of author of discussion
     * @param value email address of author of discussion
     * @return this builder
     */
    public DiscussionParameters addEmail(String value) {
        // Each method writes a fixed key, so calling it again replaces the earlier value.
        _changes.put("email", HttpParamBuilder.buildPlainValue(value));
        return this;
    }

    /**
     * Sets the title of discussion
     * @param value title of discussion
     * @return this builder
     */
    public DiscussionParameters addTitle(String value) {
        _changes.put("title", HttpParamBuilder.buildPlainValue(value));
        return this;
    }

    /**
     * Sets the message of discussion - the content
     * @param value message of discussion
     * @return this builder
     */
    public DiscussionParameters addMessage(String value) {
        _changes.put("message", HttpParamBuilder.buildPlainValue(value));
        return this;
    }

    /**
     * Add attachment file to a discussion
     * @param value attachment file or null if want to remove the file
     * @return this builder
     */
    public DiscussionParameters addAttachment(File value) {
        // A null file drops any attachment set earlier. No null value is stored, so the key is
        // simply absent.
        if (value != null) {
            _changes.put("attachment", HttpParamBuilder.buildFileValue(value));
        }
        else {
            _changes.remove("attachment");
        }

        return this;
    }
}
