/*
 * Holds one news feed entry: its id, kind, time, suggested flag, the users shown, the count of
 * users beyond them and the episodes involved. Only the id is fixed at construction. Unlike most
 * models here, the setters return nothing, so they cannot be chained.
 */
package com.telmezo.data.models;

import java.util.List;

/**
 * One entry of the news feed: who did what (listened, published, liked) with which episodes.
 */
public class NewsFeedItem {

    public enum Type {
        LISTENS_BY_WHO, LISTENS_BY_RESOURCE, SINGLE_LISTEN,
        BROADCASTS_BY_WHO, BROADCASTS_BY_COLLECTION, SINGLE_BROADCAST,
        SINGLE_LIKE, LIKES_BY_RESOURCE, LIKES_BY_WHO
    }

    private final int _itemId;
    private Type _type;
    private long _timestamp;
    private boolean _suggested;
    /**
     * Null until setWho is called; no empty default is set.
     */
    private List<User> _who;
    /**
     * For example, two users in getWho() and a value of 3 mean five users in all.
     */
    private int _whoMore;
    /**
     * Null until setEpisodes is called.
     */
    private List<Episode> _episodes;

    public NewsFeedItem(int itemId) {
        _itemId = itemId;
    }

    public int getItemId() {
        return _itemId;
    }

    public Type getType() {
        return _type;
    }

    public void setType(Type type) {
        _type = type;
    }

    /** Milliseconds since the epoch. */
    public long getTimestamp() {
        return _timestamp;
    }

    public void setTimestamp(long timestamp) {
        _timestamp = timestamp;
    }

    public boolean isSuggested() {
        return _suggested;
    }

    public void setSuggested(boolean suggested) {
        _suggested = suggested;
    }

    public List<User> getWho() {
        return _who;
    }

    public void setWho(List<User> who) {
        _who = who;
    }

    /** How many more users did it than those in getWho(). */
    public int getWhoMore() {
        return _whoMore;
    }

    public void setWhoMore(int whoMore) {
        _whoMore = whoMore;
    }

    public List<Episode> getEpisodes() {
        return _episodes;
    }

    public void setEpisodes(List<Episode> episodes) {
        _episodes = episodes;
    }
}
