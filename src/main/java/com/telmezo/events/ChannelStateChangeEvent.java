/*
 * Wraps a list of channels together with one of three states: added, updated or removed. The
 * static factories fix the state, and getChannel looks up one channel in the list by its id.
 */
package com.telmezo.events;

import com.telmezo.data.models.Channel;

import java.util.List;

public class ChannelStateChangeEvent {

    private final List<Channel> _channels;
    private final State _state;

    public ChannelStateChangeEvent(List<Channel> channels, State state) {
        _channels = channels;
        _state = state;
    }

    public List<Channel> getChannels() {
        return _channels;
    }


    /**
     * Scans the list in order and returns the first channel whose id matches, so a later duplicate
     * id is never returned; returns null when no channel matches.
     */
    public Channel getChannel(int channelId) {
        for (Channel channel : _channels) {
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

    public enum State {
        ADDED,
        UPDATED,
        REMOVED
    }
}
