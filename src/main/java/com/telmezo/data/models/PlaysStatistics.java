/*
 * One dated record of on-demand plays, live plays and downloads, with the date kept as the text it
 * was set with.
 */
package com.telmezo.data.models;

import java.util.Locale;

public class PlaysStatistics {
    private String _date;
    private int _playsOnDemandCount;
    private int _playsLiveCount;
    private int _downloadsCount;

    public PlaysStatistics() {

    }

    public PlaysStatistics setDate(String value) {
        _date = value;
        return this;
    }

    public String getDate() {
        return _date;
    }

    public PlaysStatistics setPlaysOnDemandCount(int value) {
        _playsOnDemandCount = value;
        return this;
    }

    public int getPlaysOnDemandCount() {
        return _playsOnDemandCount;
    }

    public PlaysStatistics setPlaysLiveCount(int value) {
        _playsLiveCount = value;
        return this;
    }

    public int getPlaysLiveCount() {
        return _playsLiveCount;
    }

    public PlaysStatistics setDownloadsCount(int value) {
        _downloadsCount = value;
        return this;
    }

    public int getDownloadsCount() {
        return _downloadsCount;
    }

    /**
     * Shows on-demand plays and downloads combined under the downloads label. With 3 on-demand
     * plays, 2 downloads and 4 live plays it prints downloads: 5, live plays: 4.
     */
    public String toString() {
        return String.format(Locale.ENGLISH, "PlaysStatistics (date: %s, downloads: %d, live plays: %d)",
                _date, _playsOnDemandCount + _downloadsCount, _playsLiveCount);
    }

    /**
     * Sum of all three counters; the example above gives 9.
     */
    public int getOverallCount() {
        return _playsOnDemandCount + _downloadsCount + _playsLiveCount;
    }
}
