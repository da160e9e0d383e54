/*
 * Builds a queue job that deletes one channel's episodes from the local database and announces the
 * change on the event bus. The job can be stored as JSON and rebuilt from it, and it has no undo
 * and no opposite job. When the repository's observable runs, each value it emits publishes a
 * change event for the channel.
 */
package com.telmezo.channel.jobs;

import com.telmezo.data.bus.EventBus;
import com.telmezo.channel.ChannelRepository;
import com.telmezo.data.events.ChannelEpisodesChangeEvent;
import com.telmezo.events.ChannelEventQueues;
import com.telmezo.data.models.Channel;
import com.telmezo.data.parsers.ChannelJsonParser;
import com.telmezo.data.queues.jobs.Job;
import com.telmezo.data.rx.DefaultConsumer;

import io.reactivex.Observable;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChannelEpisodesPrune extends Job {
    // Logger
    private final static Logger LOGGER = LoggerFactory.getLogger(ChannelEpisodesPrune.class);

    // Dependencies
    private final EventBus _bus;
    private final ChannelRepository _repository;

    // Attributes
    private final Channel _channel;

    /**
     * Passes null for both base constructor arguments, so this job carries no value of its own
     * there.
     */
    public ChannelEpisodesPrune(EventBus bus, ChannelRepository repository, Channel channel) {
        super(null, null);

        _bus = bus;
        _repository = repository;
        _channel = channel;
    }

    @Override
    public Observable execute() {
        // The event is published only when the delete observable emits, so a delete that completes
        // without emitting publishes nothing.
        return _repository.deleteChannelEpisodesDatabase(_channel.getChannelId())
            .doOnNext(new DefaultConsumer<Object>() {
                @Override
                protected void _accept(Object value) {
                    _bus.publish(
                        ChannelEventQueues.CHANNEL_EPISODES_CHANGE,
                        ChannelEpisodesChangeEvent.create(_channel)
                    );
                }
            });
    }

    /**
     * Returns a completed observable, so undoing the prune leaves the deleted episodes gone.
     */
    @Override
    public Observable undo() {
        return Observable.empty();
    }

    @Override
    public String getKey() {
        // The key depends only on the channel id, so channel 42 gives "channel_42".
        return "channel_" + _channel.getChannelId();
    }

    // Example payload:
    //
    // {
    //      channel: { ...channel object... }
    // }
    @Override
    public JSONObject toPayload() {
        // The whole channel is encoded, not just its id, so fromPayload can rebuild the same
        // Channel.
        try {
            JSONObject payload = new JSONObject();
            payload.put("channel", ChannelJsonParser.ENCODER.encode(_channel));

            return payload;
        } catch(JSONException e) {
            LOGGER.error("Error while saving to json payload: " + e.getMessage(), e);
            return null;
        }
    }

    // Example payload:
    //
    // {
    //      channel: { ...channel object... }
    // }
    public static ChannelEpisodesPrune fromPayload(EventBus bus, ChannelRepository repository, JSONObject payload) {
        // Returns null on malformed JSON, so callers must handle a null job.
        try {
            Channel channel = ChannelJsonParser.DECODER.decode(payload.getJSONObject("channel"));
            return new ChannelEpisodesPrune(bus, repository, channel);
        } catch(JSONException e) {
            LOGGER.error("Error while creating from json payload: " + e.getMessage(), e);
            return null;
        }
    }

    @Override
    public String toString() {
        return "{ ChannelEpisodesPrune " +
                "channel_id: " + _channel.getChannelId() + " }";
    }

    @Override
    public String getName() {
        return "episodes_prune";
    }

    @Override
    public String getOppositeName() {
        return null;
    }

    /**
     * Reports every error as not retryable.
     */
    @Override
    public boolean shouldRetry(Throwable error) {
        return false;
    }
}
