/*
 * Opens the share sheet for an episode or a profile and checks what reaches the clipboard or the
 * system chooser. Episodes and users come from the app's repositories and the screens are started
 * through the navigation helper. sharedText waits for the chooser and returns the text of the
 * intent it wraps. One test holds the background scheduler so a late show fetch can be checked.
 */
package com.telmezo.android.radio.share

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import com.telmezo.AppTest
import com.telmezo.android.radio.NavigationHelper
import com.telmezo.android.radio.startedBy
import com.telmezo.android.radio.config.RadioAppConfig
import com.telmezo.android.radio.user.UserActivity
import com.telmezo.data.models.Episode
import com.telmezo.data.models.User
import com.telmezo.data.repositories.EpisodeRepository
import com.telmezo.data.repositories.UserRepository
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The share sheet of an episode copies its link or hands it to other apps; a profile shares its user link. */
class ShareTest : AppTest() {
    /**
     * Keeps the first started intent found, then checks that it is a chooser and returns
     * EXTRA_TEXT of the intent inside it.
     */
    private fun sharedText(): String {
        var chooser: Intent? = null
        waitFor { chooser = chooser ?: shadowOf(app).nextStartedActivity; chooser != null }
        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        // The one-argument getParcelableExtra is deprecated on newer API levels, hence the
        // suppression.
        @Suppress("DEPRECATION")
        return (chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.getStringExtra(Intent.EXTRA_TEXT)!!
    }

    @Test
    fun episodeSheetCopiesTheLinkAndSharesToOtherApps() {
        // Registers the package with the package manager shadow, so a check for installed apps
        // finds it.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.instagram.android" })
        val episode: Episode = provided<EpisodeRepository>("provideEpisodeRepositoryProvider").getEpisode(1).blockingFirst()
        launch<SocialShareActivity>(startedBy { NavigationHelper.openShareEpisode(it, provided<RadioAppConfig>("provideAppConfigProvider"), episode) })
        waitForText("Sunrise on the hill")
        // Instagram is installed, Messenger is not: only the installed app's target shows
        compose.onAllNodesWithText("Instagram Stories").assertCountEquals(1)
        compose.onAllNodesWithText("Messenger").assertCountEquals(0)

        compose.onNodeWithText("Copy link").performClick()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        waitFor { clipboard.primaryClip != null }
        val link = clipboard.primaryClip!!.getItemAt(0).text.toString()
        // The episode path is escaped twice in the link, so its slash appears as %252F.
        assertTrue(link, link.contains("deep_link_value=") && link.contains("episode%252F1"))

        compose.onNodeWithText("Other").performClick()
        assertTrue(sharedText().contains("episode%252F1"))
    }

    /** An episode passed without its show gets the show's title from the fetch, also when that ends after the artwork is shown. */
    @Test
    fun episodeSheetFetchesTheMissingShowTitle() {
        // Dropping the show forces the sheet to fetch it for the title.
        val episode: Episode = provided<EpisodeRepository>("provideEpisodeRepositoryProvider").getEpisode(1).blockingFirst().copy(show = null)
        val io = TestScheduler() // holds the sheet's fetch until the artwork is on screen
        // Every io scheduler request gets the test scheduler, so io work waits until
        // triggerActions.
        RxJavaPlugins.setIoSchedulerHandler { io }
        try {
            val sheet = launch<SocialShareActivity>(startedBy { NavigationHelper.openShareEpisode(it, provided<RadioAppConfig>("provideAppConfigProvider"), episode) })
            lateinit var viewModel: SocialShareViewModel
            sheet.onActivity { viewModel = ViewModelProvider(it)[SocialShareViewModel::class.java] }
            // The artwork must be in the state before the fetch is released, so the title arrives
            // afterwards.
            waitFor { viewModel.uiState.value.shareItemArtwork != null }
            compose.waitForIdle()
            io.triggerActions()
            waitForText("Morning Walks")
        } finally {
            // Resetting in finally gives later tests the normal io scheduler even when this one
            // fails.
            RxJavaPlugins.setIoSchedulerHandler(null)
        }
    }

    @Test
    fun profileSharesTheUserLink() {
        val bob: User = provided<UserRepository>("provideUserRepositoryProvider").getUser("bob").blockingFirst()
        launch<UserActivity>(startedBy { NavigationHelper.openUser(it, bob) })
        waitForText("Bob Smith")
        compose.onNodeWithContentDescription("Share").performClick()
        assertTrue(sharedText().contains("user/bob"))
    }
}
