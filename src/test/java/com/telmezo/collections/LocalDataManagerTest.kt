/*
 * Checks that publishing the application-started event on the bus makes a LocalDataManager delete
 * a stored show that nothing refers to. The manager and its repositories share one test
 * environment's api, database, bus and user manager. The test inserts the show, confirms it is
 * stored, publishes the event, waits for idle, and then expects the show to be gone.
 */
package com.telmezo.collections

import com.telmezo.DomainTestEnv
import com.telmezo.collections.history.PlayedEpisodesRepository
import com.telmezo.collections.releases.ReleasedEpisodesRepository
import com.telmezo.data.database.tables.Shows
import com.telmezo.data.events.ApplicationStartedEvent
import com.telmezo.data.events.EventQueues
import com.telmezo.data.models.Show
import com.telmezo.data.notifications.NotificationsRepository
import com.telmezo.data.notifications.PushNotificationsRepository
import com.telmezo.data.repositories.EpisodeRepository
import com.telmezo.data.repositories.ShowRepository
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * On application start the stored data is trimmed in two stages; every trim of stage two runs.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LocalDataManagerTest {
    private val env = DomainTestEnv("localdata")

    /**
     * Runs after every test, even one that fails an assertion, so each test's environment is
     * stopped.
     */
    @After
    fun stop() = env.stop()

    @Test
    fun applicationStartTrimsShowsThatNothingKeeps() {
        val shows = ShowRepository(env.api, env.database, env.userManager)
        // The manager is never stored. Building it before the publish below is what lets the event
        // reach it.
        LocalDataManager(env.bus, shows, EpisodeRepository(env.api, env.database, env.userManager, shows),
            PlayedEpisodesRepository(env.api, env.database), PushNotificationsRepository(env.api, env.database),
            NotificationsRepository(env.api, env.database), ReleasedEpisodesRepository(env.database))
        val table = env.database.getTable(Shows::class.java)
        table.insert(Show(7, title = "Nobody Follows"))
        // Confirms the insert worked, so the later null check shows a removal rather than a failed
        // insert.
        assertNotNull(table.getShow(1, 7))

        env.bus.publish(EventQueues.APPLICATION_STARTED, ApplicationStartedEvent(false, 0, 0))
        // The assertion relies on the work the event started having finished inside this call.
        env.idle()

        // Nothing in this setup keeps show 7, so the trim has to drop it.
        assertNull(table.getShow(1, 7))
    }
}
