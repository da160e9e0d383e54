/*
 * Brings the local audio library asset store in line with the remote list, as a queued job.
 * execute fetches both lists on the IO scheduler, then inserts, deletes and updates local rows by
 * id. It records the sync time in preferences and publishes one state-change event for each kind
 * of change that is not empty. A full sync truncates local storage first and treats the local list
 * as empty. The job's only persisted state is the fullSync flag, which toPayload writes and
 * fromPayload reads back.
 */
package com.telmezo.data.managers.jobs

import com.telmezo.data.bus.EventBus
import com.telmezo.data.events.AudioLibraryAssetsStateChangeEvent
import com.telmezo.data.events.EventQueues
import com.telmezo.data.managers.PreferencesManager
import com.telmezo.data.models.AudioLibraryAsset
import com.telmezo.data.queues.jobs.Job
import com.telmezo.data.repositories.AudioLibraryAssetsRepository
import com.telmezo.data.rx.RxSchedulers

import io.reactivex.Observable

import java.util.Date

import org.json.JSONException
import org.json.JSONObject
import org.slf4j.LoggerFactory

class AudioLibraryAssetsSyncJob : Job {
    private val bus: EventBus
    private val repository: AudioLibraryAssetsRepository
    private val preferences: PreferencesManager
    /**
     * When true, execute wipes local storage and rebuilds it from the remote list instead of
     * diffing the two lists.
     */
    private val fullSync: Boolean

    constructor(
        bus: EventBus,
        repository: AudioLibraryAssetsRepository,
        preferences: PreferencesManager,
        fullSync: Boolean
    ) : super() {
        this.bus = bus
        this.repository = repository
        this.preferences = preferences
        this.fullSync = fullSync
    }

    override fun getName(): String =
        "sync"

    override fun getKey(): String =
        "audio_library_assets"

    /**
     * Wraps the work in Observable.create so the queue sees a single completion or error; the
     * emitter never emits items, it only completes or fails.
     */
    override fun execute(): Observable<*> {
        return Observable.create<Any> { subscriber ->
            val remoteList = repository.getRemoteList()
            // On a full sync the local list is not read; the empty list makes every remote asset
            // an insert and leaves nothing to delete or update.
            val localList = if (fullSync) Observable.just(emptyList<AudioLibraryAsset>()) else repository.getLocalList()

            // zip pairs the first emission of each source; if either source errors, the error
            // callback below forwards it to the job.
            Observable.zip(remoteList, localList, { remote: List<AudioLibraryAsset>, local: List<AudioLibraryAsset> ->
                Pair<List<AudioLibraryAsset>, List<AudioLibraryAsset>>(
                    remote,
                    local
                )
            })
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.io())
                .subscribe({ pair: Any ->
                    val result = pair as Pair<List<AudioLibraryAsset>, List<AudioLibraryAsset>>
                    val remote = result.first
                    val local = result.second

                    logger.info("Remote: " + remote.size + ", Local: " + local.size)

                    val added = ArrayList<AudioLibraryAsset>()
                    val deleted = ArrayList<AudioLibraryAsset>()
                    val updated = ArrayList<AudioLibraryAsset>()

                    // When doing a full sync, make sure we start with a clean db
                    if (fullSync) {
                        // Blocks until truncation finishes so the inserts below start from an
                        // empty store.
                        repository.truncate().blockingLast(null)
                    }

                    // Assets are matched by id: with remote ids 1, 2, 3 and local ids 2, 4, assets
                    // 1 and 3 are inserted, 4 is deleted and 2 is updated with the remote copy.
                    // Each repository call blocks on the IO thread, one after another.
                    try {
                        // Create new items
                        for (asset in remote.filter { elem -> local.none { it.id == elem.id } }) {
                            logger.info("Inserting: $asset")
                            added.add(repository.insertIntoDatabase(asset).blockingLast(null) as AudioLibraryAsset)
                        }

                        // Delete local item not available remotely anymore
                        for (asset in local.filter { elem -> remote.none { it.id == elem.id } }) {
                            logger.info("Deleting: $asset")
                            deleted.add(repository.deleteFromDatabase(asset).blockingLast(null) as AudioLibraryAsset)
                        }

                        // Update local items available remotely
                        for (asset in remote.filter { elem -> local.any { it.id == elem.id } }) {
                            logger.info("Updating: $asset")
                            updated.add(repository.updateIntoDatabase(asset).blockingLast(null) as AudioLibraryAsset)
                        }
                    } catch (e: Exception) {
                        // Changes applied before the failure stay in place; the sync date is not
                        // stored and no event is published.
                        logger.error("Got an error while applying changes from API: $e")
                        subscriber.onError(e)
                        return@subscribe
                    }

                    // Store the sync date
                    preferences.lastSyncAudioLibraryAssets = Date().time

                    // Dispatch events
                    if (!added.isEmpty()) {
                        bus.publish(
                            EventQueues.AUDIO_LIBRARY_ASSETS_STATE_CHANGE,
                            AudioLibraryAssetsStateChangeEvent.added(added)
                        )
                    }

                    if (!deleted.isEmpty()) {
                        bus.publish(
                            EventQueues.AUDIO_LIBRARY_ASSETS_STATE_CHANGE,
                            AudioLibraryAssetsStateChangeEvent.deleted(deleted)
                        )
                    }

                    if (!updated.isEmpty()) {
                        bus.publish(
                            EventQueues.AUDIO_LIBRARY_ASSETS_STATE_CHANGE,
                            AudioLibraryAssetsStateChangeEvent.updated(updated)
                        )
                    }

                    subscriber.onComplete()
                }, { err ->
                    logger.error(err.localizedMessage)
                    subscriber.onError(err)
                })
        }
    }

    /**
     * There is nothing to roll back or abort, and canAbort reports false.
     */
    override fun undo(): Observable<*> {
        return Observable.empty<Any>()
    }

    override fun abort(): Observable<*> {
        return Observable.empty<Any>()
    }

    override fun canAbort(): Boolean {
        return false
    }

    override fun getOppositeName(): String? {
        return null
    }

    override fun shouldRetry(e: Throwable): Boolean {
        return _isApiRecoverableError(e)
    }

    /**
     * Only fullSync is persisted; on a JSON failure an empty object is returned, which fromPayload
     * cannot read back.
     */
    override fun toPayload(): JSONObject {
        try {
            val payload = JSONObject()
            payload.put("full_sync", fullSync)

            return payload
        } catch (e: JSONException) {
            AudioLibraryAssetsSyncJob.logger.error("Error while saving to json payload: " + e.message, e)
            return JSONObject()
        }

    }

    companion object {

        private val logger = LoggerFactory.getLogger(AudioLibraryAssetsSyncJob::class.java)

        /**
         * A missing or non-boolean "full_sync" value makes getBoolean throw; the error is logged
         * and null is returned.
         */
        fun fromPayload(
            payload: JSONObject,
            bus: EventBus,
            repo: AudioLibraryAssetsRepository,
            preferencesManager: PreferencesManager
        ): AudioLibraryAssetsSyncJob? {
            try {
                return AudioLibraryAssetsSyncJob(
                    bus,
                    repo,
                    preferencesManager,
                    payload.getBoolean("full_sync")
                )
            } catch (e: JSONException) {
                AudioLibraryAssetsSyncJob.logger.error("Error while creating from json payload: " + e.message, e)
            }

            return null
        }
    }
}
