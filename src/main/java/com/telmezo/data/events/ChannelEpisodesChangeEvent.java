/*
 * Immutable event carrying the channel whose episodes changed; two events are equal when their
 * channels compare equal through ObjectUtil.safeEquals.
 */
package com.telmezo.data.events;

import com.telmezo.data.models.Channel;
import com.telmezo.data.util.ObjectUtil;

public class ChannelEpisodesChangeEvent {

    private final Channel _channel;

    public ChannelEpisodesChangeEvent(Channel channel) {
        this._channel = channel;
    }

    public Channel getChannel() {
        return _channel;
    }

    @Override
    public boolean equals(Object obj) {
        // Any object that is not this event type, including null, is unequal.
        if (!(obj instanceof ChannelEpisodesChangeEvent)) {
            return false;
        }

        return ObjectUtil.safeEquals(_channel, ((ChannelEpisodesChangeEvent) obj)._channel);
    }

    public static ChannelEpisodesChangeEvent create(Channel channel) {
        return new ChannelEpisodesChangeEvent(channel);
    }
}
