/*
 * Serializable holder of an image id and its original URL. Equality and hash code rely on the id
 * only, so two images with the same id but different URLs are equal.
 */
package com.telmezo.data.models;

import java.io.Serializable;

public class Image implements Serializable {
    static final long serialVersionUID = 1L;

    private String _imageOriginalUrl;
    private final int _imageId;

    public Image(int imageId) {
        _imageId = imageId;
    }

    public int getImageId() {
        return _imageId;
    }

    public String getImageOriginalUrl() {
        return _imageOriginalUrl;
    }

    public Image setImageOriginalUrl(String value) {
        _imageOriginalUrl = value;
        return this;
    }

    /**
     * The instanceof check rejects null and other types before delegating to the typed overload.
     */
    public boolean equals(Object other) {
        if (!(other instanceof Image)) return false;
        return equals((Image) other);
    }

    public boolean equals(Image other) {
        if (other == null) return false;
        return getImageId() == other.getImageId();
    }

    public int hashCode() {
        return getImageId();
    }

    public String toString() {
        return "{ Image #" + _imageId + " }";
    }
}
