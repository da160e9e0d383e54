/*
 * Checks that PlaybackManager keeps its play queue through PlaybackQueueRepository and that a
 * second manager on the same database loads it back. Episodes are fetched from the test API
 * through EpisodeRepository, and each manager call is followed by env.idle so its database work is
 * done before the rows are read. The restart is a new manager plus an APP_STATE_CHANGE event on
 * the bus. The second test checks that loading the same episode twice leaves one row.
 */
package com.telmezo.playback

import com.telmezo.DomainTestEnv
import com.telmezo.data.appstate.AppStateManager
import com.telmezo.data.config.AppConfig
import com.telmezo.data.events.AppStateChangeEvent
import com.telmezo.data.events.EventQueues
import com.telmezo.data.locale.LocaleService
import com.telmezo.data.managers.ConsentManager
import com.telmezo.data.models.Episode
import com.telmezo.data.repositories.EpisodeRepository
import com.telmezo.data.repositories.PlaybackQueueRepository
import com.telmezo.data.repositories.ShowRepository
import com.telmezo.events.ListeningEventQueues
import com.telmezo.events.PlaybackQueueChangedEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The play queue is kept in the database and loaded again when the app comes back (listening
 * reports: PlayerTest).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PlaybackTest {
    private val env = DomainTestEnv()
    private val appConfig = object : AppConfig() { override fun _createDefaultUserAgent() = "test" }.setApiAppId("app")
    /**
     * One repository is shared by every manager the test builds.
     */
    private val episodes = EpisodeRepository(env.api, env.database, env.userManager, ShowRepository(env.api, env.database, env.userManager))

    @After
    fun stop() = env.stop()

    private fun manager() = PlaybackManager(env.app, env.bus, appConfig, env.network, env.userManager, env.preferences,
        ConsentManager(env.preferences, LocaleService(env.app, env.bus, env.preferences)), PlaybackQueueRepository(env.database), episodes, null)

    /**
     * blockingFirst waits for the episode, and the cast fails if what it emits is not an Episode.
     */
    private fun episode(id: Int) = episodes.getEpisode(id).blockingFirst() as Episode

    @Test
    fun theQueueIsKeptAndRestoredAtStart() {
        val changes = mutableListOf<PlaybackQueueChangedEvent>()
        // Collects every queue change so the last one can be checked.
        env.bus.queue(ListeningEventQueues.PLAYBACK_QUEUE_CHANGED).subscribe { changes.add(it) }
        val playback = manager()
        playback.load(episode(1))
        env.idle()
        playback.addToQueue(episode(2))
        env.idle()
        // Read through a fresh repository on the same database: the rows, in order, are episode 1
        // and then episode 2.
        assertEquals(listOf(1, 2), PlaybackQueueRepository(env.database).getEnqueuedEpisodes().blockingFirst().map { it.episodeId })
        // The last event comes from the addToQueue call.
        assertEquals(PlaybackQueueChangedEvent.Type.ITEM_ADDED, changes.last().type)

        // The next start: a new manager, and the app becomes active
        val restarted = manager()
        // The event moves between INACTIVE and FOREGROUND, and the restarted manager is expected
        // to load the stored queue on it.
        env.bus.publish(EventQueues.APP_STATE_CHANGE, AppStateChangeEvent.changed(AppStateManager.State.FOREGROUND, AppStateManager.State.INACTIVE))
        env.idle()
        // The new manager holds 1 and 2 in their stored order without any load call of its own.
        assertEquals(listOf(1, 2), restarted.episodes.map { it.episodeId })
    }

    @Test
    fun playingTheLoadedEpisodeAgainKeepsItQueued() {
        val playback = manager()
        playback.load(episode(1))
        env.idle()
        // Loading the episode that is already loaded must not add a second row, so the queue stays
        // [1].
        playback.load(episode(1))
        env.idle()
        assertEquals(listOf(1), PlaybackQueueRepository(env.database).getEnqueuedEpisodes().blockingFirst().map { it.episodeId })
    }
}
