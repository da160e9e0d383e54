/*
 * Keeps the logged-in user's supported shows in sync by putting sync jobs on a dedicated
 * background queue and by sending show-interest reports to the API. On construction it registers
 * that queue and subscribes, on the main thread, to app start, auth change, background fetch and
 * push notification events. Each handler ends in sync(), either forced or not. The queue's factory
 * rebuilds stored "sync" jobs from their payloads, while sync() builds new jobs directly.
 * syncIfNeeded() limits scheduled syncs to one a day, using the last sync time kept in
 * preferences.
 */
package com.telmezo.data.supportersclub

import com.telmezo.data.api.ApiToken
import com.telmezo.data.bus.EventBus
import com.telmezo.data.events.ApplicationStartedEvent
import com.telmezo.data.events.AuthStateChangeEvent
import com.telmezo.data.events.BackgroundFetchEvent
import com.telmezo.data.events.EventQueues
import com.telmezo.data.events.PushNotificationReceivedEvent
import com.telmezo.data.managers.PreferencesManager
import com.telmezo.data.managers.UserManager
import com.telmezo.data.models.PushNotification
import com.telmezo.data.models.Show
import com.telmezo.data.models.User
import com.telmezo.data.queues.Queue
import com.telmezo.data.queues.QueuesManager
import com.telmezo.data.rx.DefaultConsumer
import com.telmezo.data.rx.RxSchedulers
import com.telmezo.data.supportersclub.jobs.SupportedShowsSyncJob
import com.telmezo.data.util.ObjectUtil

import java.util.Date

import org.json.JSONObject
import org.slf4j.LoggerFactory

/**
 * Interface with the local database storage and the remote API to keep the list of supported shows
 * in sync.
 */
class SupportedShowsManager(
    // Application
    private val bus: EventBus,
    private val userManager: UserManager,
    private val repository: SupportedShowsRepository,
    private val queues: QueuesManager,
    private val preferences: PreferencesManager
) {
    companion object {

    }

    // Queue
    private val logger = LoggerFactory.getLogger(SupportedShowsManager::class.java)
    /**
     * The factory returns a job only for the name "sync" with both a user and an API token
     * present; any other name, or a missing user or token, yields null. The payload is asserted
     * non-null, so a stored sync job without a payload throws here.
     */
    private val queue: Queue =
        Queue.Builder("shows_supported")
            .backgroundActive(true)
            .factory { name: String, user: User?, apiToken: ApiToken?, payload: JSONObject? ->
                when {
                    "sync" == name && user != null && apiToken != null -> SupportedShowsSyncJob.fromPayload(
                        user,
                        apiToken,
                        payload!!,
                        bus,
                        repository,
                        preferences
                    )
                    else -> null
                }
            }
            .build()

    /**
     * Initialize the manager
     */
    init {
        // The queue is registered before any handler is subscribed, and those handlers are what
        // call sync() to add jobs to it.
        this.queues.registerQueue(queue)
        this.bus.queue(EventQueues.APPLICATION_STARTED)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(HandleApplicationStarted())
        this.bus.queue(EventQueues.AUTH_STATUS_CHANGE)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(HandleAuthStateChange())
        this.bus.queue(EventQueues.BACKGROUND_FETCH)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(HandleBackgroundFetch())
        this.bus.queue(EventQueues.PUSH_NOTIFICATION_RECEIVE)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(HandlePushNotification())
    }
    /**
     * Sync if necessary
     */
    fun syncIfNeeded() {
        // Check when we last run the sync
        val lastSync: Long = preferences.lastSyncSupportedShows
        // Both values are milliseconds since the epoch, so their difference can be compared
        // directly with the 24-hour constant below.
        val now: Long = Date().time

        // Skip if not necessary (at most once a day)
        if (now - lastSync >= 86400000L) {
            // 86400000 ms is 24 hours. If the last sync was at 10:00 and this check runs at 09:59
            // the next day, the gap is 86,340,000 ms and nothing is scheduled. A gap of exactly
            // 86,400,000 ms does sync.
            sync(false)
        }
    }

    /**
     * Schedule the sync
     */
    fun sync(force: Boolean) {
        // The user is read only while logged in, so a logged-out call yields null.
        val user = when {
            userManager.isUserLogged -> userManager.loggedUser
            else -> null
        }

        // With no logged-in user, no job is queued and the call returns without any signal.
        if (user != null) {
            // The API token is read at scheduling time and passed to the job along with the force
            // flag.
            queues.addJob(
                queue,
                SupportedShowsSyncJob(
                    user,
                    userManager.apiToken,
                    bus,
                    repository,
                    preferences,
                    force
                )
            )
        }
    }

    /**
     * Report show interest
     */
    fun reportInterest(show: Show) {
        // Check it's something we can support
        if (!userManager.isUserLogged || !show.supportersClubEnabled || show.isSupported) return

        // Report
        repository.reportShowInterest(show.showId)
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(
                {
                    // Success and failure are only logged; neither retries the report nor triggers
                    // a sync.
                    logger.debug("Report completed successfully for ShowId: ${show.showId}")
                },
                { e ->
                    logger.error("Unable to report interest: %s".format(e.localizedMessage))
                })
    }

    /**
     * Event handlers
     */
    private inner class HandleApplicationStarted() : DefaultConsumer<ApplicationStartedEvent>() {
        /**
         * A forced sync on start runs only when the repository reports that the shows_supported
         * table has changed.
         */
        protected override fun _accept(event: ApplicationStartedEvent) {
            // Check if something has changed
            if (repository.hasStructuralChanges()) {
                sync(true)
            }
        }
    }

    private inner class HandleAuthStateChange() : DefaultConsumer<AuthStateChangeEvent>() {
        protected override fun _accept(event: AuthStateChangeEvent) {
            when (event.state) {
                // Only a successful login schedules a sync; every other state, logout included, is
                // ignored here.
                AuthStateChangeEvent.State.AUTH_SUCCESS -> sync(false)
                else -> {
                }
            }
        }
    }

    private inner class HandleBackgroundFetch() : DefaultConsumer<BackgroundFetchEvent>() {
        protected override fun _accept(event: BackgroundFetchEvent) {
            // Background fetches go through the daily throttle instead of syncing every time.
            syncIfNeeded()
        }
    }

    private inner class HandlePushNotification() :
        DefaultConsumer<PushNotificationReceivedEvent>() {
        protected override fun _accept(event: PushNotificationReceivedEvent) {
            // Process only sync notifications
            for (notification in event.notifications) {
                when {
                    // Each matching notification schedules its own sync, so a batch holding two
                    // matching notifications queues two jobs.
                    notification.action == PushNotification.Action.SYNC && ObjectUtil.safeEquals(notification.whatFromData, "supported") -> {
                        sync(false)
                    }
                }
            }
        }
    }
}
