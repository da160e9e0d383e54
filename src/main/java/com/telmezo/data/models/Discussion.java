package com.telmezo.data.models;

/**
 * This class represents a discussion. The difference from {@link DiscussionParameters} is that
 * this one holds the resulting discussion data rather than the parameters to send.
 */
public class Discussion {
    /**
     * Plain result holder. Both URLs stay null until set, and nothing here checks their format.
     */
    private String _siteUrl;
    private String _attachmentUrl;

    /**
     * @return the URL of discussion
     */
    public String getSiteUrl() {
        return _siteUrl;
    }

    /**
     * Sets the URL of discussion
     * @param value URL of discussion
     * @return this instance
     */
    public Discussion setSiteUrl(String value) {
        // Setters return this so several values can be set in one chained expression.
        _siteUrl = value;
        return this;
    }

    /**
     * @return the URL of attachment, attached to discussion
     */
    public String getAttachmentUrl() {
        return _attachmentUrl;
    }

    /**
     * Sets the URL of attachment, attached to discussion
     * @param value URL of attachment, attached to discussion
     * @return this instance
     */
    public Discussion setAttachmentUrl(String value) {
        _attachmentUrl = value;
        return this;
    }
}
