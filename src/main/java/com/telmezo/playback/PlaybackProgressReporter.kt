/*
 * Turns playback state changes from the event bus into progress reports that run as jobs in a
 * network-bound background queue. A PLAYING event sends a PLAY report and starts a 30-second timer
 * of PROGRESS reports, PAUSED sends PAUSE and stops the timer, and NONE only stops it. Every
 * report passes through one subject, which is throttled, and is then turned into a job on the io
 * scheduler for the logged-in user. The init block builds and registers the queue before it
 * subscribes to anything, so that sendReport always has a registered queue to use.
 */
package com.telmezo.playback

import com.telmezo.data.api.ApiToken
import com.telmezo.data.bus.EventBus
import com.telmezo.data.managers.UserManager
import com.telmezo.data.queues.Queue
import com.telmezo.data.queues.QueuesManager
import com.telmezo.data.repositories.EpisodeRepository
import com.telmezo.data.rx.DefaultConsumer
import com.telmezo.data.rx.RxSchedulers
import com.telmezo.events.ListeningEventQueues
import com.telmezo.events.PlaybackStateChangeEvent
import com.telmezo.playback.jobs.PlaybackProgressReportJob
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.util.concurrent.TimeUnit

class PlaybackProgressReporter(
    bus: EventBus,
    private val userManager: UserManager,
    private val playbackManager: PlaybackManager,
    private val episodeRepository: EpisodeRepository,
    queues: QueuesManager,
) {
    companion object

    private val logger: Logger = LoggerFactory.getLogger(PlaybackProgressReporter::class.java)

    // Handle a single event at a time and throttle the request to avoid overlly requests
    private val reportEventSubject = PublishSubject.create<PlaybackReportData>()

    /**
     * This is assigned once in init, and sendReport adds its jobs to it.
     */
    private val queue: Queue

    private val periodicReportingDisposable: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    private val disposables: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    init {
        // Create the playback progress queue
        queue =
            Queue.Builder("playback_progress_reports")
                .backgroundActive(true)
                .networkRequired(true)
                .factory { type, user, token, payload ->

                    // Ensure to have a token and user
                    if (type == "playback_progress_report" && user != null && token != null) {
                        // The factory rebuilds stored jobs from their payload, and the non-null
                        // assertion throws if a matching job has no payload.
                        PlaybackProgressReportJob.fromPayload(user, token, episodeRepository, payload!!)
                    } else {
                        // Any other type, or a missing user or token, produces no job.
                        null
                    }
                }.build()
        queues.registerQueue(queue)

        // Track the play/pause
        val number =
            bus
                .queue(ListeningEventQueues.PLAYBACK_STATE_CHANGE)
                .skipWhile {
                    // Early bail out if it's not playing
                    it.state !== PlaybackManager.State.PLAYING
                }.observeOn(RxSchedulers.mainThread())
                .subscribe(HandlePlaybackStateChange())

        // Throttle the 'report' event
        val disposable =
            reportEventSubject
                .throttleLatest(5, TimeUnit.SECONDS)
                .switchMap { data ->

                    // Ensure to have a token to
                    // send the event
                    val token = userManager.apiToken

                    // When no token is available, this report is dropped and is not retried later.
                    if (token == null) {
                        Observable.empty()
                    } else {
                        // Errors are swallowed here so that one failed send does not end the outer
                        // stream. switchMap drops an unfinished send as soon as newer data
                        // arrives.
                        Observable
                            .fromCallable { sendReport(token, data, queues) }
                            .subscribeOn(RxSchedulers.io())
                            .onErrorResumeNext(Observable.empty())
                    }
                }.observeOn(RxSchedulers.mainThread())
                .subscribe(
                    { logger.debug("Playback progress sent!") },
                    { logger.error("Playback progress could not be sent!", it) },
                )

        // Keep track of the disposables
        disposables.addAll(number, disposable)

        logger.debug("Playback progress reporting initiated!")
    }

    private fun sendReport(
        token: ApiToken,
        data: PlaybackReportData,
        manager: QueuesManager
    ) {
        // With a token but no logged user, nothing is queued. Removing a matching job before
        // adding the new one keeps only one pending copy in the queue.
        userManager.loggedUser?.let { user ->
            // Create the report progress job
            val job = PlaybackProgressReportJob(user, token, episodeRepository, data)

            // Remove old jobs to avoid duplicates
            manager.removeJob(queue, job)

            // Add the job to the queue
            manager.addJob(queue, job)
        }
    }

    private fun reportEvent(
        episodeId: Int,
        event: PlaybackReportEvent
    ) {
        logger.debug(
            "Preparing report for episode {} with event {} and progress {}",
            episodeId,
            event,
            playbackManager.position
        )
        // The login is checked when the report is emitted, while the token is checked later, after
        // throttling.
        if (userManager.isUserLogged()) {
            reportEventSubject.onNext(
                PlaybackReportData(
                    episodeId,
                    event,
                    playbackManager.position.toInt(),
                )
            )
        } else {
            logger.debug("No user logged in for the progress report")
        }
    }

    /**
     * The timer ticks on the main thread, the same thread that handles state changes.
     */
    private fun startPeriodicReporting(episodeId: Int) {
        logger.debug("Starting periodic reporting for episode $episodeId")
        // Stopping first means that repeated PLAYING events replace the timer instead of stacking
        // several timers.
        stopPeriodicReporting()
        // The interval fires at 0 s, so a PROGRESS report follows PLAY at once. throttleLatest
        // sends PLAY immediately, and the PROGRESS report goes out at the end of the 5-second
        // window.
        periodicReportingDisposable.add(
            Observable
                .interval(0, 30, TimeUnit.SECONDS)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(
                    {
                        reportEvent(episodeId, PlaybackReportEvent.PROGRESS)
                    },
                    {
                        logger.error("Error during periodic reporting", it)
                    },
                )
        )
    }

    private fun stopPeriodicReporting() {
        if (periodicReportingDisposable.size() > 0) {
            // clear() disposes the running timer but leaves the container usable, so
            // startPeriodicReporting can add a new timer later.
            periodicReportingDisposable.clear()
            logger.debug("Stopped periodic reporting")
        }
    }

    enum class PlaybackReportEvent(val eventName: String) {
        PLAY("play"),
        PAUSE("pause"),
        SEEK("seek"),
        PROGRESS("progress"),
    }

    /**
     * The progress value is playbackManager.position truncated to Int when the report is built.
     */
    data class PlaybackReportData(
        val episodeId: Int,
        val event: PlaybackReportEvent,
        val progress: Int,
    )

    /**
     * Because of skipWhile upstream, events are ignored until the first PLAYING event. After that,
     * every state is handled here.
     */
    private inner class HandlePlaybackStateChange : DefaultConsumer<PlaybackStateChangeEvent>() {
        override fun _accept(event: PlaybackStateChangeEvent) {
            when (event.state) {
                PlaybackManager.State.PLAYING -> {
                    reportEvent(event.episode.episodeId, PlaybackReportEvent.PLAY)
                    startPeriodicReporting(event.episode.episodeId)
                }
                PlaybackManager.State.PAUSED -> {
                    reportEvent(event.episode.episodeId, PlaybackReportEvent.PAUSE)
                    stopPeriodicReporting()
                }
                // NONE stops the timer without sending a report.
                PlaybackManager.State.NONE -> {
                    stopPeriodicReporting()
                }
                else -> {}
            }
        }
    }
}
