/*
 * Bookmarks episode 4 through the manager and then removes the bookmark, checking three views
 * after each step: the local list, the number of events on the bookmark queue and the server's
 * sync changes. Every step is followed by env.idle before anything is read.
 */
package com.telmezo.collections

import com.telmezo.DomainTestEnv
import com.telmezo.collections.bookmarks.BookmarkedEpisodesManager
import com.telmezo.collections.bookmarks.BookmarkedEpisodesRepository
import com.telmezo.collections.bookmarks.events.BookmarkedEpisodeStateChangeEvent
import com.telmezo.data.models.Episode
import com.telmezo.data.sync.SyncableModel
import com.telmezo.events.UserCollectionEventQueues
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** "Listen later" is stored at once, announced to the screens and sent to the API; removing it does the same. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BookmarkedEpisodesTest {
    private val env = DomainTestEnv()

    @After
    fun stop() = env.stop()

    @Test
    fun listenLaterThenRemoveIt() {
        val repository = BookmarkedEpisodesRepository(env.api, env.database)
        val manager = BookmarkedEpisodesManager(env.app, env.bus, env.userManager, repository, env.queues, env.preferences)
        val events = mutableListOf<BookmarkedEpisodeStateChangeEvent>()
        env.bus.queue(UserCollectionEventQueues.BOOKMARKED_EPISODE_STATE_CHANGE).subscribe { events.add(it) }
        // The cursor date lies far in the future, so every stored bookmark is older than it and
        // gets listed, up to 20.
        fun local() = repository.getBookmarkedEpisodes(1, "2100-01-01 00:00:00", 20, false).blockingFirst().map { it.episodeId }
        // Changes from revision 0 also carry removed entries with deletedAt set, so those are
        // filtered out before the ids are taken.
        fun remote() = (repository.getChanges(1, 0, env.token).blockingFirst().changes as List<*>)
            .filter { (it as SyncableModel).deletedAt == null }.map { (it as SyncableModel).id }

        manager.bookmarkEpisode(Episode(4, title = "Fresh pasta basics", showId = 2))
        env.idle()
        assertEquals(listOf(4), local())
        assertEquals(1, events.size)
        assertTrue(remote().contains(4))

        manager.unbookmarkEpisode(Episode(4, title = "Fresh pasta basics", showId = 2))
        env.idle()
        assertEquals(emptyList<Int>(), local())
        // The removal emits its own event, which makes two in all.
        assertEquals(2, events.size)
        assertFalse(remote().contains(4))
    }
}
