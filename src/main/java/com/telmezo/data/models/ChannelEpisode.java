/*
 * An immutable entry pairing an episode with its breaking-news flag and sort value, all set once
 * in the constructor.
 */
package com.telmezo.data.models;

/**
 * An episode in a channel's list: its place (sort) and whether it is breaking news.
 */
public class ChannelEpisode {
    private final Episode _episode;
    private final boolean _breaking;
    /**
     * The parser uses 0 for this when the value is absent.
     */
    private final int _sort;

    public ChannelEpisode(Episode episode, boolean breaking, int sort) {
        _episode = episode;
        _breaking = breaking;
        _sort = sort;
    }

    public Episode getEpisode() {
        return _episode;
    }

    public boolean isBreaking() {
        return _breaking;
    }

    public int getSort() {
        return _sort;
    }
}
