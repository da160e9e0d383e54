/*
 * Uses an environment named "follow" and checks the follows of user 1 in three steps. A background
 * fetch event brings the server's single follow of show 3 into the local store. A follow of show 1
 * then shows both locally and remotely, and an unfollow of show 3 removes it from both.
 */
package com.telmezo.collections

import com.telmezo.DomainTestEnv
import com.telmezo.collections.favorites.FavoriteShowsManager
import com.telmezo.collections.favorites.FavoriteShowsRepository
import com.telmezo.data.events.BackgroundFetchEvent
import com.telmezo.data.events.EventQueues
import com.telmezo.data.models.Show
import com.telmezo.data.repositories.ShowRepository
import com.telmezo.data.models.FavoriteShow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The followed shows come from the API stand-in on the background fetch; a follow and an
 * unfollow are local at once and reach the server as queued jobs.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FollowShowsTest {
    private val env = DomainTestEnv("follow")

    @After
    fun stop() = env.stop()

    @Test
    fun backgroundFetchSyncsThenFollowAndUnfollowReachTheServer() {
        val repository = FavoriteShowsRepository(env.api, env.database)
        val manager = FavoriteShowsManager(env.app, env.bus, env.userManager, repository,
            ShowRepository(env.api, env.database, env.userManager), env.queues, env.preferences)
        // Sets are used because only membership matters, not order.
        fun local() = repository.getFavoriteShows(1).blockingFirst().map { it.showId }.toSet()
        // Remote follows are the changes from revision 0, cast to FavoriteShow, minus those marked
        // deleted.
        fun remote() = repository.getChanges(1, 0, env.token).blockingFirst().changes
            .map { it as FavoriteShow }.filter { it.deletedAt == null }.map { it.id }.toSet()

        // Alice follows show 3 on the server (seed); the background fetch brings it here
        env.bus.publish(EventQueues.BACKGROUND_FETCH, BackgroundFetchEvent())
        env.idle()
        // Exactly {3}: nothing is followed locally before the fetch.
        assertEquals(setOf(3), local())

        manager.favoriteShow(Show(1, title = "Morning Walks"), false)
        env.idle()
        assertTrue(local().contains(1))
        assertTrue(remote().contains(1))

        manager.unfavoriteShow(Show(3, title = "Night Sky Notes"))
        env.idle()
        assertFalse(local().contains(3))
        // remote must drop 3 as well, which needs the unfollow to reach the server and not only
        // the local store.
        assertFalse(remote().contains(3))
    }
}
