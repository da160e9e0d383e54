/*
 * Immutable snapshot of an upload: the bytes written so far and the total body length.
 */
package com.telmezo.data.http;

import java.util.Locale;

public class HttpUploadProgress {
    private final long _current;
    private final long _total;

    public HttpUploadProgress(long current, long total) {
        _current = current;
        _total = total;
    }

    public long getCurrent() {
        return _current;
    }

    public long getTotal() {
        return _total;
    }

    /**
     * Returns a fraction between 0 and 1 rather than a percentage. For example, 512 of 2048 gives
     * 0.25, which toString shows as "25%". A total of 0 gives 0 instead of dividing by zero.
     */
    public float getPercentage() {
        if (getTotal() == 0) {
            return 0;
        } else {
            return (float) (((double) getCurrent()) / getTotal());
        }
    }

    public String toString() {
        return String.format(Locale.US, "{ HttpUploadProgress %d/%d (%.0f%%) }", getCurrent(), getTotal(), getPercentage() * 100);
    }
}
