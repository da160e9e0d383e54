/*
 * Finishes a remote-apply job for notifications by recording the sync time and publishing change
 * events on the bus. _onJobCompleted receives the added notifications, the updated pairs and the
 * removed notifications. It emits one state-change event for each non-empty kind, then one summary
 * event if anything changed. Only the full flag goes into the payload, so restoring a job needs
 * the user, token, bus, repository and preferences passed in again.
 */
package com.telmezo.data.notifications.jobs;

import com.telmezo.data.api.ApiToken;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.events.EventQueues;
import com.telmezo.data.events.NotificationStateChangeEvent;
import com.telmezo.data.events.NotificationsUpdatedEvent;
import com.telmezo.data.managers.PreferencesManager;
import com.telmezo.data.models.Notification;
import com.telmezo.data.models.User;
import com.telmezo.data.notifications.NotificationsRepository;
import com.telmezo.data.queues.jobs.AbstractApplyRemoteJob;
import com.telmezo.data.util.Pair;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NotificationsApplyRemote extends AbstractApplyRemoteJob
{
    private final static Logger LOGGER = LoggerFactory.getLogger(NotificationsApplyRemote.class);

    public NotificationsApplyRemote(User user, ApiToken token, EventBus bus, NotificationsRepository repository, PreferencesManager preferences, boolean fullOnly)
    {
        super(user, token, bus, repository, preferences, fullOnly);
    }

    @Override
    public String getName()
    {
        return "apply_remote";
    }

    /**
     * Runs even when all three lists are empty, so the last-sync timestamp moves forward on every
     * completion, while events go out only for the kinds that changed.
     */
    @Override
    protected void _onJobCompleted(EventBus bus, PreferencesManager preferences, List added, List updatedPairs, List removed)
    {
        // Update the last sync date
        preferences.setLastSyncNotifications(new Date().getTime());

        // Publish an event if any notification has been added to database
        if (!added.isEmpty()) {
            bus.publish(EventQueues.NOTIFICATION_STATE_CHANGE, NotificationStateChangeEvent.added(added));
        }

        // Publish an event if any notification has been updated in database
        List<Notification> updated = new ArrayList<>();
        // Each entry is cast to Pair and only its second element is kept, so subscribers see the
        // notification held in that slot and never the first element.
        for (Pair pair : (List<Pair>) updatedPairs) {
            updated.add((Notification) pair.second);
        }

        if (!updated.isEmpty()) {
            bus.publish(EventQueues.NOTIFICATION_STATE_CHANGE, NotificationStateChangeEvent.updated(updated));
        }

        // Publish an event if any notification has been deleted in database
        if (!removed.isEmpty()) {
            bus.publish(EventQueues.NOTIFICATION_STATE_CHANGE, NotificationStateChangeEvent.removed(removed));
        }

        // Publish an event to notify subscribers about sync completion
        if (added.size() > 0 || updated.size() > 0 || removed.size() > 0) {
            // Published once per completion, after the per-kind events. For example, two added and
            // one removed give an added event, then a removed event, then this one.
            bus.publish(EventQueues.NOTIFICATIONS_UPDATED, NotificationsUpdatedEvent.create());
        }
    }

    @Override
    public String toString()
    {
        return "{ NotificationsApplyRemote (flag full: " + isFull() + ") }";
    }

    @Override
    public JSONObject toPayload()
    {
        try {
            JSONObject json = new JSONObject();
            // Only the full flag is written; fromPayload reads it back with flagFromPayload, so
            // the two must stay in step.
            _flagToPayload(json);
            return json;
        } catch (JSONException e) {
            LOGGER.error("Error while saving to json payload: " + e.getMessage(), e);
            // Callers get null rather than an exception when the flag can't be written.
            return null;
        }
    }

    public static NotificationsApplyRemote fromPayload(User user, ApiToken token, JSONObject json, EventBus bus, NotificationsRepository repository, PreferencesManager preferences)
    {
        try {
            // A JSONException while reading the flag yields null instead of a job, so code that
            // restores jobs from payloads must handle a null result.
            return new NotificationsApplyRemote(user, token, bus, repository, preferences, AbstractApplyRemoteJob.flagFromPayload(json));
        } catch (JSONException e) {
            LOGGER.error("Error while creating from json payload: " + e.getMessage(), e);
            return null;
        }
    }
}
