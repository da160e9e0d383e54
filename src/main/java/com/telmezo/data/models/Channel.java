package com.telmezo.data.models;

import java.io.Serializable;

/**
 * A live radio channel (legacy feature).
 */
public class Channel implements Serializable {
    private final int _channelId;
    private String _name;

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
}
