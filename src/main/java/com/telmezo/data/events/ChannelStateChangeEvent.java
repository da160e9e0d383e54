/*
 * Immutable event pairing a list of channels with whether they were added, updated or removed. The
 * static factories fix the state, and getChannel looks a channel up by id within the list.
 */
package com.telmezo.data.events;

import com.telmezo.data.models.Channel;

import java.util.List;

public class ChannelStateChangeEvent
{
    public enum State
    {
        ADDED,
        UPDATED,
        REMOVED
    }

    private final List<Channel> _channels;
    private final State _state;

    public ChannelStateChangeEvent(List<Channel> channels, State state) {
        this._channels = channels;
        this._state = state;
    }

    public List<Channel> getChannels() {
        return _channels;
    }

    /**
     * Linear scan returning the first channel with the given id, or null when none matches; the
     * list must be non-null.
     */
    public Channel getChannel(int channelId) {
        for (Channel channel: _channels) {
            if (channel.getChannelId() == channelId) {
                return channel;
            }
        }

        return null;
    }

    public State getState() {
        return _state;
    }

    public static ChannelStateChangeEvent added(List<Channel> channels) {
        return new ChannelStateChangeEvent(channels, State.ADDED);
    }

    public static ChannelStateChangeEvent updated(List<Channel> channels) {
        return new ChannelStateChangeEvent(channels, State.UPDATED);
    }

    public static ChannelStateChangeEvent removed(List<Channel> channels) {
        return new ChannelStateChangeEvent(channels, State.REMOVED);
    }
}
