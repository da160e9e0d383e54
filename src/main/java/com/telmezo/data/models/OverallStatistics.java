package com.telmezo.data.models;

import java.util.Locale;

/**
 * Mutable container for four account-wide counters with chainable setters, all starting at zero.
 */
public class OverallStatistics {
    private int _followersCount;
    private int _likesCount;
    private int _playsCount;
    private int _downloadsCount;

    public OverallStatistics() {

    }

    public OverallStatistics setFollowersCount(int value) {
        _followersCount = value;
        return this;
    }

    public int getFollowersCount() {
        return _followersCount;
    }

    public OverallStatistics setLikesCount(int value) {
        _likesCount = value;
        return this;
    }

    public int getLikesCount() {
        return _likesCount;
    }

    public OverallStatistics setPlaysCount(int value) {
        _playsCount = value;
        return this;
    }

    public int getPlaysCount() {
        return _playsCount;
    }

    public int getDownloadsCount() {
        return _downloadsCount;
    }

    public OverallStatistics setDownloadsCount(int value) {
        _downloadsCount = value;
        return this;
    }

    /**
     * Derived, not stored: plays plus downloads, so 10 plays and 5 downloads give 15 listens.
     * toString leaves this value out.
     */
    public int getListensCount() {
        return getPlaysCount() + getDownloadsCount();
    }

    /**
     * Formats with an English locale so the output does not depend on the default locale.
     */
    public String toString() {
        return String.format(Locale.ENGLISH, "OverallStatistics (followers: %d, likes: %d, plays: %d, downloads: %d)",
                _followersCount, _likesCount, _playsCount, _downloadsCount);
    }
}
