/*
 * Exercises an episode's chat screen against the test server. A message sent with the keyboard's
 * action reaches the server's message list and can then be deleted. One typed while logged out
 * first launches login and goes out once the login result comes back. An author blocked from a
 * message menu shows up in the blocked-users settings until unblocked. Every server check reads
 * the raw message text over HTTP, so each test polls with waitFor until the round trip lands.
 */
package com.telmezo.android.radio.chat

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyChild
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import com.telmezo.AppTest
import com.telmezo.android.radio.auth.AuthActivity
import com.telmezo.android.radio.NavigationHelper
import com.telmezo.android.radio.events.actions.UserActionFrom
import com.telmezo.android.radio.settings.blocked.BlockedUsersActivity
import com.telmezo.android.radio.startedBy
import com.telmezo.data.models.Episode
import com.telmezo.data.repositories.EpisodeRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.net.URL

/** An episode's chat from the stand-in; send and delete a message; block an author, then unblock them in Settings. */
class ChatTest : AppTest() {
    /**
     * Fetches episode 1's messages straight from the server as text, so checks are substring
     * matches, not parsed fields.
     */
    private fun remoteMessages() = URL(server.baseUrl() + "v2/episodes/1/messages").readText()

    /** Opens episode 1's chat as the app does and waits for [shown] (the newest messages come first). */
    private fun openChat(shown: String = "Lovely sounds!"): ActivityScenario<ChatActivity> {
        // Loads the episode through the app's repository and blocks for its first emission,
        // because the navigation helper takes a full Episode.
        val episode: Episode = provided<EpisodeRepository>("provideEpisodeRepositoryProvider").getEpisode(1).blockingFirst()
        return launch<ChatActivity>(startedBy { NavigationHelper.openChat(it, episode, UserActionFrom.EPISODE) }).also {
            waitForText(shown)
        }
    }

    @Test
    fun sendsThenDeletesAMessage() {
        login()
        val chat = openChat()
        compose.onNodeWithTag("chatMessageInput").performTextInput("Lovely sunrise")
        compose.onNodeWithTag("chatMessageInput").performImeAction()
        waitFor { remoteMessages().contains("Lovely sunrise") }
        // Closing and reopening makes the chat load its list again, so the new message is seen as
        // the server now lists it.
        chat.close()

        // Opened again, the chat lists it first
        openChat("Lovely sunrise")

        // Index 0 is the first menu on screen; since the newest message comes first, this is the
        // menu of the message just sent.
        compose.onAllNodesWithContentDescription("menu")[0].performClick()
        compose.onNodeWithText("Delete message").performClick()
        compose.onNodeWithText("Delete").performClick()
        waitFor { !remoteMessages().contains("Lovely sunrise") }
    }

    /** A message written while logged out asks for login first, then goes out. */
    @Test
    fun aMessageWrittenLoggedOutIsSentAfterLogin() {
        val chat = openChat()
        compose.onNodeWithTag("chatMessageInput").performTextInput("First time here")
        compose.onNodeWithTag("chatMessageInput").performImeAction()
        // Sending while logged out starts the login screen instead of posting; the test takes that
        // intent, runs login for a result and hands the result back to the chat with
        // receiveResult.
        val loginRequest = shadowOf(app).nextStartedActivity
        assertEquals(AuthActivity::class.java.name, loginRequest.component!!.className)
        val auth = ActivityScenario.launchActivityForResult<AuthActivity>(loginRequest)
        login()
        val result = auth.result
        chat.onActivity { shadowOf(it).receiveResult(loginRequest, result.resultCode, result.resultData) }
        waitFor { remoteMessages().contains("First time here") }
    }

    /** Blocked from the chat, Bob is listed in Blocked users until unblocked there. */
    @Test
    fun blocksAnAuthorThenUnblocksInSettings() {
        login()
        val chat = openChat()
        // The menu of Bob's message: the last menu before its text among the list's nodes
        val nodes = compose.onNode(hasAnyChild(hasText("Lovely sounds!")), useUnmergedTree = true).fetchSemanticsNode().children
        // Index, among the list's child nodes, of the node carrying the message text; the menu
        // search below looks only before it.
        val at = nodes.indexOfFirst { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == "Lovely sounds!" } == true }
        // The last node before that text whose children include a "menu" button is taken as that
        // message's row, relying on each row's menu coming before its text.
        val menu = nodes.subList(0, at).last { n -> n.children.any { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("menu") } }
        compose.onNode(SemanticsMatcher("the menu of Bob's message") { it.id == menu.id }, useUnmergedTree = true).performClick()
        compose.onNodeWithText("Block user").performClick()
        compose.onNodeWithText("Block").performClick()
        chat.close()

        launch<BlockedUsersActivity>(startedBy { NavigationHelper.openBlockedUsers(it) })
        waitForText("Bob Smith")
        compose.onNodeWithText("Unblock").performClick()
        // The first Unblock opens a confirmation; index 1 is the second node with that text, the
        // confirming button.
        compose.onAllNodesWithText("Unblock")[1].performClick()
        waitForText("You have not blocked anyone")
    }
}
