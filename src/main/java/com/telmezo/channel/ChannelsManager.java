package com.telmezo.channel;

import android.annotation.SuppressLint;
import android.content.Context;

import com.telmezo.channel.jobs.ChannelEpisodesPrune;
import com.telmezo.channel.jobs.ChannelsApplyRemote;
import com.telmezo.data.api.ApiToken;
import com.telmezo.data.appstate.AppStateManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.events.ApplicationStartedEvent;
import com.telmezo.data.events.BackgroundFetchEvent;
import com.telmezo.data.events.EventQueues;
import com.telmezo.data.events.PushNotificationReceivedEvent;
import com.telmezo.data.locale.LocaleService;
import com.telmezo.data.managers.PreferencesManager;
import com.telmezo.data.models.Channel;
import com.telmezo.data.models.PushNotification;
import com.telmezo.data.models.User;
import com.telmezo.data.queues.JobFactory;
import com.telmezo.data.queues.Queue;
import com.telmezo.data.queues.QueuesManager;
import com.telmezo.data.queues.jobs.Job;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.DefaultObserver;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.data.util.MathUtil;
import com.telmezo.data.util.ObjectUtil;
import com.telmezo.events.ChannelEventQueues;
import com.telmezo.events.ChannelStateChangeEvent;

import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Owns the "channels" job queue. Application start, background fetch, sync pushes and channel
 * removal turn into queued channel syncs or episode prunes.
 */
public class ChannelsManager
{

    private static final Logger LOGGER = LoggerFactory.getLogger(ChannelsManager.class);

    /**
     * Pattern to match channels identifiers in push notifications.
     */
    private static final Pattern CHANNEL_PATTERN = Pattern.compile("channel_(\\d+)");

    /**
     * Event bus.
     */
    private final EventBus _bus;

    /**
     * Jobs queue manager.
     */
    private final QueuesManager _queues;

    /**
     * Channel repository.
     */
    private final ChannelRepository _repository;

    /**
     * Preferences manager.
     */
    private final PreferencesManager _preferences;

    /**
     * Application state.
     */
    private final AppStateManager _appState;

    /**
     * Device locale service.
     */
    private final LocaleService _localeService;

    /**
     * Jobs queue.
     */
    private final Queue _queue;


    /**
     * Initialize the manager.
     *
     * @param bus
     * @param queues
     * @param repository
     * @param preferences
     * @param appState
     * @param localeService
     */
    @SuppressLint("CheckResult")
    public ChannelsManager(final Context context, EventBus bus, ChannelRepository repository, LocaleService localeService, QueuesManager queues, AppStateManager appState, PreferencesManager preferences)
    {
        // Save dependencies
        _bus = bus;
        _queues = queues;
        _repository = repository;
        _localeService = localeService;
        _appState = appState;
        _preferences = preferences;

        // Setup queue
        Queue.Builder builder = new Queue.Builder("channels");
        builder.backgroundActive(false);
        builder.factory(new JobFactory()
        {
            @Override
            public Job create(String type, User user, ApiToken token, JSONObject payload)
            {
                // "apply_remote" and "episodes_prune" are the only job types this factory rebuilds
                // from a payload. Any other type yields null.
                if ("apply_remote".equals(type))
                {
                    return ChannelsApplyRemote.fromPayload(_bus, _repository, _preferences, _localeService, payload);
                }
                else if ("episodes_prune".equals(type))
                {
                    return ChannelEpisodesPrune.fromPayload(_bus, _repository, payload);
                }
                else
                {
                    return null;
                }
            }
        });

        _queue = builder.build();

        // The queue is registered before the bus listeners below are attached, because their
        // handlers add jobs to it.
        queues.registerQueue(_queue);

        // Setup event listeners
        bus.queue(ChannelEventQueues.CHANNEL_STATE_CHANGE).observeOn(RxSchedulers.mainThread()).subscribe(new OnChannelChangeEvent());
        // Handlers run on the main thread. Repository reads started from them are moved to io with
        // subscribeOn.
        bus.queue(EventQueues.PUSH_NOTIFICATION_RECEIVE).observeOn(RxSchedulers.mainThread()).subscribe(new HandlePushNotification());
        bus.queue(EventQueues.BACKGROUND_FETCH).observeOn(RxSchedulers.mainThread()).subscribe(new HandleBackgroundFetch());
        bus.queue(EventQueues.APPLICATION_STARTED).observeOn(RxSchedulers.mainThread()).subscribe(new HandleApplicationStarted());
    }

    /**
     * Sync channels, if needed.
     */
    public void syncIfNeeded()
    {
        long lastSyncTime = _preferences.getLastSyncChannels();
        long currentTime = new Date().getTime();

        // Run the sync only if the last one happened more than 24 hours ago
        long minIntervalToSync = 24 * 60 * 60 * 1000;
        // The minimum interval is 24 h, which is 86,400,000 ms and fits in an int. A last sync 3 h
        // ago gives a diff of 10,800,000, so nothing runs. A last-sync time later than now gives a
        // negative diff and also skips the sync.
        long diff = currentTime - lastSyncTime;

        if (diff < minIntervalToSync)
        {
            return;
        }

        sync(false);
    }

    /**
     * Sync channels.
     * According to the given params, this call can do an incremental
     * sync or a full sync to retrieve the entire local schema.
     *
     * @param full
     */
    public void sync(boolean full)
    {
        // A delay of 0 queues the job for immediate run.
        sync(full, 0);
    }

    /**
     * Sync channels with delay (in millis).
     * According to the given params, this call can do an incremental
     * sync or a full sync to retrieve the entire local schema.
     *
     * @param full
     * @param delay
     */
    public void sync(boolean full, long delay)
    {
        // Every call queues a new ChannelsApplyRemote job.
        LOGGER.debug("Sync channels (full: " + full + ", delay: " + delay + ")");

        // Queue apply job
        _queues.addJob(_queue, new ChannelsApplyRemote(_bus, _repository, _preferences, _localeService, full), delay);
    }

    /**
     * Delete channel episodes, with delay (in millis).
     *
     * @param channelId
     * @param delay
     */
    public void deleteChannelEpisodes(final int channelId, final long delay)
    {
        LOGGER.debug("Delete channel episodes (channel_id: " + channelId + ", delay: " + delay + ")");

        // The channel is looked up first, so an unknown id emits nothing and no prune job is
        // queued.
        _repository.getChannel(channelId).subscribeOn(RxSchedulers.io()).observeOn(RxSchedulers.mainThread()).subscribe(new DefaultObserver<Channel>()
        {
            @Override
            protected void _onError(Throwable e)
            {
                LOGGER.error("Unable to delete channel episodes. Error: " + e.getMessage());
            }

            @Override
            protected void _onNext(Channel channel)
            {
                // queue a `ChannelEpisodesPrune` job which delete obsolete episodes from a channel
                _queues.addJob(_queue, new ChannelEpisodesPrune(_bus, _repository, channel), delay);
            }
        });
    }

    /**
     * Get channel state sync delay (in millis).
     */
    private long _getSyncDelay()
    {
        // If the app is active we delay the sync with a random delay
        return _appState.isAppActive() ? MathUtil.random(0, 60 * 1000) : 0;
    }

    /**
     * Handle background fetch event.
     */
    private class HandleBackgroundFetch extends DefaultConsumer<BackgroundFetchEvent>
    {
        @Override
        protected void _accept(BackgroundFetchEvent event)
        {
            syncIfNeeded();
        }
    }

    /**
     * Handle push notification.
     */
    private class HandlePushNotification extends DefaultConsumer<PushNotificationReceivedEvent>
    {
        @Override
        protected void _accept(PushNotificationReceivedEvent event)
        {
            for (PushNotification notification : event.getNotifications())
            {
                if (!notification.getAction().equals(PushNotification.Action.SYNC))
                {
                    continue;
                }

                if (notification.getWhatFromData() == null)
                {
                    break;
                }

                String what = notification.getWhatFromData();

                // An exact "channels" value triggers an incremental sync. The delay is random
                // between 0 and 60,000 ms while the app is active, and 0 otherwise.
                if (ObjectUtil.safeEquals(what, "channels"))
                {
                    sync(false, _getSyncDelay());
                }
                else if (CHANNEL_PATTERN.matcher(what).find())
                {
                    // find() matches anywhere in the string, so "channel_42" or "x_channel_42"
                    // both qualify. A fresh matcher is needed because the one in the condition is
                    // not kept. Only the first match is used.
                    Matcher m2 = CHANNEL_PATTERN.matcher(what);

                    if (m2.find())
                    {
                        // Group 1 holds only digits, so parseInt throws only when the number is
                        // beyond int range.
                        int id = Integer.parseInt(m2.group(1));

                        deleteChannelEpisodes(id, _getSyncDelay());
                    }
                }
            }
        }
    }

    private class OnChannelChangeEvent extends DefaultConsumer<ChannelStateChangeEvent>
    {
        @Override
        protected void _accept(ChannelStateChangeEvent event)
        {
            // Only removals are handled. Each removed channel gets an immediate prune.
            if (event.getState() != ChannelStateChangeEvent.State.REMOVED)
            {
                return;
            }

            for (Channel channel : event.getChannels())
            {
                deleteChannelEpisodes(channel.getChannelId(), 0);
            }
        }
    }

    private class HandleApplicationStarted extends DefaultConsumer<ApplicationStartedEvent>
    {
        @Override
        protected void _accept(ApplicationStartedEvent event)
        {
            // The two checks are independent. A channels schema change forces a full sync, and an
            // episodes schema change prunes every stored channel.
            if (_repository.hasStructuralChanges())
            {
                _onChannelsStructureChange();
            }

            if (_repository.hasStructuralChangesEpisodes())
            {
                _onChannelEpisodesStructureChange();
            }
        }

        protected void _onChannelEpisodesStructureChange()
        {
            _repository.getAllChannels().subscribeOn(RxSchedulers.io()).observeOn(RxSchedulers.mainThread()).subscribe(new DefaultObserver<List<Channel>>()
            {
                @Override
                protected void _onNext(List<Channel> channels)
                {
                    // queue a `ChannelEpisodesPrune` job for every channel
                    for (Channel channel : channels)
                    {
                        // Jobs are queued without delay, one per stored channel.
                        _queues.addJob(_queue, new ChannelEpisodesPrune(_bus, _repository, channel));
                    }
                }

            });

        }

        protected void _onChannelsStructureChange()
        {
            // Local database structure changed, so perform a full sync
            sync(true);
        }

    }
}
