package com.telmezo.android.radio.create.audiobuilder.jobs

import com.telmezo.android.radio.create.models.ComposableEpisode
import com.telmezo.android.radio.events.CreateEventQueues
import com.telmezo.data.api.ApiToken
import com.telmezo.data.bus.EventBus
import com.telmezo.data.models.User
import com.telmezo.data.queues.jobs.Job

import io.reactivex.Observable

/**
 * An abstract class implementing the basic behavior of a publish job.
 */
abstract class ComposableEpisodePublishJob(
    private val bus: EventBus,
    user: User,
    token: ApiToken,
) : Job(user, token) {

    /**
     * @inheritDoc
     */
    override fun getKey(): String = "composable_episode"

    /**
     * @inheritDoc
     */
    override fun getOppositeName(): String? = null

    /**
     * @inheritDoc
     */
    override fun undo(): Observable<Unit> {
        // There is nothing to roll back, so this completes without emitting.
        return Observable.empty()
    }

    /**
     * Used by the implementations to notify about updates on the episode being published.
     */
    fun notifyUpdate(episode: ComposableEpisode): Observable<ComposableEpisode> {
        // Nothing is published until the result is subscribed. Every subscription publishes the
        // event again to the shared publish-updates queue.
        return Observable.just(episode).doOnNext {
            val event = ComposableEpisodePublishJobUpdateEvent(it, user, apiToken)

            bus.publish(CreateEventQueues.EPISODE_PUBLISH_JOB_UPDATES, event)
        }
    }
}
