/*
 * Publishes a composed episode with two server calls: one creates the episode from its metadata,
 * the next attaches the rendered audio file and a publish time. The job can be saved as a JSON
 * payload holding only the episode, and fromPayload rebuilds it from that payload. execute marks
 * the episode UPLOADING, reuses createdEpisodeId on a repeat run so creation is skipped, and
 * stores the new id on the shared episode. revert, called from execute's error path and from
 * abort, deletes any created episode, clears its id and sets the given state.
 */
package com.telmezo.android.radio.create.audiobuilder.jobs

import com.telmezo.android.radio.create.audiobuilder.ComposableEpisodeStorage
import com.telmezo.android.radio.create.models.ComposableEpisode
import com.telmezo.android.radio.create.models.ComposableEpisode.PublishingState
import com.telmezo.data.api.ApiToken
import com.telmezo.data.bus.EventBus
import com.telmezo.data.edit.EpisodeChanges
import com.telmezo.data.models.User
import com.telmezo.data.repositories.EpisodeRepository
import com.telmezo.data.util.FormatUtil

import io.reactivex.Observable
import io.reactivex.functions.Consumer

import java.util.Date

import kotlinx.serialization.json.Json

import org.json.JSONException
import org.json.JSONObject
import org.slf4j.LoggerFactory

/**
 * The episode instance is changed in place by execute and revert, so its id and state carry over
 * between those calls.
 */
class ComposableEpisodePublishUploadJob (
    bus: EventBus,
    user: User,
    token: ApiToken,
    private val episode: ComposableEpisode,
    private val storage: ComposableEpisodeStorage,
    private val episodeRepository: EpisodeRepository,
    private val progress: Consumer<*>?
) : ComposableEpisodePublishJob(bus, user, token) {

    companion object {
        private val logger = LoggerFactory.getLogger(ComposableEpisodePublishUploadJob::class.java)

        /**
         * Rebuilds a job from the payload written by toPayload. A missing "episode" key throws
         * JSONException, which is logged, and null is returned.
         */
        fun fromPayload(
            bus: EventBus,
            user: User,
            token: ApiToken,
            payload: JSONObject,
            storage: ComposableEpisodeStorage,
            episodeRepository: EpisodeRepository,
            progress: Consumer<*>?
        ): ComposableEpisodePublishUploadJob? {
            try {
                val episodeJson = payload.getString("episode")
                val episode = Json.decodeFromString(ComposableEpisode.serializer(), episodeJson)
                return ComposableEpisodePublishUploadJob(bus, user, token, episode, storage, episodeRepository, progress)

            } catch (ex: JSONException) {
                logger.error("Error while creating from json payload: ${ex.localizedMessage}")
            }

            return null
        }
    }

    /**
     * Only the episode is stored, so bus, user, token, storage, repository and progress must be
     * passed again to fromPayload.
     */
    override fun toPayload(): JSONObject? {
        try {
            val payload = JSONObject()
            payload.put("episode", Json.encodeToString(ComposableEpisode.serializer(), episode))
            return payload

        } catch (ex: JSONException) {
            logger.error("Error while saving to json payload: ${ex.localizedMessage}")
        }

        return null
    }

    override fun getName() = "upload"

    // The episode an earlier attempt of this job created, which a retry uploads to
    private var createdEpisodeId: Int? = null

    /**
     * Each step runs only after the previous Observable emits. Create returns the new id, then the
     * edit call uploads the audio and reports progress through the progress consumer.
     */
    override fun execute(): Observable<Unit> =
        notifyUpdate(
            episode.copy(
                publishingState = PublishingState.UPLOADING
            )
        ).flatMap {
            // Create the new episode first, unless an earlier attempt of this job already created it
            createdEpisodeId?.let { Observable.just(it) }
                ?: episodeRepository.createEpisode(createParams().getChanges()).map { it.episodeId }
        }.doOnNext { episodeId ->
            createdEpisodeId = episodeId
            // Recorded on the episode so that revert can find and delete the created episode.
            episode.episodeId = episodeId
        }.flatMap { episodeId ->
            // Upload the audio file
            episodeRepository.editEpisode(
                episodeId,
                editParams().getChanges(),
                progress
            )
        }.doOnNext {
            // The state is set before notifyUpdate so the notification carries UPLOADED.
            episode.publishingState = PublishingState.UPLOADED
        }.flatMap {
            // Update the UI
            notifyUpdate(episode)
        }.onErrorResumeNext { error: Throwable ->
            if (shouldRetry(error)) {
                // The error is passed on unchanged, and createdEpisodeId is kept, so a repeat run
                // uploads to the same episode.
                return@onErrorResumeNext Observable.error(error)
            } else {
                logger.error("Received error: ${error.localizedMessage}")
                return@onErrorResumeNext revert(PublishingState.UPLOAD_ERROR)
            }
        }.map { Unit }

    /**
     * Only non-null fields are added; showId is converted with toInt before being sent.
     */
    private fun createParams() = EpisodeChanges().apply {
        episode.name?.let { addTitle(it) }
        episode.showId?.let { addShow(it.toInt()) }
        episode.episodeDescription?.let { addDescription(it) }
        episode.explicitContent?.let { addExplicit(it) }
    }

    private fun editParams() = EpisodeChanges().apply {
        addMedia(storage.outputFile)
        // Date() is read each time editParams runs, so every upload attempt sends its own publish
        // time.
        addPublishedAt(FormatUtil.formatISODateTimeUTC(Date()))
    }

    /**
     * If deleteEpisode completes without emitting, defaultIfEmpty still emits the episode, so the
     * reset and notification below still happen.
     */
    private fun revert(publishingState: PublishingState): Observable<ComposableEpisode> =
        // If an episode is created, delete it
        Observable.just(episode)
            .flatMap { episode ->
                episode.episodeId?.let { episodeId ->
                    episodeRepository
                        .deleteEpisode(episodeId.toInt())
                        .map { episode }
                        .defaultIfEmpty(episode)

                } ?: Observable.just(episode)
            }
            .doOnNext {
                // Clearing the id means a later revert will not try to delete the same episode
                // again.
                episode.episodeId = null
                episode.publishingState = publishingState
            }.flatMap {
                // Update the UI
                notifyUpdate(episode)
            }

    public override fun canAbort(): Boolean = true
    public override fun shouldRetry(e: Throwable): Boolean = true

    /**
     * Aborting deletes any created episode and returns the state to IDLE rather than UPLOAD_ERROR.
     */
    public override fun abort() = revert(PublishingState.IDLE).map { Unit }
}
