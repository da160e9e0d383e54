/*
 * Checks likes of user 1 in two directions. sync(true) pulls the server's like of episode 6 and
 * stores a revision above 0. Liking episode 2 must then show locally, reach the like event queue,
 * and appear in the server's changes next to 6.
 */
package com.telmezo.collections

import com.telmezo.DomainTestEnv
import com.telmezo.collections.likes.LikedEpisodesManager
import com.telmezo.collections.likes.LikedEpisodesRepository
import com.telmezo.collections.likes.events.LikedEpisodeStateChangeEvent
import com.telmezo.data.models.Episode
import com.telmezo.events.UserCollectionEventQueues
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A like is stored locally at once, announced where the screens listen, and sent to the API as a
 * queued job; the likes made elsewhere come back through the sync endpoint and its revision.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LikedEpisodesTest {
    private val env = DomainTestEnv()

    @After
    fun stop() = env.stop()

    @Test
    fun likeIsLocalAtOnceQueuedToTheApiAndSyncBringsRemoteLikes() {
        val repository = LikedEpisodesRepository(env.api, env.database)
        val manager = LikedEpisodesManager(env.app, env.bus, env.userManager, repository, env.preferences, env.queues)
        val events = mutableListOf<LikedEpisodeStateChangeEvent>()
        env.bus.queue(UserCollectionEventQueues.LIKED_EPISODE_STATE_CHANGE).subscribe { events.add(it) }
        // The cursor date lies far in the future, so every stored like qualifies, at most 20.
        fun local() = repository.getLikedEpisodes(1, "2100-01-01 00:00:00", 20, false).blockingFirst().map { it.episodeId }

        // Alice's like of episode 6 was made on another device
        manager.sync(true)
        env.idle()
        // Only 6, because nothing was liked locally before the sync.
        assertEquals(listOf(6), local())
        // The sync stores the revision too, and it must have moved past 0.
        assertTrue(repository.getRevision(1).blockingFirst() > 0)

        manager.likeEpisode(Episode(2, title = "Rain in the park", showId = 1))
        env.idle()
        assertTrue(local().contains(2))
        // The last event, asked about Episode(2), must name episode 2.
        assertEquals(2, events.last().getEpisode(Episode(2))?.episodeId)

        // The job reached the API: the server's sync now lists it
        val remote = repository.getChanges(1, 0, env.token).blockingFirst().changes.map { it.modelId }
        assertTrue(remote.containsAll(listOf(2, 6)))
    }
}
