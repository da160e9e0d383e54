/*
 * Runs the encoding step of publishing a composable episode. It passes the ENCODING state to
 * notifyUpdate, polls the backend every five seconds until the server reports encoding as ready or
 * failed, and feeds a simulated progress bar in the meantime. fromPayload rebuilds the job from a
 * JSON object whose "episode" key holds the kotlinx-serialized episode, and toPayload writes that
 * same key. The fake progress subscriptions are kept in a shared disposable set, which is cleared
 * once a final encoding status arrives.
 */
package com.telmezo.android.radio.create.audiobuilder.jobs

import com.telmezo.android.radio.create.audiobuilder.ComposableEpisodePublishErrors
import com.telmezo.android.radio.create.models.ComposableEpisode
import com.telmezo.data.api.ApiToken
import com.telmezo.data.bus.EventBus
import com.telmezo.data.http.HttpUploadProgress
import com.telmezo.data.models.Episode
import com.telmezo.data.models.User
import com.telmezo.data.repositories.EpisodeRepository
import com.telmezo.data.repositories.exports.EpisodeExport
import com.telmezo.data.rx.RxSchedulers
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.EnumSet
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.Json
import org.json.JSONException
import org.json.JSONObject
import org.slf4j.LoggerFactory

class ComposableEpisodePublishEncodeJob(
    bus: EventBus,
    user: User,
    token: ApiToken,
    private val episode: ComposableEpisode,
    private val episodeRepository: EpisodeRepository,
    private val progress: Consumer<HttpUploadProgress>?
) : ComposableEpisodePublishJob(bus, user, token) {
    /**
     * Holds only the fake-progress timer subscriptions. disposeProgress clears it, which stops
     * that timer when encoding finishes.
     */
    private val disposables: CompositeDisposable by lazy { CompositeDisposable() }

    companion object {
        private val logger = LoggerFactory.getLogger(ComposableEpisodePublishEncodeJob::class.java)

        /**
         * This is 5000 ms, used as the poll period and as the minimum length of the fake progress
         * run.
         */
        private val CHECK_INTERVAL_MS = TimeUnit.SECONDS.toMillis(5)

        fun fromPayload(
            bus: EventBus,
            user: User,
            token: ApiToken,
            payload: JSONObject,
            episodeRepository: EpisodeRepository,
            progress: Consumer<HttpUploadProgress>?
        ): ComposableEpisodePublishEncodeJob? {
            // Only a JSONException, such as a missing or non-string "episode" key from getString,
            // is turned into a null result here.
            return try {
                val episode = Json.decodeFromString(
                    ComposableEpisode.serializer(),
                    payload.getString("episode")
                )

                ComposableEpisodePublishEncodeJob(
                    bus,
                    user,
                    token,
                    episode,
                    episodeRepository,
                    progress
                )
            } catch (e: JSONException) {
                logger.error("Error while creating from json payload: ${e.localizedMessage}")
                null
            }
        }
    }

    override fun getName(): String {
        return "encode"
    }

    override fun toPayload(): JSONObject? {
        return try {
            val json = JSONObject()
            json.put("episode", Json.encodeToString(ComposableEpisode.serializer(), episode))
            json
        } catch (e: JSONException) {
            logger.error("Error while saving to json payload: ${e.localizedMessage}")
            null
        }
    }

    override fun canAbort(): Boolean {
        return false
    }

    override fun abort(): Observable<*> {
        return Observable.empty<Any>()
    }

    /**
     * Every error counts as retryable, so execute's error handler always re-emits the error
     * instead of publishing ENCODE_ERROR.
     */
    override fun shouldRetry(e: Throwable): Boolean {
        return true
    }

    override fun execute(): Observable<*> {
        return notifyUpdate(episode.copy(publishingState = ComposableEpisode.PublishingState.ENCODING))
            // Emit fake progress events to update the UI
            .doOnNext { emitFakeProgress(it) }
            // Start ticking
            .flatMap {
                // The timer fires at once and then every 5 s. Each tick triggers a fresh
                // getEpisode request, so the first check happens immediately.
                Observable.interval(
                    0, CHECK_INTERVAL_MS,
                    TimeUnit.MILLISECONDS, Schedulers.computation()
                )
            }
            // Fetch episode from the backend
            .flatMap {
                // A null episodeId fails the stream with MissingEpisode, which shouldRetry treats
                // as retryable like any other error.
                episode.episodeId?.toInt()?.let {
                    episodeRepository.getEpisode(
                        it,
                        EnumSet.of(EpisodeExport.ALL)
                    )
                } ?: Observable.error<Episode>(
                    ComposableEpisodePublishErrors.MissingEpisode
                )
            }
            // Propagate on ready/error
            .flatMap {
                // READY and ERROR first publish ENCODED or ENCODE_ERROR and stop the fake
                // progress. Any other status passes through unchanged.
                when (it.encodingStatus) {
                    Episode.EncodingStatus.READY -> onEncodingSuccess(it)
                    Episode.EncodingStatus.ERROR -> onEncodingError(it)
                    else -> Observable.just(it)
                }
            }
            // Keep polling until encoding is ready or failed
            .takeWhile {
                // The stream completes on the first READY or ERROR episode without emitting it,
                // and completing also disposes the poll timer.
                it.encodingStatus != Episode.EncodingStatus.READY &&
                        it.encodingStatus != Episode.EncodingStatus.ERROR
            }
            .map { }
            // Catch errors
            .onErrorResumeNext { error: Throwable ->
                if (shouldRetry(error)) {
                    Observable.error(error)
                } else {
                    logger.error("Received error: ${error.localizedMessage}")
                    notifyUpdate(episode.copy(publishingState = ComposableEpisode.PublishingState.ENCODE_ERROR)).map { }
                }
            }
    }

    private fun emitFakeProgress(episode: ComposableEpisode) {
        progress?.let {
            // Example: a 60000 ms episode gives 2000 ms, which is raised to the 5000 ms minimum. A
            // 600000 ms episode gives 20000 ms.
            val totalFakeTimeMs = kotlin.math.max(
                CHECK_INTERVAL_MS,
                episode.durationMs / 30
            )

            // Each tick is mapped to elapsed ms (0, 250, 500…) and the run stops after the value
            // equal to the total. A 5000 ms total therefore yields 21 events, the last at
            // 5000/5000.
            disposables.add(
                Observable.interval(
                    0,
                    250,
                    TimeUnit.MILLISECONDS,
                    RxSchedulers.computation()
                )
                    .map { it * 250 }
                    .takeWhile { it <= totalFakeTimeMs }
                    .map { HttpUploadProgress(it, totalFakeTimeMs) }
                    .subscribe {
                        progress.accept(it)
                    }
            )
        }
    }

    private fun onEncodingSuccess(episode: Episode): Observable<Episode> {
        // The result is mapped back to the polled backend Episode so that takeWhile still sees its
        // READY status and ends polling.
        return notifyUpdate(this.episode.copy(publishingState = ComposableEpisode.PublishingState.ENCODED))
            .map { episode }
            .doOnNext { disposeProgress(true) }

    }

    private fun onEncodingError(episode: Episode): Observable<Episode> {
        return notifyUpdate(this.episode.copy(publishingState = ComposableEpisode.PublishingState.ENCODE_ERROR))
            .map { episode }
            .doOnNext { disposeProgress(false) }
    }

    private fun disposeProgress(completed: Boolean) {
        // clear disposes the running timers but keeps the set usable.
        disposables.clear()

        if (completed) {
            // On success the UI gets a final full value, whatever point the fake progress had
            // reached. On error no final event is sent.
            progress?.accept(HttpUploadProgress(1000, 1000))
        }
    }
}
