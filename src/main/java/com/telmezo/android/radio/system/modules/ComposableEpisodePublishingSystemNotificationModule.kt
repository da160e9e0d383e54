/*
 * Turns episode change events from the bus into status-bar notifications about publishing results.
 * onCreate injects the bus and subscribes to the EPISODE_CHANGES queue. Each event is delivered on
 * the main thread to handleEpisodeChangeEvent. That method either hides the current notification
 * or builds one through createNotification and hands it to the inherited show. The subscription
 * lives in disposables from onCreate until onDestroy clears it.
 */
package com.telmezo.android.radio.system.modules

import android.app.NotificationChannel

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.telmezo.android.R
import com.telmezo.android.radio.Application
import com.telmezo.android.radio.NavigationHelper
import com.telmezo.android.radio.events.CreateEventQueues
import com.telmezo.android.radio.events.create.ComposableEpisodeChangeEvent
import com.telmezo.android.radio.system.SystemNotificationsService
import com.telmezo.data.bus.EventBus
import com.telmezo.data.rx.RxSchedulers
import com.telmezo.imageloader.ImageLoader

import io.reactivex.disposables.CompositeDisposable

import java.util.Date

import javax.inject.Inject

class ComposableEpisodePublishingSystemNotificationModule(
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
     * Filled by Application.injector() in onCreate; because it is lateinit, reading it before that
     * throws.
     */
    @Inject
    lateinit var bus: EventBus

    private val disposables: CompositeDisposable by lazy { CompositeDisposable() }

    override fun onCreate() {
        super.onCreate()
        // Must run before the subscription below, because bus.queue reads the lateinit bus.
        Application.injector().inject(this)

        disposables.addAll(
            bus.queue(CreateEventQueues.EPISODE_CHANGES)
                .observeOn(RxSchedulers.mainThread())
                .subscribe { handleEpisodeChangeEvent(it) }
        )
    }

    override fun onDestroy() {
        // clear disposes the subscription but leaves the container usable, so a later onCreate can
        // add a new one.
        disposables.clear()
        super.onDestroy()
    }

    /**
     * Returns null, so this module declares no channel of its own; the builders still post to
     * notificationChannelId.
     */
    override fun getNotificationChannel(): NotificationChannel? = null

    /**
     * Builds, without posting, a notification that opens the create section on tap and dismisses
     * itself. The caller picks the category, so success and failure differ only in text and
     * category.
     */
    private fun createNotification(title: String, text: String, category: String): NotificationCompat.Builder {
        val builder = NotificationCompat.Builder(service, notificationChannelId)

        // Set small icon to show at the status bar
        builder.setSmallIcon(R.drawable.telmezo_solid_24)
            .setColor(ContextCompat.getColor(service, R.color.accent))

        // Set the intent to open the create section
        val pendingIntent = NavigationHelper.buildOpenCreatePendingIntent(service)

        // Customize the notification content and set the other generic properties
        builder.setContentTitle(title)
            .setContentText(text)
            .setWhen(Date().time)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setCategory(category)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)

        return builder
    }

    private fun handleEpisodeChangeEvent(event: ComposableEpisodeChangeEvent) {
        // ADDED events produce nothing, DELETED removes the shown notification, and only UPDATED
        // can post one.
        when (event.state) {
            ComposableEpisodeChangeEvent.State.ADDED -> {}
            ComposableEpisodeChangeEvent.State.DELETED -> {
                hide()
            }
            ComposableEpisodeChangeEvent.State.UPDATED -> {
                // Success is tested first, so a state reporting both shows the success text. An
                // update that is neither success nor failure posts and hides nothing.
                when {
                    event.episode.publishingState.isSuccess -> {
                        show(
                            createNotification(
                                event.episode.displayName(service),
                                service.getString(R.string.notification_publish_success),
                                NotificationCompat.CATEGORY_EVENT
                            )
                        )
                    }
                    event.episode.publishingState.isFailure -> {
                        show(
                            createNotification(
                                event.episode.displayName(service),
                                service.getString(R.string.notification_publish_failure),
                                NotificationCompat.CATEGORY_ERROR
                            )
                        )
                    }
                }
            }
        }
    }
}
