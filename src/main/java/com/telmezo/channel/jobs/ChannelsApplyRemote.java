/*
 * Finishes a remote channel sync by working out which channels became visible, stayed visible or
 * stopped being visible for the user's content country. The base job applies the remote changes
 * and then calls _onJobCompleted with the added, updated and removed models. Each updated model
 * comes as a pair of old and new versions. The hook stores the sync time, sorts the channels into
 * added, updated and removed lists, and publishes one state-change event for each list that is not
 * empty. Only the full-sync flag is written to the payload, so the dependencies must be supplied
 * again when the job is rebuilt.
 */
package com.telmezo.channel.jobs;

import com.telmezo.data.bus.EventBus;
import com.telmezo.channel.ChannelRepository;
import com.telmezo.events.ChannelStateChangeEvent;
import com.telmezo.events.ChannelEventQueues;
import com.telmezo.data.locale.LocaleService;
import com.telmezo.data.managers.PreferencesManager;
import com.telmezo.data.models.Channel;
import com.telmezo.data.queues.jobs.AbstractApplyRemoteJob;
import com.telmezo.data.sync.SyncModel;
import com.telmezo.data.util.FunctionalUtil;
import com.telmezo.data.util.Pair;

import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChannelsApplyRemote extends AbstractApplyRemoteJob<SyncModel<Channel>> {
    // Logger
    private final static Logger LOGGER = LoggerFactory.getLogger(ChannelsApplyRemote.class);

    // Dependencies
    private final LocaleService _locale;

    /**
     * Passes null for the first two base constructor arguments, and isFull is handed to the base
     * job.
     */
    public ChannelsApplyRemote(EventBus bus, ChannelRepository repository, PreferencesManager preferences, LocaleService locale, boolean isFull) {
        super(null, null, bus, repository, preferences, isFull);

        _locale = locale;
    }

    @Override
    public String toString() {
        return "{ ChannelsApplyRemote (flag full: " + isFull() + ") }";
    }

    // Example payload:
    //
    // {
    //      isFull: { true|false }
    // }
    @Override
    public JSONObject toPayload() {
        try {
            JSONObject payload = new JSONObject();
            // The base class writes the full-sync flag into the payload, and nothing else is
            // stored.
            _flagToPayload(payload);

            return payload;
        } catch(JSONException e) {
            LOGGER.error("Error while saving to json payload: " + e.getMessage(), e);
            return null;
        }
    }

    // Example payload:
    //
    // {
    //      isFull: { true|false }
    // }
    public static ChannelsApplyRemote fromPayload(EventBus bus, ChannelRepository repository, PreferencesManager preferences, LocaleService locale, JSONObject payload) {
        try {
            // Reads the same flag that _flagToPayload wrote, and returns null when it is missing
            // or malformed.
            return new ChannelsApplyRemote(bus, repository, preferences, locale, AbstractApplyRemoteJob.flagFromPayload(payload));
        } catch(JSONException e) {
            LOGGER.error("Error while creating from json payload: " + e.getMessage(), e);
            return null;
        }
    }

    @Override
    public String getName() {
        return "apply_remote";
    }

    /**
     * Called after new changes have been applied to the local db.
     */
    @Override
    protected void _onJobCompleted(EventBus bus, PreferencesManager preferences, List<SyncModel<Channel>> addedModels, List<Pair<SyncModel<Channel>, SyncModel<Channel>>> updatedModelsPairs, List<SyncModel<Channel>> removedModels) {
        // Records the completion time in epoch milliseconds before any filtering.
        preferences.setLastSyncChannels(new Date().getTime());

        // Every availability check below uses this single country, read once.
        final String country = _locale.getContentsCountry();
        final List<Channel> addedChannels = FunctionalUtil.map(addedModels, new FunctionalUtil.ObjectMapper<SyncModel<Channel>, Channel>() {
            @Override
            public Channel getValue(SyncModel<Channel> model) {
                return model.getModel();
            }
        });
        // Both lists below are mapped from the same pair list. The old version is pair.first and
        // the new version is pair.second.
        final List<Channel> updatedOldChannels = FunctionalUtil.map(updatedModelsPairs, new FunctionalUtil.ObjectMapper<Pair<SyncModel<Channel>, SyncModel<Channel>>, Channel>() {
            @Override
            public Channel getValue(Pair<SyncModel<Channel>, SyncModel<Channel>> pair) {
                return pair.first.getModel();
            }
        });
        final List<Channel> updatedChannels = FunctionalUtil.map(updatedModelsPairs, new FunctionalUtil.ObjectMapper<Pair<SyncModel<Channel>, SyncModel<Channel>>, Channel>() {
            @Override
            public Channel getValue(Pair<SyncModel<Channel>, SyncModel<Channel>> pair) {
                return pair.second.getModel();
            }
        });
        // Removed models may carry no Channel, so a Channel is built from the model id alone.
        final List<Channel> deletedChannels = FunctionalUtil.map(removedModels, new FunctionalUtil.ObjectMapper<SyncModel<Channel>, Channel>() {
            @Override
            public Channel getValue(SyncModel<Channel> model) {
                return new Channel(model.getModelId());
            }
        });

        // Create an index of existing channels
        final HashMap<Integer, Channel> updatedChannelsOldMap = new HashMap<>();
        // If two pairs share an id, the later old version overwrites the earlier one in this
        // index.
        for(Channel channel : updatedOldChannels) {
            updatedChannelsOldMap.put(channel.getChannelId(), channel);
        }

        // Publish channels added
        List<Channel> added = new ArrayList<>();
        // Newly synced channels count only if they are available in the country.
        added.addAll(FunctionalUtil.filter(addedChannels, new Predicate<Channel>() {
                @Override
                public boolean test(Channel channel) {
                    return channel.isAvailable(country);
                }
            }));
        // An updated channel also counts as added when its old version was unavailable and the new
        // one is available. For example, a channel that opens to the country in this sync moves
        // from unavailable to available.
        added.addAll(FunctionalUtil.filter(updatedChannels, new Predicate<Channel>() {
            @Override
            public boolean test(Channel channel) throws Exception {
                Channel stale = updatedChannelsOldMap.get(channel.getChannelId());

                // If the old one is available this isn't a new one
                if (stale.isAvailable(country))
                    return false;

                // Must now be available otherwise
                return channel.isAvailable(country);
            }
        }));

        // Publish channels updated
        List<Channel> updated = new ArrayList<>();
        // Only a channel available both before and after the sync is reported as updated.
        updated.addAll(FunctionalUtil.filter(updatedChannels, new Predicate<Channel>() {
                @Override
                public boolean test(Channel channel) throws Exception {
                    Channel stale = updatedChannelsOldMap.get(channel.getChannelId());
                    return stale.isAvailable(country) && channel.isAvailable(country);
                }
            }));

        // Publish channels removed
        List<Channel> removed = new ArrayList<>();
        removed.addAll(deletedChannels);
        // A channel becomes removed when it was available and is no longer available. If it was
        // unavailable both before and after, it appears in none of the three lists.
        removed.addAll(FunctionalUtil.filter(updatedChannels, new Predicate<Channel>() {
                @Override
                public boolean test(Channel channel) throws Exception {
                    if (channel.isAvailable(country))
                        return false;

                    // No longer available: removed only if the old one was available
                    Channel stale = updatedChannelsOldMap.get(channel.getChannelId());
                    return stale.isAvailable(country);
                }
            }));

        // Only send away if there actually is something
        if (!added.isEmpty())
            bus.publish(ChannelEventQueues.CHANNEL_STATE_CHANGE, ChannelStateChangeEvent.added(added));

        if (!updated.isEmpty())
            bus.publish(ChannelEventQueues.CHANNEL_STATE_CHANGE, ChannelStateChangeEvent.updated(updated));

        if (!removed.isEmpty())
            bus.publish(ChannelEventQueues.CHANNEL_STATE_CHANGE, ChannelStateChangeEvent.removed(removed));
    }
}
