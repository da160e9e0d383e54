/*
 * An apply-remote job for push notifications. The base job does the fetching and applying, and
 * this class only records the sync time and republishes what was added. The job carries no
 * parameters, so its payload is empty and fromPayload rebuilds it from its dependencies alone.
 */
package com.telmezo.data.notifications.jobs;

import com.telmezo.data.api.ApiToken;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.events.EventQueues;
import com.telmezo.data.events.PushNotificationReceivedEvent;
import com.telmezo.data.managers.PreferencesManager;
import com.telmezo.data.models.PushNotification;
import com.telmezo.data.models.User;
import com.telmezo.data.notifications.PushNotificationsRepository;
import com.telmezo.data.queues.jobs.AbstractApplyRemoteJob;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Fetches the push notifications sent since the last one stored and handles the new ones as if
 * they had just been received (PUSH_NOTIFICATION_RECEIVE).
 */
public class PushNotificationApplyRemote extends AbstractApplyRemoteJob
{
    public PushNotificationApplyRemote(User user, ApiToken token, EventBus bus, PushNotificationsRepository repository, PreferencesManager preferences)
    {
        super(user, token, bus, repository, preferences, false);
    }

    @Override
    public String getName()
    {
        return "apply_remote";
    }

    @Override
    protected void _onJobCompleted(EventBus bus, PreferencesManager preferences, List added, List updatedPairs, List removed)
    {
        // The sync time is the current clock in milliseconds, and it is stored even when nothing
        // was added.
        preferences.setLastSyncPushNotifications(new Date().getTime());

        // Updated and removed notifications are ignored. Only additions are published, and an
        // empty list publishes nothing.
        if (!added.isEmpty()) {
            // The raw list is copied into a typed list, so its elements must be PushNotification
            // or a cast fails where they are read.
            bus.publish(EventQueues.PUSH_NOTIFICATION_RECEIVE, PushNotificationReceivedEvent.create(new ArrayList<PushNotification>(added)));
        }
    }

    @Override
    public JSONObject toPayload()
    {
        // There is nothing to save, because the job's state lives in its dependencies.
        return new JSONObject();
    }

    public static PushNotificationApplyRemote fromPayload(User user, ApiToken token, EventBus bus, PushNotificationsRepository repository, PreferencesManager preferences)
    {
        // No payload is read, matching the empty object toPayload writes.
        return new PushNotificationApplyRemote(user, token, bus, repository, preferences);
    }

    @Override
    public String toString()
    {
        return "{ PushNotificationApplyRemote }";
    }
}
