/*
 * Reconciles a user's supported shows stored locally with the list the API returns, as a queued
 * job that can be saved to JSON and rebuilt. execute pairs the remote and local lists, inserts
 * shows whose showId only the remote list has, deletes those only the local list has, then stores
 * the last sync time and publishes added and removed events on the bus. A full sync first
 * truncates the user's local rows and treats the local list as empty, so every remote show is
 * inserted again. toPayload and fromPayload carry only the fullSync flag; the other collaborators
 * must be passed in again when rebuilding.
 */
package com.telmezo.data.supportersclub.jobs

import com.telmezo.data.api.ApiToken
import com.telmezo.data.bus.EventBus
import com.telmezo.data.events.EventQueues
import com.telmezo.data.events.ShowSupportersClubStateChangeEvent
import com.telmezo.data.managers.PreferencesManager
import com.telmezo.data.models.Show
import com.telmezo.data.models.SupportedShow
import com.telmezo.data.models.User
import com.telmezo.data.queues.jobs.Job
import com.telmezo.data.rx.RxSchedulers
import com.telmezo.data.supportersclub.SupportedShowsRepository
import com.telmezo.data.util.FormatUtil
import io.reactivex.Observable
import org.json.JSONException
import org.json.JSONObject
import org.slf4j.LoggerFactory
import java.util.ArrayList
import java.util.Date

class SupportedShowsSyncJob (
        user: User,
        token: ApiToken,
        bus: EventBus,
        repository: SupportedShowsRepository,
        preferences: PreferencesManager,
        private val fullSync: Boolean) : Job(user, token) {
    /**
     * The init block below copies the constructor arguments into these fields.
     */
    private val user: User
    private val token: ApiToken
    private val bus: EventBus
    private val repository: SupportedShowsRepository
    private val preferences: PreferencesManager

    /**
     * Convert to a json payload
     * @return
     */
    override fun toPayload(): JSONObject {
        // A JSONException is logged and an empty object is returned, which fromPayload would then
        // reject because full_sync is missing.
        return try {
            val `object` = JSONObject()
            `object`.put("full_sync", fullSync)
            `object`
        } catch (e: JSONException) {
            LOGGER.error("Error while saving to json payload: " + e.message, e)
            JSONObject()
        }
    }

    override fun getName(): String {
        return "sync"
    }

    override fun getKey(): String {
        // The key depends only on the user id, so every sync job for the same user shares one key
        // whatever its fullSync flag.
        return "user_" + user.userId
    }

    override fun canAbort(): Boolean {
        return false
    }

    override fun execute(): Observable<*> {
        return Observable.create<Any> { subscriber ->
            val apiObservable = repository.getRemoteList(user.userId, token)
            // For a full sync the local list is replaced by an empty one, so the diff below sees
            // every remote show as new and nothing as removed.
            val localObservable = if (fullSync) Observable.just(emptyList<Show>()) else repository.getLocalList(user.userId)
            // zip pairs one emission from each source; an error from either goes to the error
            // handler below, which forwards it to the subscriber.
            Observable.zip(apiObservable, localObservable, { remoteList: List<Show>, localList: List<Show> -> run { Pair<List<Show>, List<Show>>(remoteList, localList) } })
                    .subscribeOn(RxSchedulers.io())
                    .observeOn(RxSchedulers.io())
                    .subscribe({ pair: Pair<List<Show>, List<Show>> ->
                        val apiShowList = pair.first
                        val dbShowList = pair.second
                        LOGGER.info("Remote: " + apiShowList.size + ", Local: " + dbShowList.size)
                        val addedShows = ArrayList<Show>()
                        val removedShows = ArrayList<Show>()
                        // Truncation finishes before any insert, because blockingLast waits for
                        // the repository call to complete.
                        if (fullSync) {
                            repository.truncate(user.userId).blockingLast(null)
                        }
                        try {
                            // These are the remote shows whose showId is absent locally. For
                            // example, remote ids {1,2,3} and local ids {2,4} give inserts for 1
                            // and 3, and the delete pass below removes 4. Each match is a linear
                            // scan, and a showId repeated in the remote list yields repeated
                            // inserts.
                            val addSupportedShows = apiShowList
                                    .filter { apiShow: Show ->
                                        !dbShowList
                                                .any({ dbShow -> dbShow.showId == apiShow.showId })
                                    }
                                    .map { show ->
                                        SupportedShow(show.showId).apply { this.show = show; this.createdAt = FormatUtil.formatISODateTimeUTC(Date()) }
                                    }
                            for (supportedShow in addSupportedShows) {
                                val show = supportedShow.show
                                if (show != null) {
                                    LOGGER.info("Inserting: $show")
                                    // A show is recorded as added only when the repository returns
                                    // it. If the insert observable completes without emitting,
                                    // blockingLast yields null and the show is left out of the
                                    // event.
                                    repository.insertIntoDatabase(user.userId, supportedShow).blockingLast(null)?.show?.let {
                                        addedShows.add(it)
                                    }
                                }
                            }
                            val deleteSupportedShows = dbShowList
                                    .filter { dbShow: Show ->
                                        !apiShowList
                                                .any({ apiShow -> apiShow.showId == dbShow.showId })
                                    }
                                    .map { show ->
                                        SupportedShow(show.showId).apply { this.show = show; this.deletedAt = FormatUtil.formatISODateTimeUTC(Date()) }
                                    }
                            for (supportedShow in deleteSupportedShows) {
                                val show = supportedShow.show
                                if (show != null) {
                                    LOGGER.info("Deleting: $show")
                                    // As with inserts, removedShows holds only the shows the
                                    // delete call returns.
                                    repository.deleteFromDatabase(user.userId, supportedShow).blockingLast(null)?.show?.let {
                                        removedShows.add(it)
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            // Any failure while inserting or deleting ends the job with an error
                            // before the sync time is stored and before any event is published.
                            LOGGER.error("Got an error while applying changes from API: $e")
                            subscriber.onError(e)
                            return@subscribe
                        }
                        // The sync time is stored as epoch milliseconds and only after every
                        // change has been applied.
                        preferences.lastSyncSupportedShows = Date().time
                        // Publish the event
                        if (!addedShows.isEmpty()) {
                            bus.publish(EventQueues.SHOW_SUPPORTERS_CLUB_STATE_CHANGE, ShowSupportersClubStateChangeEvent.added(addedShows))
                        }
                        if (!removedShows.isEmpty()) {
                            bus.publish(EventQueues.SHOW_SUPPORTERS_CLUB_STATE_CHANGE, ShowSupportersClubStateChangeEvent.removed(removedShows))
                        }
                        subscriber.onComplete()
                    }, { e: Throwable ->
                        LOGGER.error(e.getLocalizedMessage())
                        subscriber.onError(e)
                    })
        }
    }

    override fun undo(): Observable<*> {
        return Observable.empty<Any>()
    }

    override fun abort(): Observable<*> {
        return Observable.empty<Any>()
    }

    override fun getOppositeName(): String? {
        return null
    }

    override fun shouldRetry(e: Throwable): Boolean {
        return _isApiRecoverableError(e)
    }

    companion object {
        private val LOGGER = LoggerFactory.getLogger(SupportedShowsSyncJob::class.java)

        /**
         * Initialize the job from a json payload
         * @param user
         * @param token
         * @param payload
         * @return SupportedShowsSyncJob|null
         */
        fun fromPayload(user: User, token: ApiToken, payload: JSONObject, bus: EventBus, repo: SupportedShowsRepository, preferencesManager: PreferencesManager): SupportedShowsSyncJob? {
            return try {
                // getBoolean throws a JSONException when full_sync is missing or cannot be read as
                // a boolean, and in that case this returns null.
                SupportedShowsSyncJob(user, token, bus, repo, preferencesManager, payload.getBoolean("full_sync"))
            } catch (e: JSONException) {
                LOGGER.error("Error while creating from json payload: " + e.message, e)
                null
            }
        }
    }

    /**
     * SupportedShowsSyncJob class constructor.
     * @param user
     * @param token
     * @param bus
     * @param repository
     * @param preferences
     * @param fullSync
     */
    init {
        this.user = user
        this.token = token
        this.bus = bus
        this.repository = repository
        this.preferences = preferences
    }
}
