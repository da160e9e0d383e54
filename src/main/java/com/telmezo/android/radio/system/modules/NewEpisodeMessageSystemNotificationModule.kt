/*
 * Shows and removes system notifications for new episode messages as their state changes in the
 * notifications data. onCreate injects its dependencies and subscribes to the
 * NOTIFICATION_STATE_CHANGE queue. It lets through only non-REMOVED events that carry at least one
 * NEW_EPISODE_MESSAGE notification. HandleNewNotifications receives those events on the main
 * thread and, for each matching notification, either posts it through show or hides it, both keyed
 * by its localId. createNotificationBuilder and createOpenChatIntent turn the notification's
 * newEpisodeMessage into content, extras and a tap action that opens the episode chat.
 */
package com.telmezo.android.radio.system.modules

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.os.Bundle

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.telmezo.android.R
import com.telmezo.android.radio.Application
import com.telmezo.android.radio.NavigationHelper
import com.telmezo.android.radio.notifications.NotificationsUtil
import com.telmezo.android.radio.system.SystemNotificationsService
import com.telmezo.data.bus.EventBus
import com.telmezo.data.events.EventQueues
import com.telmezo.data.events.NotificationStateChangeEvent
import com.telmezo.data.managers.UserManager
import com.telmezo.data.models.Notification
import com.telmezo.data.notifications.NotificationsManager
import com.telmezo.data.notifications.NotificationsRepository
import com.telmezo.data.rx.DefaultConsumer
import com.telmezo.data.rx.RxSchedulers
import com.telmezo.imageloader.ImageLoader

import io.reactivex.disposables.Disposable

import java.util.Date

import javax.inject.Inject

class NewEpisodeMessageSystemNotificationModule(
    service: SystemNotificationsService,
    notificationChannel: String,
    iconRes: Int,
    imageLoader: ImageLoader
) : SimpleSystemNotificationModule(
    service,
    notificationChannel,
    iconRes,
    imageLoader,
    R.drawable.telmezo_gradient_24
) {
    @Inject
    lateinit var bus: EventBus

    @Inject
    lateinit var userManager: UserManager

    @Inject
    lateinit var notificationsRepository: NotificationsRepository

    @Inject
    lateinit var notificationsManager: NotificationsManager

    private val NOTIFICATION_BUNDLE_EPISODE_ID = "episode_id"
    /**
     * Holds the single bus subscription from onCreate to onDestroy; it is null when not
     * subscribed.
     */
    private var subscription: Disposable? = null

    override fun onCreate() {
        super.onCreate()
        Application.injector().inject(this)

        // The filter only decides whether an event is delivered at all. One matching notification
        // passes the whole event, so the consumer must still skip the other entries. REMOVED
        // events are dropped even when they contain matching notifications.
        subscription = bus.queue(EventQueues.NOTIFICATION_STATE_CHANGE)
            .filter { event ->
                if (event.state == NotificationStateChangeEvent.State.REMOVED) {
                    return@filter false
                }

                for (notification in event.notifications) {
                    if (notification.notificationType == Notification.Type.NEW_EPISODE_MESSAGE) {
                        return@filter true
                    }
                }

                return@filter false
            }
            .observeOn(RxSchedulers.mainThread())
            .subscribe(HandleNewNotifications())
    }

    override fun onDestroy() {
        // Nulling after dispose makes a repeated onDestroy a no-op and lets a later onCreate store
        // a fresh subscription.
        if (subscription != null) {
            subscription?.dispose()
            subscription = null
        }
        super.onDestroy()
    }

    override fun getNotificationChannel(): NotificationChannel {
        val channelId = notificationChannelId
        val channelName = resources.getString(R.string.notification_newmessage_channel_name)
        val channelDescription = resources.getString(R.string.notification_newmessage_channel_description)

        return NotificationChannel(
            channelId,
            channelName,
            NotificationManager.IMPORTANCE_LOW
        ).apply { description = channelDescription }
    }

    /**
     * Create the notification to be displayed
     * for published episode message.
     */
    private fun createNotificationBuilder(notification: Notification): NotificationCompat.Builder {
        val builder = NotificationCompat.Builder(service, notificationChannelId)

        // Set small icon to show at the status bar
        builder.setSmallIcon(R.drawable.telmezo_solid_24)
            .setColor(ContextCompat.getColor(service, R.color.md_grey_900))

        // Get the new episode message
        val episodeInformation = notification.newEpisodeMessage!!

        // Customize the notification content and set the other generic properties
        builder.setContentTitle(NotificationsUtil.getNewEpisodeMessageNotificationTitle(service, episodeInformation))
            .setContentText(NotificationsUtil.getNewEpisodeMessageNotificationContent(service, episodeInformation))
            .setWhen(Date().time)
            .setExtras(Bundle().apply {
                // Attaches the episode id to the notification extras under the episode_id key.
                putInt(NOTIFICATION_BUNDLE_EPISODE_ID, episodeInformation.episodeId)
            })
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setCategory(NotificationCompat.CATEGORY_RECOMMENDATION)
            .setContentIntent(createOpenChatIntent(notification))
            .setAutoCancel(true)

        return builder
    }

    /**
     * Create the open chat intent of the notification.
     */
    private fun createOpenChatIntent(notification: Notification): PendingIntent {
        val episodeInformation = notification.newEpisodeMessage!!

        // Set the intent to open the chat of the episode
        return NavigationHelper.createOpenChatPendingIntent(service, episodeInformation.episodeInformation)
    }

    /**
     * Posts under notification.localId, the same id that hide receives, and passes the episode
     * image URL to the inherited show.
     */
    private fun show(notification: Notification) {
        val builder = createNotificationBuilder(notification)
        val episodeInformation = notification.newEpisodeMessage!!

        show(
            notification.localId,
            builder,
            episodeInformation.episodeImageUrl
        )
    }

    /**
     * Internal class used to handle the new
     * notifications events.
     */
    private inner class HandleNewNotifications : DefaultConsumer<NotificationStateChangeEvent>() {

        override fun _accept(event: NotificationStateChangeEvent) {
            if (event.notifications.isNotEmpty()) {
                for (notification in event.notifications) {
                    // Each entry is re-checked because the filter passes whole events. Entries of
                    // other types, or without a newEpisodeMessage, are skipped, which keeps the !!
                    // calls in the builders from failing.
                    if (notification.notificationType != Notification.Type.NEW_EPISODE_MESSAGE || notification.newEpisodeMessage == null) {
                        continue
                    }

                    // readAt and seenAt count as set only when they are neither null nor empty.
                    val isRead = !notification.readAt.isNullOrEmpty()
                    val isSeen = !notification.seenAt.isNullOrEmpty()

                    // Show or hide notification
                    if (!isRead && !isSeen) {
                        show(notification)
                    } else {
                        hide(notification.localId)
                    }
                }
            }
        }
    }
}
