/*
 * Wraps one playback progress report as a queueable job that can be saved and restored as JSON.
 * fromPayload and toPayload use the same three keys, episodeId, event and progress, so a payload
 * written by one is read back by the other. execute sends the report through EpisodeRepository,
 * subscribing on the io scheduler and delivering results on the main thread. Undo and abort do
 * nothing, the job refuses to be aborted, and a failure is retried only when the inherited
 * recoverable-error check accepts it.
 */
package com.telmezo.playback.jobs

import com.telmezo.data.api.ApiToken
import com.telmezo.data.models.User
import com.telmezo.data.queues.jobs.Job
import com.telmezo.data.repositories.EpisodeRepository
import com.telmezo.data.rx.RxSchedulers
import com.telmezo.playback.PlaybackProgressReporter
import io.reactivex.Observable
import org.json.JSONException
import org.json.JSONObject
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class PlaybackProgressReportJob(
    user: User,
    token: ApiToken,
    private val episodeRepository: EpisodeRepository,
    private val reportData: PlaybackProgressReporter.PlaybackReportData,
 ) : Job(user, token) {
    companion object {
        private val logger: Logger = LoggerFactory.getLogger(PlaybackProgressReportJob::class.java)

        /**
         * Decode a payload from JSON to instantiate a new object.
         */
        fun fromPayload(
            user: User,
            token: ApiToken,
            episodeRepository: EpisodeRepository,
            payload: JSONObject,
        ): PlaybackProgressReportJob? {
            try {
                val episodeId = payload.getInt("episodeId")
                // The enum constant's name is stored and read here, not its eventName, because
                // valueOf looks constants up by name.
                val event = PlaybackProgressReporter.PlaybackReportEvent.valueOf(payload.getString("event"))
                val progress = payload.getInt("progress")
                val data = PlaybackProgressReporter.PlaybackReportData(episodeId, event, progress)
                return PlaybackProgressReportJob(user, token, episodeRepository, data)
            } catch (e: JSONException) {
                // A missing key or a value of the wrong type ends up here, and the caller gets
                // null instead of a job.
                logger.error("Error while creating from json payload", e)
            }
            return null
        }
    }

    /**
     * Encode the task payload to JSON.
     */
    override fun toPayload(): JSONObject {
        return try {
            val payload = JSONObject()
            payload.put("episodeId", reportData.episodeId)
            payload.put("event", reportData.event.name)
            payload.put("progress", reportData.progress)
            payload
        } catch (e: JSONException) {
            logger.error("Error while saving to json payload", e)
            // On failure an empty object is returned, which fromPayload would reject at getInt and
            // turn into null.
            JSONObject()
        }
    }

    /**
     * Execute the job.
     */
    override fun execute(): Observable<*> {
        // Unlike the payload, the API call receives the event's eventName rather than the constant
        // name.
        return episodeRepository.reportEpisodeProgress(apiToken, reportData.episodeId, reportData.event.eventName, reportData.progress)
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
    }

    /**
     * Undo the job.
     */
    override fun undo(): Observable<*> {
        return Observable.empty<Any>()
    }

    /**
     * Abort the job.
     */
    override fun abort(): Observable<*> {
        return Observable.empty<Any>()
    }

    /**
     * Decide if the job can be aborted.
     */
    override fun canAbort(): Boolean {
        return false
    }

    /**
     * Decide if the job execution should be retried if it fails (error is API recoverable).
     */
    override fun shouldRetry(e: Throwable): Boolean {
        return this._isApiRecoverableError(e)
    }

    /**
     * Get the job name.
     */
    override fun getName(): String {
        return "playback_progress_report"
    }

    /**
     * Get the job opposite name.
     */
    override fun getOppositeName(): String? {
        return null
    }

    /**
     * Get the job grouping key.
     */
    override fun getKey(): String {
        // Reports for the same episode share one key, so episode 42 yields "42" for each of them.
        return reportData.episodeId.toString()
    }
}
