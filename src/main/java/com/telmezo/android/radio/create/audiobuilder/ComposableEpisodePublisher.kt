/*
 * Runs a composable episode through three queued steps on the "episode_publish" queue (export,
 * then upload, then encode) and finally announces it as PUBLISHED. start enqueues only the export
 * job. Each later step is enqueued by the bus subscriber made in init, which reads the episode's
 * publishingState from job update events. Progress from the jobs goes through the consumers into
 * three subjects, and observeProgress rescales and merges them into one stream. The queue
 * registration and the bus subscription are both set up at construction.
 */
package com.telmezo.android.radio.create.audiobuilder

import com.telmezo.android.radio.create.audiobuilder.jobs.ComposableEpisodePublishEncodeJob
import com.telmezo.android.radio.create.audiobuilder.jobs.ComposableEpisodePublishExportJob
import com.telmezo.android.radio.create.audiobuilder.jobs.ComposableEpisodePublishJobUpdateEvent
import com.telmezo.android.radio.create.audiobuilder.jobs.ComposableEpisodePublishUploadJob
import com.telmezo.android.radio.create.models.ComposableEpisode
import com.telmezo.android.radio.create.models.ComposableEpisode.PublishingState.ENCODED
import com.telmezo.android.radio.create.models.ComposableEpisode.PublishingState.EXPORTED
import com.telmezo.android.radio.create.models.ComposableEpisode.PublishingState.PUBLISHED
import com.telmezo.android.radio.create.models.ComposableEpisode.PublishingState.UPLOADED
import com.telmezo.android.radio.events.CreateEventQueues
import com.telmezo.data.bus.EventBus
import com.telmezo.data.http.HttpUploadProgress
import com.telmezo.data.managers.UserManager
import com.telmezo.data.queues.Queue
import com.telmezo.data.queues.QueuesManager
import com.telmezo.data.repositories.EpisodeRepository
import com.telmezo.data.rx.RxSchedulers
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import kotlin.math.min
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class ComposableEpisodePublisher(
        private val bus: EventBus,
        private val queues: QueuesManager,
        private val exporter: ComposableEpisodeExporter,
        private val storage: ComposableEpisodeStorage,
        private val userManager: UserManager,
        private val episodeRepository: EpisodeRepository
) {
    private val logger: Logger =
            LoggerFactory.getLogger(ComposableEpisodePublisher::class.java)

    /**
     * These subjects are hot: a subscriber to observeProgress gets only the progress emitted after
     * it subscribes.
     */
    private val exportProgressSubject: PublishSubject<Float> = PublishSubject.create()
    private val uploadProgressSubject: PublishSubject<HttpUploadProgress> = PublishSubject.create()
    private val encodeProgressSubject: PublishSubject<HttpUploadProgress> = PublishSubject.create()

    // Consumers handed to the jobs, forwarding their progress to the subjects
    private val exportProgressConsumer: Consumer<Float> =
            Consumer { exportProgressSubject.onNext(it) }
    private val uploadProgressConsumer: Consumer<HttpUploadProgress> =
            Consumer { uploadProgressSubject.onNext(it) }
    private val encodeProgressConsumer: Consumer<HttpUploadProgress> =
            Consumer { encodeProgressSubject.onNext(it) }

    /**
     * The factory rebuilds jobs from their stored payload by jobId. It returns null when the user
     * or apiToken is missing or the jobId is unknown. Known ids need a non-null payload because of
     * the !! operator. Rebuilt jobs get the same progress consumers as new ones, so their progress
     * still reaches the subjects.
     */
    private val queue = Queue
            .Builder("episode_publish")
            .backgroundActive(true)
            .factory { jobId, user, apiToken, payload ->
                if (user != null && apiToken != null) {
                    when (jobId) {
                        "export" -> ComposableEpisodePublishExportJob.fromPayload(bus, user, apiToken, payload!!, exporter, exportProgressConsumer)
                        "upload" -> ComposableEpisodePublishUploadJob.fromPayload(bus, user, apiToken, payload!!, storage, episodeRepository, uploadProgressConsumer)
                        "encode" -> ComposableEpisodePublishEncodeJob.fromPayload(bus, user, apiToken, payload!!, episodeRepository, encodeProgressConsumer)
                        else -> null
                    }
                } else {
                    null
                }
            }.build()

    private val disposables: CompositeDisposable by lazy { CompositeDisposable() }

    /**
     * The queue is registered here, before any start call can add a job to it.
     */
    init {
        queues.registerQueue(queue)

        // Register an observer to bind queue jobs with episode data
        observeQueuesEvents()
    }

    /**
     * Only the export job is enqueued here. Upload and encode are chained later by enqueueNextJob
     * when their predecessor's state arrives on the bus.
     */
    fun start(episode: ComposableEpisode) {
        if (!episode.publishingState.canStartPublish()) {
            logger.error("Unable to start publishing: Invalid publishing state")
            return
        }

        val user = userManager.loggedUser
        if (user == null) {
            logger.error("Unable to start publishing: User is not logged in")
            return
        }

        logger.info("Start uploading episode")

        queues.addJob(queue, ComposableEpisodePublishExportJob(bus, user, userManager.apiToken, episode, exporter, exportProgressConsumer))
    }

    /**
     * Two job instances are built only to name the jobs to remove, so they get a null progress
     * consumer. If no user is logged in, this returns without logging.
     */
    fun cancel(episode: ComposableEpisode) {
        if (!episode.publishingState.canAbortPublish()) {
            logger.error("Unable to abort publishing: Invalid publishing state")
            return
        }

        val user = userManager.loggedUser
        if (user == null) {
            return
        }

        // Remove the export job
        queues.removeJob(queue, ComposableEpisodePublishExportJob(bus, user, userManager.apiToken, episode, exporter, null))

        // Remove the upload job
        queues.removeJob(queue, ComposableEpisodePublishUploadJob(bus, user, userManager.apiToken, episode, storage, episodeRepository, null))
    }

    /**
     * Observe queue jobs events to trigger different steps (export, upload,
     * encode)
     */
    private fun observeQueuesEvents() {
        // The subscription works on the io scheduler and delivers events on the main thread, so
        // enqueueNextJob and its addJob calls run on the main thread.
        disposables.add(bus.queue<ComposableEpisodePublishJobUpdateEvent>(CreateEventQueues.EPISODE_PUBLISH_JOB_UPDATES)
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe { event: ComposableEpisodePublishJobUpdateEvent ->
                    enqueueNextJob(event)
                })
    }

    /**
     * Observe composable episode publish progress. The progress emitted here 
     * merges the 3 partial progress (export, upload and encode) into a single
     * range going from 0% to 99%.
     */
    fun observeProgress(): Observable<Float> {
        // The export job details progress from 0% (included) to ~70% (excluded)
        val exportObservable = exportProgressSubject.map { progress -> 
            progress * 7f / 10f
        }
        
        // The upload job details progress from ~70% (included) to 75% (excluded)
        val uploadObservable = uploadProgressSubject.map { progress ->
            min(((progress.current.toDouble() / progress.total) / 20.0).toFloat() + 0.71f, 0.75f)
        }

        // The encode job details progress from 76% (included) to ~99% (excluded)
        val encodeObservable = encodeProgressSubject.map { progress ->
            min(((progress.current.toDouble() / progress.total) / 4.0).toFloat() + 0.76f, 0.99f)
        }
        
        // The three streams are merged as values arrive, with no ordering between them. Export 0.5
        // gives 0.35. Upload 50 of 100 gives 0.5/20 + 0.71 = 0.735. Encode at 100% gives 0.25 +
        // 0.76 = 1.01, which is capped to 0.99.
        return Observable.merge(exportObservable, uploadObservable, encodeObservable)
    }

    /**
     * Enqueue the next job depending on the episode publishing state
     */
    private fun enqueueNextJob(event: ComposableEpisodePublishJobUpdateEvent) {
        // Only these three states trigger work. The PUBLISHED event that markEpisodeAsPublished
        // posts on this same bus queue comes back here and is ignored, so the chain stops.
        if (event.episode.publishingState in listOf(EXPORTED, UPLOADED, ENCODED)) {
            when (event.episode.publishingState) {
                EXPORTED -> {
                    logger.info("[composable_episode] Export completed. Start upload step")

                    // The next job reuses the user and apiToken carried by the event, not the
                    // current values in userManager.
                    queues.addJob(queue, ComposableEpisodePublishUploadJob(bus, event.user, event.apiToken, event.episode, storage, episodeRepository, uploadProgressConsumer))
                }
                UPLOADED -> {
                    logger.info("[composable_episode] Upload completed. Start encode step")

                    queues.addJob(queue, ComposableEpisodePublishEncodeJob(bus, event.user, event.apiToken, event.episode, episodeRepository, encodeProgressConsumer))
                }
                ENCODED -> {
                    logger.info("[composable_episode] Encode completed.")

                    markEpisodeAsPublished(event.episode)
                }
                else -> {}
            }
        }
    }

    /**
     * Mark episode as published
     */
    private fun markEpisodeAsPublished(episode: ComposableEpisode) {
        // With no logged user, nothing is published and the episode stays ENCODED.
        val user = userManager.loggedUser
        if (user == null) {
            return
        }

        // copy leaves the incoming episode unchanged; only the published event carries the
        // PUBLISHED state.
        val episodeToPublish = episode.copy(publishingState = PUBLISHED)

        // The event is posted on the same queue this class observes, so any other subscriber to it
        // sees the final state.
        bus.publish(CreateEventQueues.EPISODE_PUBLISH_JOB_UPDATES, ComposableEpisodePublishJobUpdateEvent(episodeToPublish, user, userManager.apiToken))
    }
}
