/*
 * Describes one chapter of an episode: a title, an image URL, an external URL, and start and end
 * positions, all set through chainable setters. Identity is the immutable chapter id alone, used
 * by both equals overloads and by hashCode. Chapters with the same id are therefore equal even
 * when their other fields differ.
 */
package com.telmezo.data.models;

public class EpisodeChapter extends Model<EpisodeChapter> {
    private String _title;
    private String _imageOriginalUrl;
    private String _externalUrl;
    private long _startsAt;
    private long _endsAt;
    private final int _chapterId;

    public EpisodeChapter(int chapterId) {
        _chapterId = chapterId;
    }

    public int getChapterId() {
        return _chapterId;
    }

    public long getStartsAt() {
        return _startsAt;
    }

    public EpisodeChapter setStartsAt(long value) {
        _startsAt = value;
        return this;
    }

    public String getTitle() {
        return _title;
    }

    public EpisodeChapter setTitle(String value) {
        _title = value;
        return this;
    }

    public String getImageOriginalUrl() {
        return _imageOriginalUrl;
    }

    public EpisodeChapter setImageOriginalUrl(String value) {
        _imageOriginalUrl = value;
        return this;
    }

    public String getExternalUrl() {
        return _externalUrl;
    }

    public EpisodeChapter setExternalUrl(String value) {
        _externalUrl = value;
        return this;
    }

    public long getEndsAt() {
        return _endsAt;
    }

    public EpisodeChapter setEndsAt(long value) {
        _endsAt = value;
        return this;
    }

    /**
     * The instanceof check rejects null and other types before delegating to the typed overload.
     */
    public boolean equals(Object other) {
        if (!(other instanceof EpisodeChapter)) return false;
        return equals((EpisodeChapter) other);
    }

    public boolean equals(EpisodeChapter other) {
        if (other == null) return false;
        return getChapterId() == other.getChapterId();
    }

    /**
     * Returns the id itself, matching the id-only equality.
     */
    public int hashCode() {
        return getChapterId();
    }

    public String toString() {
        return "{ EpisodeChapter #" + _chapterId + " title: " + _title + " }";
    }
}
