/*
 * Keeps the signed-in user's owned shows in step with the server, using sync jobs on a
 * background-capable queue named "shows_owned". Jobs need a logged-in user and an API token, both
 * when they are created directly and when the factory rebuilds them from a payload. Syncs are
 * started from three bus events: app start (at once if there are structural changes, else through
 * the 24-hour check), successful sign-in, and background fetch. The last sync time is read from
 * preferences, and the job is given the same preferences.
 */
package com.telmezo.data.managers

import com.telmezo.data.bus.EventBus
import com.telmezo.data.events.ApplicationStartedEvent
import com.telmezo.data.events.AuthStateChangeEvent
import com.telmezo.data.events.EventQueues
import com.telmezo.data.managers.jobs.OwnedShowsSyncJob
import com.telmezo.data.queues.Queue
import com.telmezo.data.queues.QueuesManager
import com.telmezo.data.repositories.OwnedShowsRepository
import com.telmezo.data.rx.DefaultConsumer
import com.telmezo.data.rx.RxSchedulers

import java.util.Date

class OwnedShowsManager(
    private val bus: EventBus,
    private val userManager: UserManager,
    private val repository: OwnedShowsRepository,
    private val queues: QueuesManager,
    private val preferences: PreferencesManager
) {
    companion object

    /**
     * A stored "sync" job is rebuilt only when both user and apiToken are present. If either is
     * null the factory returns null, and so does any other id.
     */
    private val queue = Queue.Builder(queue = "shows_owned")
        .backgroundActive(active = true)
        .factory { id, user, apiToken, payload ->
            when (id) {
                "sync" -> when {
                    user != null && apiToken != null -> OwnedShowsSyncJob.fromPayload(
                        user,
                        apiToken,
                        payload!!,
                        bus,
                        repository,
                        preferences
                    )

                    else -> null
                }

                else -> null
            }
        }
        .build()

    /**
     * All three handlers run on the main thread.
     */
    init {
        queues.registerQueue(queue)

        // When application is started, check if we need to sync with no delay
        bus.queue(EventQueues.APPLICATION_STARTED)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(HandleApplicationStarted())

        // Sync when the auth state changes
        bus.queue(EventQueues.AUTH_STATUS_CHANGE)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(HandleAuthStateChange())

        // Run a background sync
        bus.queue(EventQueues.BACKGROUND_FETCH)
            .observeOn(RxSchedulers.mainThread())
            .subscribe {
                this.syncIfNeeded()
            }
    }

    /**
     * Sync if needed.
     */
    fun syncIfNeeded() {
        // For example, a last sync 25 hours ago gives 90,000,000 ms, which is not below
        // 86,400,000, so a non-instant sync is added.
        val lastSync = preferences.lastSyncOwnedShows
        val now = Date().time

        // Sync only if more than 24h has passed since the last sync
        if (now - lastSync < 24 * 3_600_000) {
            return
        }

        sync(instant = false)
    }

    fun sync(instant: Boolean) {
        // When no one is logged in, or loggedUser is null, the call does nothing. The apiToken is
        // passed on without a null check.
        if (userManager.isUserLogged) {
            val user = userManager.loggedUser
            if (user != null) {
                queues.addJob(
                    queue,
                    OwnedShowsSyncJob(
                        user,
                        userManager.apiToken,
                        bus,
                        repository,
                        preferences,
                        instant
                    )
                )
            }
        }
    }

    private inner class HandleApplicationStarted : DefaultConsumer<ApplicationStartedEvent>() {
        /**
         * Structural changes take priority and bypass the 24-hour check. The return stops
         * syncIfNeeded from adding a second job.
         */
        override fun _accept(event: ApplicationStartedEvent) {
            // Refresh the database with no delay
            // if there's pending structural changes
            if (repository.hasStructuralChanges()) {
                sync(instant = true);
                return;
            }

            // Otherwise, sync only if needed
            syncIfNeeded()
        }
    }

    private inner class HandleAuthStateChange : DefaultConsumer<AuthStateChangeEvent>() {
        override fun _accept(event: AuthStateChangeEvent) {
            // Only AUTH_SUCCESS acts, and every other state is ignored.
            val state = event.state;

            // On sign in, do a sync to fetch data
            if (state == AuthStateChangeEvent.State.AUTH_SUCCESS) {
                // This sync is not instant, but it still skips the 24-hour check, so every sign-in
                // adds a job.
                sync(instant = false)
                return
            }
        }
    }

}
