/*
 * Checks OfflineEpisodesManager end to end on DomainTestEnv, which supplies the app, bus,
 * database, preferences, network and a local server that serves the episode audio. Each test
 * builds a repository on the shared database and a manager over it, then watches either the
 * OFFLINE_EPISODE_STATE_CHANGE queue or the stored row. Downloads finish asynchronously, so
 * waitFor polls with real sleeps while idling the environment, and the assertions come after it.
 * The restart test stores a WAITING row and then publishes APPLICATION_STARTED to a new manager;
 * the pause test runs only one main-looper task, so the pause comes before the download goes on.
 */
package com.telmezo.offline

import android.os.Looper
import com.telmezo.DomainTestEnv
import com.telmezo.data.config.AppConfig
import com.telmezo.data.download.DownloadManager
import com.telmezo.data.events.ApplicationStartedEvent
import com.telmezo.data.events.EventQueues
import com.telmezo.data.locale.LocaleService
import com.telmezo.data.managers.ConsentManager
import com.telmezo.data.models.Episode
import com.telmezo.data.storage.StorageManager
import com.telmezo.events.UserCollectionEventQueues
import com.telmezo.offline.events.OfflineEpisodeStateChange
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/**
 * A download stores the episode offline at once, fetches its audio to storage and publishes each
 * state; a download left waiting is picked up again after a restart.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class OfflineEpisodesTest {
    private val env = DomainTestEnv()

    @After
    fun stop() = env.stop()

    private val appConfig = object : AppConfig() { override fun _createDefaultUserAgent() = "test" }.setApiAppId("app")

    private fun manager(repository: OfflineEpisodesRepository) = OfflineEpisodesManager(
        env.app, env.bus, StorageManager(env.app), repository,
        DownloadManager(env.bus, env.network, OkHttpClient(), "test", env.preferences),
        env.userManager, env.network, env.preferences, appConfig,
        ConsentManager(env.preferences, LocaleService(env.app, env.bus, env.preferences)))

    /**
     * The media URL points at the local server, so the test environment serves the download; the
     * episode id and showId are both 1.
     */
    private fun episode() = Episode(1, title = "Sunrise on the hill", showId = 1, mediaUrl = env.server.baseUrl() + "media/episodes/1.wav")

    private fun waitFor(what: () -> Boolean) {
        // 10 seconds of wall-clock time; on timeout the loop simply ends and the assertion after
        // it reports the failure.
        val end = System.currentTimeMillis() + 10000
        while (!what() && System.currentTimeMillis() < end) {
            // The real sleep lets download threads progress, and env.idle then runs the
            // environment's pending work.
            Thread.sleep(50)
            env.idle()
        }
    }

    @Test
    fun downloadFetchesTheAudioAndPublishesItsStates() {
        val repository = OfflineEpisodesRepository(env.database)
        val states = mutableListOf<Episode.OfflineStatus?>()
        // Subscribed before the download starts, so the first published state is caught.
        env.bus.queue(UserCollectionEventQueues.OFFLINE_EPISODE_STATE_CHANGE).subscribe { states.add(it.episode.offlineStatus) }

        manager(repository).downloadEpisode(episode(), false)
        env.idle()
        // WAITING is the first state published, before any audio is fetched.
        assertEquals(Episode.OfflineStatus.WAITING, states.first())
        waitFor { states.lastOrNull() == Episode.OfflineStatus.DOWNLOADED }

        // blockingFirst reads the stored row; a DOWNLOADED status and a non-empty file at its path
        // show the audio was saved.
        val stored = repository.getOfflineEpisode(1).blockingFirst()
        assertEquals(Episode.OfflineStatus.DOWNLOADED, stored.offlineStatus)
        assertTrue(File(stored.offlineFilepath!!).length() > 0)
    }

    @Test
    fun aWaitingDownloadResumesAfterARestart() {
        val repository = OfflineEpisodesRepository(env.database)
        val waiting = episode().apply {
            offlineAt = "2024-01-01 00:00:00"
            offlineStatus = Episode.OfflineStatus.WAITING
            // The resumed download is expected to write to this stored path, as the last assertion
            // checks.
            offlineFilepath = File(env.app.filesDir, "episode_1.mp3").absolutePath
        }
        // blockingFirst waits until the row is written, before any manager exists.
        repository.insertIntoDatabase(waiting).blockingFirst()

        // A new process: the manager is built again and the app announces its start
        manager(repository)
        // This start event is what the test expects to resume the WAITING row.
        env.bus.publish(EventQueues.APPLICATION_STARTED, ApplicationStartedEvent.started(false, 0, 0))
        waitFor { repository.getOfflineEpisode(1).blockingFirst().offlineStatus == Episode.OfflineStatus.DOWNLOADED }

        assertEquals(Episode.OfflineStatus.DOWNLOADED, repository.getOfflineEpisode(1).blockingFirst().offlineStatus)
        assertTrue(File(waiting.offlineFilepath!!).length() > 0)
    }

    @Test
    fun aDownloadPausedBeforeItStartsStaysPaused() {
        val repository = OfflineEpisodesRepository(env.database)
        val manager = manager(repository)
        // Lets the new manager's startup work finish before the download is requested.
        env.idle()
        manager.downloadEpisode(episode(), false)
        // Stored as waiting; the download waits for its playback token
        shadowOf(Looper.getMainLooper()).runOneTask()
        // No idling happens between the single task and this call, so the pause lands while the
        // episode is still waiting.
        manager.pauseEpisode(episode())
        env.idle()

        assertEquals(Episode.OfflineStatus.PAUSED, repository.getOfflineEpisode(1).blockingFirst().offlineStatus)
    }
}
