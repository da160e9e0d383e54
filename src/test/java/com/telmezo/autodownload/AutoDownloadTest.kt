/*
 * Wires the real follow, offline and auto-download managers over the database, bus, API and
 * preferences of one DomainTestEnv, and checks two steps. Following show 1 with auto download must
 * emit one ADDED event and show up in the API's sync changes. A NEW_FAVORITE_EPISODE push for
 * episode 3 of that show must then, with no further call, drive episode 3 to DOWNLOADED in the
 * offline repository. env.stop runs after each test.
 */
package com.telmezo.autodownload

import com.telmezo.DomainTestEnv
import com.telmezo.collections.favorites.FavoriteShowsManager
import com.telmezo.collections.favorites.FavoriteShowsRepository
import com.telmezo.collections.favorites.events.FavoriteShowStateChangeEvent
import com.telmezo.data.config.AppConfig
import com.telmezo.data.download.DownloadManager
import com.telmezo.data.events.EventQueues
import com.telmezo.data.events.PushNotificationReceivedEvent
import com.telmezo.data.locale.LocaleService
import com.telmezo.data.managers.ConsentManager
import com.telmezo.data.models.Episode
import com.telmezo.data.models.PushNotification
import com.telmezo.data.models.Show
import com.telmezo.data.repositories.EpisodeRepository
import com.telmezo.data.repositories.ShowRepository
import com.telmezo.data.storage.StorageManager
import com.telmezo.events.UserCollectionEventQueues
import com.telmezo.offline.OfflineEpisodesManager
import com.telmezo.offline.OfflineEpisodesRepository
import okhttp3.OkHttpClient
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Following a show with auto download stores the follow and sends it to the API; a new episode of
 * that show announced by a push is then downloaded by itself.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AutoDownloadTest {
    private val env = DomainTestEnv()

    @After
    fun stop() = env.stop()

    @Test
    fun followWithAutoDownloadThenANewEpisodeIsDownloaded() {
        val favorites = FavoriteShowsRepository(env.api, env.database)
        val showRepository = ShowRepository(env.api, env.database, env.userManager)
        val follows = FavoriteShowsManager(env.app, env.bus, env.userManager, favorites, showRepository, env.queues, env.preferences)
        // AppConfig is subclassed only to give a fixed user agent, and the app id is set to "app".
        val appConfig = object : AppConfig() { override fun _createDefaultUserAgent() = "test" }.setApiAppId("app")
        val offlineRepository = OfflineEpisodesRepository(env.database)
        val offline = OfflineEpisodesManager(env.app, env.bus, StorageManager(env.app), offlineRepository,
            DownloadManager(env.bus, env.network, OkHttpClient(), "test", env.preferences), env.userManager, env.network,
            env.preferences, appConfig, ConsentManager(env.preferences, LocaleService(env.app, env.bus, env.preferences)))
        // The auto-download manager is built but not kept; the test relies on it reacting on the
        // bus to the push.
        AutoDownloadManager(env.bus, env.userManager, AutoDownloadRepository(env.database),
            EpisodeRepository(env.api, env.database, env.userManager, showRepository), offline, env.preferences)
        val followed = mutableListOf<FavoriteShowStateChangeEvent>()
        // Subscribed before the follow so that the ADDED event is caught.
        env.bus.queue(UserCollectionEventQueues.FAVORITE_SHOW_STATE_CHANGE).subscribe { followed.add(it) }

        follows.favoriteShow(Show(1, title = "Morning Walks"), true)
        env.idle()
        assertEquals(FavoriteShowStateChangeEvent.State.ADDED, followed.single().state)
        // Changes from revision 0 list every follow the server holds; each item is read as a
        // SyncableModel to get its id.
        val remote = favorites.getChanges(1, 0, env.token).blockingFirst().changes.map { (it as com.telmezo.data.sync.SyncableModel).id }
        assertTrue(remote.contains(1))

        // The ids in the push data are strings, and they name show 1 and episode 3, so the push
        // matches the follow above.
        val push = PushNotification(10, PushNotification.Action.NEW_FAVORITE_EPISODE).setData(JSONObject()
            .put("show_id", "1").put("show_last_episode_at", "2024-04-01 08:00:00")
            .put("episode_id", "3").put("episode_title", "City at dawn").put("episode_type", "RECORDED"))
        env.bus.publish(EventQueues.PUSH_NOTIFICATION_RECEIVE, PushNotificationReceivedEvent.create(push))

        // The download does not finish within one idle, so the test polls every 50 ms for up to
        // ten seconds, idling the env between checks, and then asserts once more.
        val end = System.currentTimeMillis() + 10000
        // The default of blockingFirst yields a bare Episode(3) while no offline row exists yet.
        fun status() = offlineRepository.getOfflineEpisode(3).blockingFirst(Episode(3)).offlineStatus
        while (status() != Episode.OfflineStatus.DOWNLOADED && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            env.idle()
        }
        assertEquals(Episode.OfflineStatus.DOWNLOADED, status())
    }
}
