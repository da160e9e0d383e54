/*
 * Runs the export step of publishing a composable episode as a queued job. It announces EXPORTING
 * through the base class's notifyUpdate, checks that at least one section is non-empty, then runs
 * the exporter on an IO coroutine while a Main-dispatcher coroutine forwards progress percentages
 * to the optional consumer. On success it announces EXPORTED; on any error it logs and announces
 * EXPORT_ERROR instead, so the returned stream completes without an error. Both coroutine handles
 * are kept so abort can cancel them after announcing IDLE, and the episode round-trips through a
 * JSON payload under "episode".
 */
package com.telmezo.android.radio.create.audiobuilder.jobs

import com.telmezo.android.radio.create.audiobuilder.ComposableEpisodeExporter
import com.telmezo.android.radio.create.audiobuilder.ComposableEpisodePublishErrors
import com.telmezo.android.radio.create.models.ComposableEpisode
import com.telmezo.data.api.ApiToken
import com.telmezo.data.bus.EventBus
import com.telmezo.data.models.User

import io.reactivex.Observable
import io.reactivex.functions.Consumer

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

import org.json.JSONException
import org.json.JSONObject
import org.slf4j.LoggerFactory

/**
 * A job that exports the composable episode audio.
 */
class ComposableEpisodePublishExportJob(
    bus: EventBus,
    user: User,
    token: ApiToken,
    private val episode: ComposableEpisode,
    private val exporter: ComposableEpisodeExporter,
    private val progress: Consumer<Float>?,
) : ComposableEpisodePublishJob(bus, user, token) {

    companion object {
        private val logger = LoggerFactory.getLogger(ComposableEpisodePublishExportJob::class.java)

        /**
         * Rebuilds a job from a payload written by toPayload, storing the episode as a JSON string
         * that is decoded here; a missing "episode" key makes getString throw JSONException, which
         * yields null.
         */
        fun fromPayload(
            bus: EventBus,
            user: User,
            token: ApiToken,
            payload: JSONObject,
            exporter: ComposableEpisodeExporter,
            consumer: Consumer<Float>?,
        ): ComposableEpisodePublishExportJob? {
            return try {
                val episodeJson = payload.getString("episode")
                val episode = Json.decodeFromString<ComposableEpisode>(episodeJson)

                ComposableEpisodePublishExportJob(
                    bus,
                    user,
                    token,
                    episode,
                    exporter,
                    consumer,
                )
            } catch (ex: JSONException) {
                logger.error("Error while creating from json payload: ${ex.localizedMessage}")
                null
            }
        }
    }

    /**
     * The current coroutines used to manage / run an export.
     */
    private var coroutineExport: Job? = null
    /**
     * Both handles are assigned only inside execute's create block, so before execute is
     * subscribed they stay null and abort's safe calls do nothing.
     */
    private var coroutineProgress: Job? = null

    /**
     * @inheritDoc
     */
    override fun getName(): String = "export"

    /**
     * @inheritdoc
     */
    override fun execute(): Observable<Unit> {
        return notifyUpdate(episode.copy(publishingState = ComposableEpisode.PublishingState.EXPORTING))
            .flatMap {
                // The file emitted here is not used downstream; the following flatMap only
                // switches to the EXPORTED notification.
                Observable.create<File> { subscriber ->
                    // If none of the sections are ready, the episode can't be published.
                    if (!episode.sections.any { !it.isEmpty() }) {
                        // With every section empty, no coroutine is started and the error ends in
                        // onErrorResumeNext, so the stream emits the EXPORT_ERROR episode.
                        subscriber.onError(ComposableEpisodePublishErrors.NoReadySections)
                        return@create
                    }

                    // Start a job to listen to the exporter progress.
                    coroutineProgress = exporter.progress()
                        .onEach { progress?.accept(it.percentage) }
                        .launchIn(CoroutineScope(Dispatchers.Main))

                    // Start a job to handle the exporter.
                    coroutineExport = CoroutineScope(Dispatchers.IO).launch {
                        try {
                            val file = exporter.exportAudio(episode)

                            // This update comes from the IO thread, while flow-driven updates
                            // arrive on Main, so the consumer can be called on either thread.
                            progress?.accept(1.0f)

                            subscriber.onNext(file)
                            subscriber.onComplete()
                        } catch (ex: Exception) {
                            // CancellationException is an Exception, so cancelling coroutineExport
                            // during exportAudio also lands here.
                            subscriber.onError(ex)
                        }
                    }
                }
            }.flatMap {
                notifyUpdate(episode.copy(publishingState = ComposableEpisode.PublishingState.EXPORTED))
            }.onErrorResumeNext { error: Throwable ->
                logger.error("Received error: ${error.localizedMessage}")

                // Errors from the EXPORTING notification, the section check and exportAudio all
                // end here, and the stream then completes normally after this emission.
                notifyUpdate(episode.copy(publishingState = ComposableEpisode.PublishingState.EXPORT_ERROR))
            }.map { Unit }
    }

    /**
     * @inheritDoc
     */
    override fun abort(): Observable<Unit> {
        // IDLE is published first, and the coroutines are cancelled only when that value is
        // emitted, so nothing is cancelled unless the returned Observable is subscribed.
        return notifyUpdate(episode.copy(publishingState = ComposableEpisode.PublishingState.IDLE))
            .doOnNext {
                coroutineExport?.cancel()
                coroutineProgress?.cancel()
            }
            .map { Unit }
    }

    /**
     * @inheritDoc
     */
    override fun toPayload(): JSONObject? {
        return try {
            JSONObject().apply {
                // The episode is stored as an encoded string rather than a nested object, matching
                // getString in fromPayload.
                put(
                    "episode",
                    Json.encodeToString<ComposableEpisode>(this@ComposableEpisodePublishExportJob.episode)
                )
            }
        } catch (ex: JSONException) {
            logger.error("Error while saving to json payload: " + ex.localizedMessage)
            null
        }
    }

    /**
     * @inheritDoc
     */
    override fun canAbort(): Boolean {
        return true
    }

    /**
     * @inheritdoc
     */
    override fun shouldRetry(error: Throwable): Boolean {
        // Always retry on error.

        return true
    }
}
