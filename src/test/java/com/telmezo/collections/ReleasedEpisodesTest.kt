/*
 * Publishes a NEW_FAVORITE_EPISODE push for episode 3 of show 1 on the bus. The released-episodes
 * manager, listening there, must mark the collection available and emit one event holding only
 * episode 3. It must also store that episode, so the count for user 1 is 1 and the listing returns
 * it.
 */
package com.telmezo.collections

import com.telmezo.DomainTestEnv
import com.telmezo.collections.releases.ReleasedEpisodesManager
import com.telmezo.collections.releases.ReleasedEpisodesRepository
import com.telmezo.collections.releases.events.ReleasedEpisodesStateChangeEvent
import com.telmezo.data.events.EventQueues
import com.telmezo.data.events.PushNotificationReceivedEvent
import com.telmezo.data.models.PushNotification
import com.telmezo.data.repositories.ShowRepository
import com.telmezo.events.UserCollectionEventQueues
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A new episode of a followed show, announced by a push, enters the "new releases" playlist the library counts. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ReleasedEpisodesTest {
    private val env = DomainTestEnv()

    @After
    fun stop() = env.stop()

    @Test
    fun aPushedEpisodeJoinsTheNewReleases() {
        val repository = ReleasedEpisodesRepository(env.database)
        // The manager is only built here; the push reaches it through the bus.
        val manager = ReleasedEpisodesManager(env.bus, env.userManager, repository, ShowRepository(env.api, env.database, env.userManager))
        val events = mutableListOf<ReleasedEpisodesStateChangeEvent>()
        // Subscribed before the publish, so the single event is caught.
        env.bus.queue(UserCollectionEventQueues.RELEASED_EPISODES_STATE_CHANGE).subscribe { events.add(it) }

        // The same payload as the auto-download test: string ids, the show's last episode time,
        // and the episode's title and type.
        val push = PushNotification(11, PushNotification.Action.NEW_FAVORITE_EPISODE).setData(JSONObject()
            .put("show_id", "1").put("show_last_episode_at", "2024-04-01 08:00:00")
            .put("episode_id", "3").put("episode_title", "City at dawn").put("episode_type", "RECORDED"))
        env.bus.publish(EventQueues.PUSH_NOTIFICATION_RECEIVE, PushNotificationReceivedEvent.create(push))
        env.idle()

        assertEquals(true, manager.isCollectionAvailable)
        assertEquals(listOf(3), events.single().episodes.map { it.episodeId })
        assertEquals(1, repository.getCount(1).blockingFirst())
        // A far-future cursor lists every stored release, at most 10.
        assertEquals(listOf(3), repository.getReleasedEpisodes(1, "2100-01-01 00:00:00", 10, false).blockingFirst().map { it.episodeId })
    }
}
