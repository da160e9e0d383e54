package com.telmezo.android.radio.notifications.pager

import com.telmezo.android.radio.Application
import com.telmezo.data.bus.EventBus
import com.telmezo.data.dataproviders.PagerDataProvider
import com.telmezo.data.events.EventQueues
import com.telmezo.data.events.NotificationStateChangeEvent
import com.telmezo.data.models.Notification
import com.telmezo.data.rx.DefaultConsumer
import com.telmezo.data.rx.RxSchedulers

import io.reactivex.disposables.CompositeDisposable

/**
 * Data provider to fetch the notifications. Provides a method to clear the
 * dispose behaviour from the view model.
 */
class NotificationsDataProvider(private val supportedTypes: Array<Notification.Type>) : PagerDataProvider(NotificationsPager(supportedTypes)) {

    // IoC
    lateinit var bus: EventBus

    /**
     * Rx disposables
     */
    private val disposables by lazy {
        CompositeDisposable()
    }

    /**
     * Data provider lifecycle
     */
    init {
        // Must come before the subscription below, which reads the lateinit bus.
        Application.injector().inject(this)

        // Refresh elements each time there is a change on a notification status
        disposables.add(
                bus
                    .queue(EventQueues.NOTIFICATION_STATE_CHANGE)
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe(HandleNotificationStateChange())
        )
    }

    /**
     * Clear all the disposables
     */
    fun clearDisposables() {
        // Clearing disposes the bus subscription but keeps the composite usable for later
        // additions.
        disposables.clear()
    }

    /**
     * Refresh included elements if supported notification has said to have changed.
     */
    private inner class HandleNotificationStateChange : DefaultConsumer<NotificationStateChangeEvent>() {
        override fun _accept(event: NotificationStateChangeEvent) {
            event.notifications.forEach { notification ->
                if (notification.notificationType in supportedTypes) {
                    refreshElements()
                    // Leaves after the first supported notification, so one event triggers at most
                    // one refresh however many notifications it carries.
                    return
                }
            }
        }
    }
}
