/*
 * Posts low-priority reminder notifications in response to local notification events on the bus.
 * onCreate injects the bus, subscribes to the LOCAL_NOTIFICATION queue and keeps only events whose
 * type is 23, 24, 25 or 26. Those events move to the main thread, where show(type) maps each type
 * to a title and message pair. createNotification builds the notification on the channel described
 * by getNotificationChannel, and the inherited show posts it. The subscription is held in
 * disposables until onDestroy clears it.
 */
package com.telmezo.android.radio.system.modules

import android.app.NotificationChannel
import android.app.NotificationManager

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.telmezo.android.R
import com.telmezo.android.radio.Application
import com.telmezo.android.radio.NavigationHelper
import com.telmezo.android.radio.system.SystemNotificationsService
import com.telmezo.data.bus.EventBus
import com.telmezo.data.events.EventQueues
import com.telmezo.data.rx.RxSchedulers
import com.telmezo.imageloader.ImageLoader

import io.reactivex.disposables.CompositeDisposable

import java.util.Date

import javax.inject.Inject

class ComposableEpisodeReminderSystemNotificationModule(
    service: SystemNotificationsService,
    notificationChannel: String,
    iconRes: Int,
    imageLoader: ImageLoader
) : SimpleSystemNotificationModule(
    service,
    notificationChannel,
    iconRes,
    imageLoader
) {

    /**
     * Set by the injector in onCreate; because it is lateinit, any use before that throws.
     */
    @Inject
    lateinit var bus: EventBus

    private val disposables: CompositeDisposable by lazy { CompositeDisposable() }

    override fun onCreate() {
        super.onCreate()
        // Has to come before the subscription, which reads bus.
        Application.injector().inject(this)

        disposables.addAll(
            bus.queue(EventQueues.LOCAL_NOTIFICATION, 2)
                .filter { event -> listOf(23, 24, 25, 26).contains(event.type) }
                .observeOn(RxSchedulers.mainThread())
                .subscribe { show(it.type) }
        )
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    /**
     * Declares the channel under notificationChannelId with IMPORTANCE_LOW, matching the
     * PRIORITY_LOW set on each builder. The name and description come from resources.
     */
    override fun getNotificationChannel(): NotificationChannel {
        val channelId = notificationChannelId
        val channelName = resources.getString(R.string.notification_create_channel_name)
        val channelDescription = resources.getString(R.string.notification_create_channel_description)

        return NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW)
            .apply { description = channelDescription }
    }

    /**
     * Every reminder shares the same icon, grey colour, reminder category and tap action that
     * opens the create section; only the title and text vary.
     */
    private fun createNotification(title: String, text: String): NotificationCompat.Builder {
        val builder = NotificationCompat.Builder(service, notificationChannelId)

        // Set small icon to show at the status bar
        builder.setSmallIcon(R.drawable.telmezo_solid_24)
            .setColor(ContextCompat.getColor(service, R.color.md_grey_900))

        // Set the intent to open the create section
        val pendingIntent = NavigationHelper.buildOpenCreatePendingIntent(service)

        // Customize the notification content and set the other generic properties
        builder.setContentTitle(title)
            .setContentText(text)
            .setWhen(Date().time)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setCategory(NotificationCompat.CATEGORY_REMINDER)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)

        return builder
    }

    /**
     * Overload of the inherited show that takes the event type. Each of the four types selects its
     * own title and message strings and posts them; any other type does nothing.
     */
    private fun show(type: Int) {
        when (type) {
            23 -> {
                show(
                    createNotification(
                        service.getString(R.string.notification_publish_reminder_24h_title),
                        service.getString(R.string.notification_publish_reminder_24h_message)
                    )
                )
            }
            24 -> {
                show(
                    createNotification(
                        service.getString(R.string.notification_publish_reminder_48h_title),
                        service.getString(R.string.notification_publish_reminder_48h_message)
                    )
                )
            }
            25 -> {
                show(
                    createNotification(
                        service.getString(R.string.notification_publish_reminder_72h_title),
                        service.getString(R.string.notification_publish_reminder_72h_message)
                    )
                )
            }
            26 -> {
                show(
                    createNotification(
                        service.getString(R.string.notification_publish_reminder_7d_title),
                        service.getString(R.string.notification_publish_reminder_7d_message)
                    )
                )
            }
        }
    }
}
