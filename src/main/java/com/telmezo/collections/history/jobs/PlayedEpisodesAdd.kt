/*
 * A queued job that reports an episode as played to the API, using the user, token, repository and
 * a sync model of the episode. execute sends the model and its creation time through the
 * repository. The job cannot be aborted, and undo and abort do nothing. toPayload and fromPayload
 * serialize the model under "model" with identical parser settings, so a stored job can be
 * rebuilt.
 */
package com.telmezo.collections.history.jobs

import com.telmezo.collections.history.PlayedEpisodesRepository
import com.telmezo.data.api.ApiToken
import com.telmezo.data.models.Episode
import com.telmezo.data.models.User
import com.telmezo.data.parsers.EpisodeJsonParser
import com.telmezo.data.parsers.SyncModelJsonParser
import com.telmezo.data.queues.jobs.Job
import com.telmezo.data.sync.SyncModel
import io.reactivex.Observable
import org.json.JSONException
import org.json.JSONObject
import org.slf4j.LoggerFactory

class PlayedEpisodesAdd(
        user: User,
        private val token: ApiToken,
        private val repository: PlayedEpisodesRepository,
        private val syncModel: SyncModel<Episode>
) : Job(user, token) {

    override fun execute(): Observable<*> {
        return this.repository.playEpisodeApi(
                this.user,
                this.token,
                this.syncModel.model,
                this.syncModel.createdAt
        )
    }

    /**
     * Reports that this job cannot be aborted; abort below is empty regardless.
     */
    override fun canAbort(): Boolean {
        return false
    }

    override fun undo(): Observable<*> {
        return Observable.empty<Any>()
    }

    override fun abort(): Observable<*> {
        return Observable.empty<Any>()
    }

    /**
     * Retries only for errors that the inherited _isApiRecoverableError check accepts.
     */
    override fun shouldRetry(throwable: Throwable): Boolean {
        return _isApiRecoverableError(throwable)
    }

    override fun getName(): String? = "add"

    override fun getOppositeName(): String? = null

    /**
     * The key joins the "episode_" prefix with the model id, so all jobs for one episode share a
     * key.
     */
    override fun getKey(): String? = "episode_" + this.syncModel.modelId

    override fun toPayload(): JSONObject? {
        try {
            val obj = JSONObject()
            // These parser arguments must match those in fromPayload, or a stored payload cannot
            // be decoded back.
            obj.put("model", SyncModelJsonParser<Episode>("episode_id", "episode", EpisodeJsonParser.DECODER, EpisodeJsonParser.ENCODER).encode(this.syncModel))

            return obj
        } catch (e: JSONException) {
            LOGGER.error("Error while creating from json payload: " + e.message, e)
            // A JSON failure is logged and reported as null instead of being thrown.
            return null
        }

    }

    override fun toString(): String {
        return "{ PlayedEpisodesAdd episode_id: " + this.syncModel.modelId + " }"
    }

    companion object {
        private val LOGGER = LoggerFactory.getLogger(PlayedEpisodesAdd::class.java)

        @JvmStatic
        fun fromPayload(
                user: User,
                token: ApiToken,
                repository: PlayedEpisodesRepository,
                payload: JSONObject
        ): PlayedEpisodesAdd? {
            try {
                val parser = SyncModelJsonParser<Episode>("episode_id", "episode", EpisodeJsonParser.DECODER, EpisodeJsonParser.ENCODER)

                // A missing or malformed "model" object throws JSONException, which results in
                // null.
                return PlayedEpisodesAdd(user, token, repository, parser.decode(payload.getJSONObject("model")))
            } catch (e: JSONException) {
                LOGGER.error("Error while creating from json payload: " + e.message, e)
                return null
            }

        }
    }

}
