/*
 * Exercises the action buttons and overflow menu of episode rows on a show page. Rows are found by
 * their length label, and the buttons are told apart by their order among the clickable siblings
 * of that label. Each action is checked where it lands: the liked and bookmarked change sets, the
 * playback manager's current episode and queue, and the offline repository. The Wi-Fi download
 * step changes connectivity first, because the download waits for it. A second show then checks
 * that a locked episode offers no download.
 */
package com.telmezo.android.radio.show

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import com.telmezo.AppTest
import com.telmezo.collections.bookmarks.BookmarkedEpisodesRepository
import com.telmezo.collections.likes.LikedEpisodesRepository
import com.telmezo.data.models.Episode
import com.telmezo.data.sync.SyncableModel
import com.telmezo.offline.OfflineEpisodesRepository
import com.telmezo.playback.PlaybackManager
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

/** The buttons and menu of an episode row (on the show page) play, like, keep for later, queue and download; a locked one offers no download. */
class EpisodeActionsTest : AppTest() {
    /** The play, download and menu buttons of the row whose length reads [length]. */
    private fun rowButton(length: String, index: Int) =
        compose.onAllNodes(hasClickAction() and hasAnySibling(hasText(length)), useUnmergedTree = true)[index]

    /**
     * Opens the overflow menu of the row, waits for the entry to appear, picks it and lets the
     * main looper settle so the action starts.
     */
    private fun menu(length: String, action: String) {
        // Index 2 is the third clickable beside the length label, the overflow menu on a row that
        // also has play and download.
        rowButton(length, 2).performClick()
        waitForText(action)
        compose.onNodeWithText(action).performClick()
        idle()
    }

    @Test
    fun rowPlaysLikesBookmarksQueuesAndDownloads() {
        login()
        // The show is passed as a JSON extra that holds only its id; the page loads the rest
        // itself.
        launch<ShowActivity>(Intent(app, ShowActivity::class.java).putExtra("show", """{"show_id":1}"""))
        waitForText("City at dawn")
        val playback: PlaybackManager = provided("providePlaybackManagerProvider")
        // Fresh repositories over the app's own API client and database, used only to read what
        // the actions changed.
        val likes = LikedEpisodesRepository(provided("provideApiClientProvider"), provided("provideDatabaseManagerProvider"))
        val later = BookmarkedEpisodesRepository(provided("provideApiClientProvider"), provided("provideDatabaseManagerProvider"))

        menu("9 s", "Like")
        // Polls the liked changes until one has modelId 3, the episode of the "9 s" row, as the
        // play check below confirms.
        waitFor { likes.getChanges(1, 0, userManager.apiToken).blockingFirst().changes.any { it.modelId == 3 } }
        menu("9 s", "Listen later")
        // The bookmark changes are typed loosely, so each element is cast to SyncableModel to read
        // its id.
        waitFor { (later.getChanges(1, 0, userManager.apiToken).blockingFirst().changes as List<*>).any { (it as SyncableModel).id == 3 } }

        // Index 0 is the row's play button.
        rowButton("9 s", 0).performClick()
        waitFor { playback.currentEpisode?.episodeId == 3 }
        // Picks the vertical scroll container that holds the episode list and scrolls it until the
        // "10 s" row is on screen; rows off screen cannot be matched for their buttons.
        compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange) and hasAnyDescendant(hasText("City at dawn")))
            .performScrollToNode(hasText("10 s"))
        menu("10 s", "Add to queue")
        waitFor { playback.episodes.any { it.episodeId == 2 } }

        // on Wi-Fi, where downloads may run
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        // The shadow changes the network state only; the broadcast tells the app's listeners that
        // it changed.
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        // Index 1 is the row's download button.
        rowButton("10 s", 1).performClick()
        val offline = OfflineEpisodesRepository(provided("provideDatabaseManagerProvider"))
        // blockingFirst with a default returns Episode(0) when no offline row exists yet, so the
        // poll keeps going instead of throwing; this wait is given 20 where the others pass
        // nothing.
        waitFor(20) { offline.getOfflineEpisode(2).blockingFirst(Episode(0)).offlineStatus == Episode.OfflineStatus.DOWNLOADED }

        // a supporters-only episode Alice doesn't support: its menu, like its row, offers no download
        launch<ShowActivity>(Intent(app, ShowActivity::class.java).putExtra("show", """{"show_id":2}"""))
        waitForText("The secret sauce")
        // A locked row has no download button, so its second clickable, index 1, is the menu.
        rowButton("8 s", 1).performSemanticsAction(SemanticsActions.OnClick)
        waitForText("Episode info")
        // The menu is open, as its "Episode info" entry shows, yet it offers no Download.
        compose.onNodeWithText("Download").assertDoesNotExist()
    }
}
