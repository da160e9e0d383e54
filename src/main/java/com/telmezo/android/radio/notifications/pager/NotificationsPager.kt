package com.telmezo.android.radio.notifications.pager

import com.telmezo.android.radio.Application
import com.telmezo.data.managers.UserManager
import com.telmezo.data.models.Notification
import com.telmezo.data.notifications.NotificationsRepository
import com.telmezo.data.pager.DatabasePager

import io.reactivex.Observable

/**
 * NotificationsPager fetches notifications from local database, by page
 */
class NotificationsPager(private val supportedTypes: Array<Notification.Type>) : DatabasePager() {

    /**
     * IoC
     */
    lateinit var repository: NotificationsRepository
    lateinit var userManager: UserManager

    /**
     * Pager lifecycle
     */
    init {
        Application.injector().inject(this)
    }

    companion object {
        /**
         * Page length
         */
        private const val pageLength = 30
    }

    /**
     * Get first page notifications
     */
    override fun _getFirstPageObservable(): Observable<*> {
        return repository.getNotifications(userManager.loggedUserId, supportedTypes, pageLength)
    }

    /**
     * Get next notifications page
     */
    override fun _getNextPageObservable(items: List<*>): Observable<*>? {
        // Check if there is more notifications to be loaded
        if (items.size < pageLength) {
            // A short page means the store is exhausted, and null ends paging. With 30 rows the
            // pager asks again, so an exact multiple of 30 costs one extra empty query.
            return null
        }

        // Otherwise get the next page
        val lastNotification = items[items.size - 1] as Notification
        // The next page starts after the localId of the last item, so it relies on the order the
        // repository returns.
        return repository.getNotifications(userManager.loggedUserId, supportedTypes, lastNotification.localId, pageLength)
    }
}
