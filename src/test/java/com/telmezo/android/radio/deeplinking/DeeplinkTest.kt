/*
 * Checks that view links, in the app scheme and on the web host, resolve through the manifest to
 * DeeplinkActivity and that it starts the matching screen. The open helper resolves a link with
 * the package manager, asserts that DeeplinkActivity is the resolved target, launches it, then
 * drains the started intents until one matches the wanted screen and optional extra. The tests
 * then read that intent's extras, or the playback manager from the dependency graph, to see what
 * was loaded. A web path with no screen must reach a browser activity that the test registers with
 * the shadow package manager.
 */
package com.telmezo.android.radio.deeplinking

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import com.telmezo.AppTest
import com.telmezo.android.radio.IntentBuilder
import com.telmezo.android.radio.main.MainActivity
import com.telmezo.android.radio.player.PlayerActivity
import com.telmezo.android.radio.show.ShowActivity
import com.telmezo.android.radio.user.UserActivity
import com.telmezo.data.models.Episode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** App links resolve through the manifest to DeeplinkActivity, which loads the item from the stand-in and opens its screen (or Main, when it is not found). */
class DeeplinkTest : AppTest() {
    /** The intent of [screen] (with [extra], if given) that opening [link] starts. */
    private fun open(link: String, screen: Class<*>, extra: String? = null): Intent {
        // The BROWSABLE category limits the lookup to filters that accept links from outside the
        // app, as a browser would send them.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
        // resolveActivity returns null when no filter matches, so the !! fails the test at once
        // for a link the manifest does not declare.
        val target = app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name
        assertEquals(DeeplinkActivity::class.java.name, target)
        // setClassName makes the implicit intent explicit, so the scenario launches the resolved
        // activity with the same data and category.
        launch<DeeplinkActivity>(intent.setClassName(app, target))
        var found: Intent? = null
        waitFor {
            // Each pass pops every intent started so far and drops the ones that do not match,
            // while the elvis keeps a match from an earlier pass. With extra
            // "contentNotFoundError", a Main intent that lacks that extra is skipped.
            found = found ?: generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == screen.name && (extra == null || it.hasExtra(extra)) }
            found != null
        }
        // waitFor returns only after found has been set, so the !! cannot fail here.
        return found!!
    }

    @Test
    fun showUserAndEpisodeLinksOpenTheirScreens() {
        val show = open("telmezo://telmezo.example/podcast/morning-walks--1", ShowActivity::class.java).getStringExtra("show")!!
        assertTrue(show, show.contains("Morning Walks"))
        assertTrue(open("telmezo://telmezo.example/user/bob-smith--2", UserActivity::class.java).getStringExtra("user")!!.contains("Bob Smith"))
        // autoplay=false is in the query, and the check that follows looks only at which episode
        // the playback manager holds, not whether it plays.
        open("telmezo://telmezo.example/episode/1?autoplay=false", PlayerActivity::class.java)
        val playback: com.telmezo.playback.PlaybackManager = provided("providePlaybackManagerProvider")
        assertEquals(1, playback.currentEpisode?.episodeId)
        // An episode the stand-in doesn't know: back to the main screen, flagged as content not found
        assertTrue(open("telmezo://telmezo.example/episode/999", MainActivity::class.java, "contentNotFoundError").getBooleanExtra("contentNotFoundError", false))
    }

    /** The app's own link to a post opens it also when the title holds "?", "#" or "/". */
    @Test
    fun aPostLinkOpensThePostWhateverItsTitle() {
        // The link is built by the app's own IntentBuilder, so the reserved characters in the
        // title are encoded exactly as the app encodes them.
        val link = IntentBuilder(app).deeplinkPost(Episode(2, title = "Rain or shine? 24/7 #2")).dataString!!
        // The assertion checks for the title the server returns for episode 2, not the title given
        // to the builder, so the link's id has to survive the encoding.
        assertTrue(open(link, ShowActivity::class.java, "post").getStringExtra("post")!!.contains("Rain in the park"))
    }

    /** Links of the website's host (the manifest's) open what the app-scheme links of the same path open; a path with no screen goes to the browser. */
    @Test
    fun webLinksOpenTheirScreensAndUnknownPathsTheBrowser() {
        assertTrue(open("https://telmezo.example/podcast/morning-walks--1", ShowActivity::class.java).getStringExtra("show")!!.contains("Morning Walks"))

        val browser = ComponentName("org.example.browser", "org.example.browser.BrowserActivity")
        // Robolectric's package manager has no browser by default; this adds one whose filter
        // accepts any https view link.
        shadowOf(app.packageManager).addActivityIfNotPresent(browser)
        shadowOf(app.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addCategory(Intent.CATEGORY_BROWSABLE); addDataScheme("https") })
        // Launched directly rather than through open, because the expected target is outside the
        // app.
        launch<DeeplinkActivity>(Intent(Intent.ACTION_VIEW, Uri.parse("https://telmezo.example/about/team")).setClass(app, DeeplinkActivity::class.java))
        // The very first started intent must already be the browser's; nothing waits here.
        val started = shadowOf(app).nextStartedActivity
        assertEquals("org.example.browser", started.`package`)
        assertEquals("https://telmezo.example/about/team", started.dataString)
    }
}
