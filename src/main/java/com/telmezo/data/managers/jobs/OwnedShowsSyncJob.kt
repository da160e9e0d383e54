/*
 * Brings a user's locally stored owned shows into line with the list the repository fetches
 * remotely, as a queued job keyed per user. execute zips one remote list with one local list,
 * inserts remote shows missing locally and deletes local shows missing remotely, blocking on each
 * repository write. When fullSync is set, local storage is truncated first and the local list is
 * treated as empty. Only after every write succeeds does it store the sync time, publish added and
 * removed events (each only if non-empty) and complete. The fullSync flag travels through the JSON
 * payload, written by toPayload and read back by fromPayload.
 */
package com.telmezo.data.managers.jobs

import com.telmezo.data.api.ApiToken
import com.telmezo.data.bus.EventBus
import com.telmezo.data.events.EventQueues
import com.telmezo.data.events.ShowOwnedStateChangeEvent
import com.telmezo.data.managers.PreferencesManager
import com.telmezo.data.models.OwnedShow
import com.telmezo.data.models.Show
import com.telmezo.data.models.User
import com.telmezo.data.queues.jobs.Job
import com.telmezo.data.repositories.OwnedShowsRepository
import com.telmezo.data.rx.RxSchedulers
import com.telmezo.data.util.FormatUtil
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import org.json.JSONException
import org.json.JSONObject
import org.slf4j.LoggerFactory
import java.util.Date

class OwnedShowsSyncJob(

        private val user: User,
        private val token: ApiToken,
        private val bus: EventBus,
        private val repository: OwnedShowsRepository,
        private val preferences: PreferencesManager,
        private val fullSync: Boolean

) : Job(user, token) {

    companion object {

        private val LOGGER = LoggerFactory.getLogger(OwnedShowsSyncJob::class.java)

        /**
         * Returns null instead of throwing when the payload has no boolean "full_sync", so callers
         * must handle a job that cannot be rebuilt.
         */
        fun fromPayload(user: User, token: ApiToken, payload: JSONObject, bus: EventBus, repo: OwnedShowsRepository, preferencesManager: PreferencesManager): OwnedShowsSyncJob? {
            try {
                return OwnedShowsSyncJob(user, token, bus, repo, preferencesManager, payload.getBoolean("full_sync"))
            } catch (e: JSONException) {
                OwnedShowsSyncJob.LOGGER.error("Error while creating from json payload: " + e.message, e)
            }

            return null
        }
    }

    override fun getName(): String {
        return "sync"
    }

    override fun getOppositeName(): String? {
        return null
    }

    override fun getKey(): String {
        // The key depends only on the user, so a full and a partial sync share it; userId 42 gives
        // "user_42".
        return "user_" + this.user.userId
    }

    /**
     * Only fullSync is stored; user, token and collaborators are passed in again by fromPayload.
     */
    override fun toPayload(): JSONObject {
        try {
            val obj = JSONObject()
            obj.put("full_sync", this.fullSync)
            return obj
        } catch (e: JSONException) {
            LOGGER.error("Error while saving to json payload: " + e.message, e)
        }

        // This fallback object has no "full_sync", so fromPayload would return null for it.
        return JSONObject()
    }

    override fun execute(): Observable<Any> {

        return Observable.create<Any> { subscriber ->

            val remoteSource = repository.getRemoteList(user.userId, token)
            // An empty local list makes every remote show count as missing, so all are inserted
            // and none deleted, matching the truncate below.
            val localSource = if (fullSync)
                Observable.just<List<Show>>(listOf())
            else
                (repository.getLocalList(user.getUserId()))


            // zip pairs one remote list with one local list. Fetching, the diff and the writes run
            // on the io scheduler.
            Observable.zip(remoteSource, localSource, BiFunction<List<Show>, List<Show>, Pair<List<Show>, List<Show>>> { remote, local -> Pair(remote, local) })
                    .subscribeOn(RxSchedulers.io())
                    .observeOn(RxSchedulers.io())
                    .subscribe({
                        val remote = it.first
                        val local = it.second

                        LOGGER.info("Remote: ${remote.size}, Local: ${local.size}")

                        val inserted = mutableListOf<Show>()
                        val removed = mutableListOf<Show>()

                        // If it's a full sync, we need to truncate the repository before
                        if (fullSync) {
                            // Blocks until truncation finishes, so the inserts start on an emptied
                            // store.
                            repository.truncate(user.userId).blockingLast(null)
                        }

                        // An exception from any write stops the sync before the timestamp and
                        // events and is sent to the outer subscriber's onError.
                        try {
                            // Add remote show missing locally
                            remote
                                    .filter { remoteShow -> local.none { localShow -> localShow.showId == remoteShow.showId } }
                                    .map({ showId ->
                                        OwnedShow(showId.showId).apply {
                                            show = showId
                                            // createdAt is the device's current time, formatted as
                                            // an ISO UTC string, not a value from the API.
                                            createdAt = FormatUtil.formatISODateTimeUTC(Date())
                                        }
                                    })
                                    .forEach { ownedShow ->
                                        if (ownedShow.show != null) {
                                            LOGGER.info("Inserting: ${ownedShow.show}")
                                            // A show is counted as inserted only if the insert
                                            // stream's last item carries one, so the event
                                            // reflects what storage returned.
                                            repository.insertIntoDatabase(user.getUserId(), ownedShow).blockingLast(null).show
                                                    ?.let { inserted.add(it) }
                                        }
                                    }

                            // Remove local show not existing remotely
                            local
                                    .filter { localShow -> remote.none { remoteShow -> remoteShow.showId == localShow.showId } }
                                    .map({ showId ->
                                        OwnedShow(showId.showId).apply {
                                            show = showId
                                            deletedAt = FormatUtil.formatISODateTimeUTC(Date())
                                        }
                                    })
                                    .forEach { ownedShow ->
                                        if (ownedShow.show != null) {
                                            LOGGER.info("Deleting: ${ownedShow.show}")
                                            // As with inserts, removed holds only the shows
                                            // returned by the delete stream.
                                            repository.deleteFromDatabase(user.getUserId(), ownedShow).blockingLast(null).show?.let { removed.add(it) }
                                        }
                                    }

                        } catch (e: Exception) {
                            LOGGER.error("Got an error while applying changes from API: $e")
                            subscriber.onError(e)
                            return@subscribe
                        }

                        // Reached only when every write succeeded; the error path above returns
                        // first.
                        preferences.setLastSyncOwnedShows(Date().getTime())

                        // Notify changes
                        if (inserted.isNotEmpty()) {
                            bus.publish(EventQueues.SHOW_OWNED_STATE_CHANGE, ShowOwnedStateChangeEvent.added(inserted))
                        }
                        if (removed.isNotEmpty()) {
                            bus.publish(EventQueues.SHOW_OWNED_STATE_CHANGE, ShowOwnedStateChangeEvent.removed(removed))
                        }

                        // Completes without emitting any item.
                        subscriber.onComplete()

                    }, {
                        // Receives failures of either fetch, before any write, and exceptions
                        // escaping the success block, such as one from truncate.
                        LOGGER.error(it.localizedMessage)
                        subscriber.onError(it)
                    })

        }
    }

    /**
     * Nothing is reverted: undo and abort both return empty streams, and canAbort reports false.
     */
    override fun undo(): Observable<Any> {
        return Observable.empty()
    }

    override fun abort(): Observable<Any> {
        return Observable.empty()
    }

    override fun shouldRetry(e: Throwable): Boolean {
        // The retry decision is left to the base Job's check on the error.
        return this._isApiRecoverableError(e)
    }

    override fun canAbort(): Boolean {
        return false
    }
}
