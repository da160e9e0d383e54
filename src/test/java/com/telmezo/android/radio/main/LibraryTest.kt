package com.telmezo.android.radio.main

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import com.telmezo.data.models.Episode
import com.telmezo.data.models.Show
import com.telmezo.offline.OfflineEpisodesRepository
import org.robolectric.shadows.ShadowNetworkInfo
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.telmezo.AppTest
import com.telmezo.collections.UserCollectionsRepository
import com.telmezo.data.bus.EventBus
import com.telmezo.data.models.UserCollection
import com.telmezo.events.ListeningEventQueues
import io.reactivex.subjects.Subject
import com.telmezo.android.radio.collections.UserCollectionActivity
import com.telmezo.android.radio.favorites.FavoriteShowsActivity
import com.telmezo.android.radio.show.ShowActivity
import com.telmezo.android.radio.user.shows.ShowsListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** After login the library shows what the stand-in keeps for the user; its playlists and lists open. */
class LibraryTest : AppTest() {
    @Test
    fun librarySyncedThenPlaylistAndFollowedShowsOpen() {
        login() // alice follows Night Sky Notes and likes The Moon tonight on the stand-in
        val main = launch<MainActivity>()
        compose.onNodeWithTag("tab_Library").performClick()
        waitForText("Night Sky Notes")
        compose.onNode(hasText("See all") and hasAnyAncestor(hasContentDescription("Following Section"))).performClick()
        val followed = shadowOf(app).nextStartedActivity
        assertEquals(FavoriteShowsActivity::class.java.name, followed.component?.className)
        // From the library: a producer has Create on the stand-in's remote config, so "Your podcasts" lists her shows.
        scrollTo(hasContentDescription("Owned Section"))
        compose.onNode(hasText("See all") and hasAnyAncestor(hasContentDescription("Owned Section"))).performClick()
        val owned = shadowOf(app).nextStartedActivity
        assertEquals(ShowsListActivity::class.java.name, owned.component?.className)
        scrollTo(hasTestTag("user_collection_liked_episodes"))
        compose.onNodeWithTag("user_collection_liked_episodes").performClick()
        val likes = shadowOf(app).nextStartedActivity
        assertEquals(UserCollectionActivity::class.java.name, likes.component?.className)

        main.close()
        val own = launch<ShowsListActivity>(owned)
        waitForText("Morning Walks")
        compose.onNodeWithText("Your podcasts").assertExists() // her own list, not "More podcasts by "
        own.close()
        val playlist = launch<UserCollectionActivity>(likes)
        waitForText("The Moon tonight")
        playlist.close()
        launch<FavoriteShowsActivity>(followed)
        waitForText("Night Sky Notes")
    }

    /** A supporter sees the shows they support; "Show all" opens their subscriptions on the web, signed in. */
    @Test
    fun supportedShowsOpenTheSubscriptionsPage() {
        login("bob@example.com", "bob-pass")
        launch<MainActivity>()
        compose.onNodeWithTag("tab_Library").performClick()
        waitForText("Supported podcasts")
        waitForText("Kitchen Stories")
        // A listener has no Create: neither its tab nor "Your podcasts"
        compose.onNodeWithTag("tab_Create").assertDoesNotExist()
        compose.onNodeWithText("Your podcasts").assertDoesNotExist()
        compose.onNodeWithText("Show all").performClick()
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        assertTrue(shadowOf(app).nextStartedActivity.dataString!!.endsWith("/account/supporters-club/subscriptions"))
    }

    /** The Downloads playlist lists a paused download; its menu resumes it (on Wi-Fi). */
    @Test
    fun downloadsPlaylistResumesPausedDownloads() {
        login()
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        val offline = OfflineEpisodesRepository(provided("provideDatabaseManagerProvider"))
        offline.insertIntoDatabase(Episode(2, title = "Rain in the park", showId = 1, mediaUrl = server.baseUrl() + "media/episodes/2.wav").apply {
            show = Show(1, title = "Morning Walks")
            offlineAt = "2024-03-20 10:00:00"
            offlineStatus = Episode.OfflineStatus.PAUSED
            offlineFilepath = java.io.File(app.filesDir, "episode_2.mp3").absolutePath
        }).blockingFirst()

        val main = launch<MainActivity>()
        compose.onNodeWithTag("tab_Library").performClick()
        scrollTo(hasTestTag("user_collection_offline_episodes"))
        compose.onNodeWithTag("user_collection_offline_episodes").performClick()
        main.close()
        launch<UserCollectionActivity>(shadowOf(app).nextStartedActivity)
        waitForText("Rain in the park")
        compose.onAllNodes(hasClickAction())[1].performClick() // the downloads menu, beside Back
        compose.onNodeWithText("Resume").performClick()
        waitFor(20) { offline.getOfflineEpisode(2).blockingFirst().offlineStatus == Episode.OfflineStatus.DOWNLOADED }
    }

    /** The History playlist previews the images of the episodes played, not of those kept for later. */
    @Test
    fun historyPreviewsPlayedEpisodes() {
        login("bob@example.com", "bob-pass") // bob played episodes of Morning Walks and Night Sky Notes, keeps one of Morning Walks for later
        val collections: UserCollectionsRepository = provided("provideUserCollectionsRepositoryProvider")
        fun history() = collections.getCollection(2, UserCollection.Type.PLAYED_EPISODES).blockingFirst()
        waitFor { history().itemsCount == 2 }
        assertEquals(listOf(1, 3).map { server.baseUrl() + "images/shows/$it.png" }, history().previewImages)
    }

    /** A closed playlist lets go of its episode list: nothing of it still follows the playback queue. */
    @Test
    fun closedPlaylistStopsFollowingTheQueue() {
        launch<UserCollectionActivity>(Intent(app, UserCollectionActivity::class.java).putExtra("collection", """{"type":"LIKED_EPISODES"}""")).close()
        val queueChanges = provided<EventBus>("provideEventBusProvider").queue<Any>(ListeningEventQueues.PLAYBACK_QUEUE_CHANGED)
        assertFalse((queueChanges as Subject<*>).hasObservers())
    }

    /** After logout the library keeps no "Your podcasts" of the producer who was logged in. */
    @Test
    fun logoutDropsTheOwnedShows() {
        login()
        launch<MainActivity>()
        compose.onNodeWithTag("tab_Library").performClick()
        scrollTo(hasContentDescription("Owned Section"))
        userManager.logout()
        waitFor { compose.onAllNodes(hasContentDescription("Owned Section")).fetchSemanticsNodes().isEmpty() }
    }

    /** Scrolls the library to the section or playlist that [matcher] finds, once it is listed. */
    private fun scrollTo(matcher: SemanticsMatcher) =
        waitFor { runCatching { compose.onNodeWithTag("mainLibrary_ScrollList").performScrollToNode(matcher) }.isSuccess }

    /** The public shows a user created (Carol's private show stays out); from a show's Info tab, the list is titled with its author. */
    @Test
    fun userCreatedShows() {
        launch<ShowsListActivity>(Intent(app, ShowsListActivity::class.java).putExtra("user", """{"user_id":3,"fullname":"Carol Diaz"}"""))
        waitForText("Night Sky Notes")
        compose.onNodeWithText("Carol's Test Show").assertDoesNotExist()

        val show = launch<ShowActivity>(Intent(app, ShowActivity::class.java).putExtra("show", """{"show_id":1}"""))
        compose.onNodeWithText("Info").performClick()
        waitForText("More podcasts by Alice Rossi")
        compose.onNodeWithText("More").performClick()
        val list = shadowOf(app).nextStartedActivity
        show.close()
        launch<ShowsListActivity>(list)
        waitForText("Kitchen Stories")
        compose.onNodeWithText("More podcasts by Alice Rossi").assertExists()
    }
}
