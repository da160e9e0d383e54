/*
 * Keeps a local library of audio assets in step with the server and downloads each asset's file
 * when asked. Syncs run as jobs on a background-capable queue named "audio_library_assets", and
 * are added on app start, on background fetch, or on direct calls. Downloads go through
 * downloadManager, and each download state is written to the repository and published on the bus
 * as an asset update. The bus subscriptions and the download observers are all held in one shared
 * disposables container.
 */
package com.telmezo.data.managers

import android.content.Context

import com.telmezo.data.bus.EventBus
import com.telmezo.data.download.DownloadManager
import com.telmezo.data.download.DownloadStateChange
import com.telmezo.data.events.AudioLibraryAssetsStateChangeEvent
import com.telmezo.data.events.EventQueues
import com.telmezo.data.managers.jobs.AudioLibraryAssetsSyncJob
import com.telmezo.data.models.AudioLibraryAsset
import com.telmezo.data.network.AudioLibraryAssetUrlRequestBuilder
import com.telmezo.data.queues.Queue
import com.telmezo.data.queues.QueuesManager
import com.telmezo.data.repositories.AudioLibraryAssetsRepository
import com.telmezo.data.rx.RxSchedulers

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

import java.util.Date

import org.slf4j.LoggerFactory

class AudioLibraryAssetsManager(
    private val bus: EventBus,
    private val repository: AudioLibraryAssetsRepository,
    private val queues: QueuesManager,
    private val preferences: PreferencesManager,
    private val downloadRequestBuilder: AudioLibraryAssetUrlRequestBuilder,
    private val downloadManager: DownloadManager,
) {
    companion object

    private val logger = LoggerFactory.getLogger(AudioLibraryAssetsManager::class.java)
    /**
     * The factory rebuilds jobs from stored payloads. Only the id "sync" gives a job, and every
     * other id gives null. The user and apiToken arguments are not used here, and a "sync" payload
     * is asserted to be non-null.
     */
    private val queue = Queue.Builder(queue = "audio_library_assets")
        .backgroundActive(active = true)
        .factory { id, user, apiToken, payload ->
            when (id) {
                "sync" -> AudioLibraryAssetsSyncJob.fromPayload(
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
     * Shared resources
     */
    private val disposables: CompositeDisposable by lazy {
        // Created on first access, which is the addAll call in init.
        CompositeDisposable()
    }

    init {
        // The queue is registered at construction, so it is known to the queues manager before
        // sync can add any job to it.
        queues.registerQueue(queue)

        disposables.addAll(
            // When application is started, check if we need to sync with no delay
            bus.queue(EventQueues.APPLICATION_STARTED)
                .observeOn(RxSchedulers.mainThread())
                .subscribe {
                    // On start, a sync runs at once only if the repository reports structural
                    // changes. Otherwise nothing runs here, and the 24-hour check waits for a
                    // background fetch.
                    if (repository.hasStructuralChanges()) {
                        this.sync(instant = true)
                    }
                },

            // Run a background sync
            bus.queue(EventQueues.BACKGROUND_FETCH)
                .observeOn(RxSchedulers.mainThread())
                .subscribe {
                    this.syncIfNeeded()
                }
        )
    }

    fun sync(instant: Boolean) {
        // Each call adds a new job, and the instant flag is passed to that job.
        queues.addJob(queue, AudioLibraryAssetsSyncJob(bus, repository, preferences, instant))
    }

    /**
     * Sync if needed.
     */
    fun syncIfNeeded() {
        val lastSync = preferences.lastSyncAudioLibraryAssets
        // Both values are milliseconds. For example, a last sync 10 hours ago gives 36,000,000,
        // which is below 86,400,000 (24 * 3_600_000), so the method returns without syncing.
        val now = Date().time

        // Sync only if more than 24h has passed since the last sync
        if (now - lastSync < 24 * 3_600_000) {
            return
        }

        sync(instant = false)
    }

    fun getLocalList(): Observable<*> {
        // Passes the repository's list through unchanged.
        return repository.getLocalList()
    }

    /**
     * Check if the asset has successfully been downloaded
     */
    private fun isAssetDownloaded(context: Context, asset: AudioLibraryAsset): Boolean {
        // A null path and a path with no file on disk both count as not downloaded.
        val file = asset.fileUrl(context)
        return file != null && file.exists()
    }

    /**
     * Download the asset if needed or return the local asset when already downloaded.
     */
    fun downloadAssetIfNeeded(context: Context, asset: AudioLibraryAsset): Observable<*> {
        // The early return needs both an existing file and an active or completed status. A file
        // with a FAILED status, or a completed status with no file, falls through to a fresh
        // download.
        if (isAssetDownloaded(context, asset) && asset.downloadStatus.isDownloadActiveOrCompleted()) {
            logger.warn("Cannot download asset ${asset.id} with status ${asset.downloadStatus}")
            return Observable.just(asset)
        }

        // The work starts on each subscription. So every subscriber deletes the file and starts
        // its own download.
        return Observable.create<AudioLibraryAsset> { subscriber ->
            // Remove an asset that has already been downloaded
            val downloadedFile = asset.fileUrl(context, true)
            // The same path is then used as the download target, so old content is removed before
            // the new file is written.
            if (downloadedFile != null) {
                downloadedFile.delete()
            }

            // Download the asset
            val urlRequest = downloadRequestBuilder.buildURLRequest(asset)
            // The returned id is used only to observe this one download's state changes.
            val downloadId = downloadManager.add(urlRequest, downloadedFile)

            // The state observer goes into the manager-wide disposables, together with the bus
            // subscriptions, and is not tied to the subscriber.
            disposables.add(
                downloadManager.observeStateChange(downloadId)
                    .subscribeOn(RxSchedulers.io())
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe({
                        // Each state is stored by its own subscribe call and is not awaited. So
                        // the status write runs alongside the reporting to the subscriber.
                        when (it.state) {
                            DownloadStateChange.State.WAITING -> {
                                updateAssetDownloadStatus(
                                    asset,
                                    AudioLibraryAsset.DownloadStatus.WAITING
                                ).subscribe()
                            }

                            DownloadStateChange.State.DOWNLOADING -> {
                                updateAssetDownloadStatus(
                                    asset,
                                    AudioLibraryAsset.DownloadStatus.DOWNLOADING
                                ).subscribe()
                            }

                            DownloadStateChange.State.SUCCESS -> {
                                updateAssetDownloadStatus(
                                    asset,
                                    AudioLibraryAsset.DownloadStatus.DOWNLOADED
                                ).subscribe()
                                // The write above runs on the io scheduler, so this can emit
                                // before the DOWNLOADED status is stored. The emitted object is
                                // the original asset, whose status has not been changed.
                                subscriber.onNext(asset)
                                subscriber.onComplete()
                            }

                            DownloadStateChange.State.FAILED -> {
                                updateAssetDownloadStatus(
                                    asset,
                                    AudioLibraryAsset.DownloadStatus.FAILED
                                ).subscribe()
                                // A reported FAILED state becomes AssetDownloadFailure. An error
                                // on the state stream itself is passed to the subscriber as it is.
                                subscriber.onError(AudioLibraryAssetErrors.AssetDownloadFailure)
                            }
                        }
                    }, { error -> subscriber.onError(error) })
            )
        }
    }

    /**
     * Update asset download status and notify than an asset has been updated.
     */
    private fun updateAssetDownloadStatus(
        asset: AudioLibraryAsset,
        downloadStatus: AudioLibraryAsset.DownloadStatus
    ): Observable<*> {
        // The copy carries the new status, and only that copy is stored and published.
        val updatedAsset = asset.copy(downloadStatus = downloadStatus)

        // Nothing is written until a caller subscribes. The write runs on io, and the event is
        // published on the main thread.
        return repository.updateIntoDatabase(updatedAsset)
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .doOnNext {
                // Runs for each item the database update emits, so listeners hear of the change
                // only after the write reports back.
                logger.info("Audio Asset ${asset.id} downloaded")

                // Notify listeners that the asset has been updated
                bus.publish(
                    EventQueues.AUDIO_LIBRARY_ASSETS_STATE_CHANGE,
                    AudioLibraryAssetsStateChangeEvent.updated(listOf(updatedAsset))
                )
            }
    }
}
