/*
 * Drives the Discover tab of MainActivity with the server's lists. Tapping a show cover starts
 * ShowActivity, a long press opens the show's info modal, and "See all" starts
 * DiscoverListActivity, whose recorded intent is relaunched once MainActivity is closed. The
 * second test logs in as a listener who does not support the show and checks that a locked episode
 * opens a sheet and does not load playback. playButtonBeside finds a play control by the duration
 * label next to it.
 */
package com.telmezo.android.radio.main

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.performScrollToNode
import com.telmezo.AppTest
import com.telmezo.android.radio.main.discovery.view.DiscoverListActivity
import com.telmezo.android.radio.show.ShowActivity
import com.telmezo.playback.PlaybackManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Discover lists from the stand-in; an episode plays, a show card opens the show, "See all" lists every show of a list. */
class DiscoverTest : AppTest() {
    /**
     * Looked up through the getter on every use from the graph the test base provides; the tests
     * wait on its current episode.
     */
    private val playback: PlaybackManager get() = provided("providePlaybackManagerProvider")

    /**
     * The first clickable node with a sibling showing the duration text, for example "12 s",
     * searched in the unmerged tree where the label and the button are separate nodes.
     */
    private fun playButtonBeside(length: String) = compose.onAllNodes(hasClickAction() and hasAnySibling(hasText(length)), useUnmergedTree = true).onFirst()

    @Test
    fun playsOpensShowAndSeesAllOfAList() {
        val main = launch<MainActivity>()
        waitForText("Sunrise on the hill")
        // Covers carry the show title as their content description; onFirst is used because the
        // show can appear in more than one list.
        compose.onAllNodesWithContentDescription("Morning Walks", useUnmergedTree = true).onFirst().performClick()
        val show = shadowOf(app).nextStartedActivity
        assertEquals(ShowActivity::class.java.name, show.component?.className)
        assertTrue(show.getStringExtra("show")!!.contains("Morning Walks"))

        // A long press, not a click, is what opens the info modal.
        compose.onAllNodesWithContentDescription("Night Sky Notes", useUnmergedTree = true).onFirst().performTouchInput { longClick() }
        waitForText("What to look for in the sky this week.") // the show info modal

        compose.onNodeWithText("See all").performClick()
        val list = shadowOf(app).nextStartedActivity
        // The recorded intent names the list by its source.
        assertEquals("prime", list.getStringExtra("source"))
        // Robolectric only records the list intent and does not show the list, so this play button
        // is still on the Discover screen.
        playButtonBeside("12 s").performClick()
        waitFor { playback.currentEpisode?.episodeId == 1 }

        // MainActivity is closed before the list is launched, so only one activity's content is
        // under the compose rule.
        main.close()
        launch<DiscoverListActivity>(list)
        waitForText("Night Sky Notes")
        compose.onNodeWithText("Prime picks").assertExists()
    }

    /** A supporters-only episode of a show the user does not support opens the locked sheet instead of playing. */
    @Test
    fun supportersOnlyEpisodeOpensTheLockedSheet() {
        login("carol@example.com", "carol-pass")
        launch<MainActivity>()
        waitForText("Sunrise on the hill")
        // Takes the last horizontally scrollable row that contains that episode title and keeps
        // its semantics id, so the next matcher targets exactly that row.
        val row = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.HorizontalScrollAxisRange) and hasAnyDescendant(hasText("Sunrise on the hill")))
            .onLast().fetchSemanticsNode().id
        // Scrolling that row by its id brings the locked episode into view; a text matcher alone
        // could not say which row to scroll.
        compose.onNode(SemanticsMatcher("row") { it.id == row }).performScrollToNode(hasText("The secret sauce"))
        playButtonBeside("8 s").performClick()
        waitForText("Supporters only")
        // A null current episode shows that nothing was loaded.
        assertEquals(null, playback.currentEpisode)
    }
}
