/*
 * Holds a channel's id, name, target country and featured shows, and its setters return the
 * channel for chaining. isAvailable tests a country against the target country.
 */
package com.telmezo.data.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A live radio channel (legacy feature).
 */
public class Channel implements Serializable {
    private final int _channelId;
    private String _name;
    private String _country;
    private List<Show> _featuredShows = new ArrayList<>();

    public Channel(int channelId) {
        _channelId = channelId;
    }

    public int getChannelId() {
        return _channelId;
    }

    public String getName() {
        return _name;
    }

    public Channel setName(String name) {
        _name = name;
        return this;
    }

    /**
     * The country the channel is made for; null when it is for every country.
     */
    public String getCountry() {
        return _country;
    }

    public Channel setCountry(String country) {
        _country = country;
        return this;
    }

    public boolean isAvailable(String country) {
        // A channel with no country matches every country. Otherwise the match ignores case, so a
        // channel for "se" is available in "SE". A null argument matches only a channel with no
        // country.
        return _country == null || _country.equalsIgnoreCase(country);
    }

    public List<Show> getFeaturedShows() {
        return _featuredShows;
    }

    public Channel setFeaturedShows(List<Show> shows) {
        // A null list is stored as an empty one, so getFeaturedShows never returns null.
        _featuredShows = shows != null ? shows : new ArrayList<Show>();
        return this;
    }
}
