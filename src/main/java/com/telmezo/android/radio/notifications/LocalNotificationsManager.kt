package com.telmezo.android.radio.notifications

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import com.telmezo.android.radio.events.CreateEventQueues
import com.telmezo.android.radio.events.create.ComposableEpisodeChangeEvent
import com.telmezo.data.appstate.AppStateManager
import com.telmezo.data.bus.EventBus
import com.telmezo.data.events.AppStateChangeEvent
import com.telmezo.data.events.ApplicationStartedEvent
import com.telmezo.data.events.EventQueues
import com.telmezo.data.rx.DefaultObserver
import com.telmezo.data.rx.RxSchedulers
import com.telmezo.data.util.FormatUtil

import java.util.Date

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Schedules local notifications with AlarmManager when bus events arrive. Each notification type
 * is a fixed Int, and that Int also serves as the PendingIntent request code.
 */
class LocalNotificationsManager(private val context: Context, private val bus: EventBus) {
    /**
     * Alarm manager.
     */
    private val alarmManager: AlarmManager

    /**
     * All three subscriptions are made once, at construction, and handled on the main thread. No
     * subscription is stored, so none is ever disposed here.
     */
    init {
        // Retrieve the alarm manager
        alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        // On application start, schedule the HOWTO local notifications
        bus.queue(EventQueues.APPLICATION_STARTED)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(HandleApplicationStartedEvent())

        // On foreground, schedule the RECALL local notifications
        bus.queue(EventQueues.APP_STATE_CHANGE)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(HandleApplicationStateChange())

        // When a draft or published episode changes, schedule or unschedule the publish reminders
        bus.queue(CreateEventQueues.EPISODE_CHANGES)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(HandleComposableEpisodeStateChange())
    }

    /**
     * Schedule a local notification at a specific time.
     *
     * @param type     Type of notification.
     * @param timeMillis The timestamp when the notification should be triggered.
     */
    private fun scheduleNotification(type: Int, timeMillis: Long) {
        // Skip if time is in the past
        if (System.currentTimeMillis() >= timeMillis) {
            // Past times are dropped without notice. For example, on a launch four days after
            // install, the HOWTO alarms for days 1 to 4 are skipped and only the day-5 one is set.
            return
        }

        LOGGER.debug(
            "Scheduling local notification of type: " + type + " at: " + FormatUtil.formatISODateTimeUTC(
                Date(timeMillis)
            )
        )

        // Schedule the notification
        alarmManager[AlarmManager.RTC, timeMillis] = createPendingIntent(type)
    }

    /**
     * Cancel a scheduled local notification.
     *
     * @param type Type of notification.
     */
    private fun unscheduleNotification(type: Int) {
        LOGGER.debug("Unscheduling local notification of type: $type")
        alarmManager.cancel(createPendingIntent(type))
    }

    /**
     * Create a pending intent triggering a local notification.
     *
     * @param type Type of notification
     * @return Pending intent.
     */
    private fun createPendingIntent(type: Int): PendingIntent {
        // Extras take no part in PendingIntent matching, so the "type" extra alone cannot tell the
        // alarms apart. The request code does that.
        val intent = Intent(context, LocalNotificationsReceiver::class.java)
        intent.putExtra("type", type)
        // The same type always gives a matching PendingIntent. Scheduling a type again therefore
        // replaces its earlier alarm, and cancel finds it.
        return PendingIntent.getBroadcast(
            context,
            type,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * Schedule HOWTO local notifications based on the installation timestamp.
     *
     * @param installTimestamp Install timestamp
     */
    private fun scheduleHowtoNotifications(installTimestamp: Long) {
        // Schedule the notifications
        scheduleNotification(10, installTimestamp + 1 * 24 * 60 * 60 * 1000L /* 1 day */)
        // Types 10 to 14 are counted from the install time, not from now. Every launch re-sets the
        // same alarms instead of adding new ones.
        scheduleNotification(11, installTimestamp + 2 * 24 * 60 * 60 * 1000L /* 2 days */)
        scheduleNotification(12, installTimestamp + 3 * 24 * 60 * 60 * 1000L /* 3 days */)
        scheduleNotification(13, installTimestamp + 4 * 24 * 60 * 60 * 1000L /* 4 days */)
        scheduleNotification(14, installTimestamp + 5 * 24 * 60 * 60 * 1000L /* 5 days */)
    }

    /**
     * Schedule RECALL local notifications based on a base timestamp usually referring to the
     * current time.
     *
     * @param baseTimestamp Base timestamp.
     */
    private fun scheduleRecallNotifications(baseTimestamp: Long) {
        // Schedule the notifications
        scheduleNotification(
            21,
            baseTimestamp + 3 * 24 * 60 * 60 * 1000L /* 3 days */
        )
        // Every move to foreground pushes both RECALL alarms (21 and 22) forward from now. They
        // fire only if the app is not foregrounded again within 3 or 6 days.
        scheduleNotification(
            22,
            baseTimestamp + 6 * 24 * 60 * 60 * 1000L /* 6 days */
        )
    }

    /**
     * Schedule publishing draft reminder local notifications based on a base timestamp usually
     * referring to the current time.
     *
     * @param baseTimestamp Base timestamp.
     */
    private fun schedulePublishDraftReminderNotifications(baseTimestamp: Long) {
        // Schedule the notifications
        scheduleNotification(
            23,
            baseTimestamp + 1 * 24 * 60 * 60 * 1000L /* 1 day */
        )
        // Every save of a draft restarts all three reminders (23, 24 and 25) at 1, 3 and 6 days
        // from that save.
        scheduleNotification(
            24,
            baseTimestamp + 3 * 24 * 60 * 60 * 1000L /* 3 days */
        )
        scheduleNotification(
            25,
            baseTimestamp + 6 * 24 * 60 * 60 * 1000L /* 6 days */
        )
    }

    /**
     * Unschedule current scheduled publishing draft reminder local notifications (if any).
     */
    private fun unschedulePublishDraftReminderNotifications() {
        // Cancelling a type that has no pending alarm has no effect, so this is harmless on any
        // state.
        unscheduleNotification(23)
        unscheduleNotification(24)
        unscheduleNotification(25)
    }

    /**
     * Schedule publish again reminder local notification based on a base timestamp usually
     * referring to the current time.
     *
     * @param baseTimestamp Base timestamp.
     */
    private fun schedulePublishAgainReminderNotification(baseTimestamp: Long) {
        // Schedule the notifications
        scheduleNotification(
            26,
            baseTimestamp + 7 * 24 * 60 * 60 * 1000L /* 7 days */
        )
    }

    /**
     * Unschedule current scheduled publish again reminder local notification (if any).
     */
    private fun unschedulePublishAgainReminderNotification() {
        unscheduleNotification(26)
    }

    /**
     * Handle when the application has been started.
     */
    private inner class HandleApplicationStartedEvent : DefaultObserver<ApplicationStartedEvent>() {
        override fun _onNext(event: ApplicationStartedEvent) {
            // The install time is used as given, so the HOWTO alarms do not depend on when this
            // launch happens.
            scheduleHowtoNotifications(event.installTimestamp)
        }
    }

    /**
     * Handle when the application state change.
     */
    private inner class HandleApplicationStateChange : DefaultObserver<AppStateChangeEvent>() {
        override fun _onNext(event: AppStateChangeEvent) {
            // Ensure the application state has changed to FOREGROUND
            if (event.currentState != AppStateManager.State.FOREGROUND) {
                // Only the move to FOREGROUND matters. Other state changes leave the RECALL alarms
                // as they were.
                return
            }

            // Since we're in foreground, schedule the RECALL local notification
            scheduleRecallNotifications(System.currentTimeMillis())
        }
    }

    /**
     * Handle when the composable episode state change.
     */
    private inner class HandleComposableEpisodeStateChange :
        DefaultObserver<ComposableEpisodeChangeEvent>() {
        override fun _onNext(event: ComposableEpisodeChangeEvent) {
            // Schedule or un-schedule the notifications to remind the user to publish an episode
            when (event.state) {
                // A publishing or published episode cancels the draft reminders. Only a published
                // one sets the publish-again alarm (type 26); a draft or publishing one cancels
                // it.
                ComposableEpisodeChangeEvent.State.ADDED, ComposableEpisodeChangeEvent.State.UPDATED -> {
                    // Schedule the reminder after save draft only if related to a draft episode (actually
                    // not published yet).
                    if (event.episode.isPublishing() || event.episode.isPublished()) {
                        unschedulePublishDraftReminderNotifications()
                    } else {
                        schedulePublishDraftReminderNotifications(System.currentTimeMillis())
                    }

                    // Schedule the reminder to publish again once the episode is published
                    if (event.episode.isPublished()) {
                        schedulePublishAgainReminderNotification(System.currentTimeMillis())
                    } else {
                        unschedulePublishAgainReminderNotification()
                    }
                }

                // Deletion clears only the draft reminders. A pending publish-again alarm (type
                // 26) stays set.
                ComposableEpisodeChangeEvent.State.DELETED -> {
                    // Unschedule the reminder of publish a draft
                    unschedulePublishDraftReminderNotifications()
                }
            }
        }
    }

    companion object {
        private val LOGGER: Logger = LoggerFactory.getLogger(
            LocalNotificationsManager::class.java
        )
    }
}
