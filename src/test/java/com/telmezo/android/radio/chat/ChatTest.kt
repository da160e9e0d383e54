package com.telmezo.android.radio.chat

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

/** J43 + J42: an episode's chat from the stand-in; send and delete a message; block an author, then unblock them in Settings. */
class ChatTest : AppTest() {
    private fun remoteMessages() = URL(server.baseUrl() + "v2/episodes/1/messages").readText()

    private fun openChat(): ActivityScenario<ChatActivity> {
        val episode: Episode = provided<EpisodeRepository>("provideEpisodeRepositoryProvider").getEpisode(1).blockingFirst()
        return launch<ChatActivity>(startedBy { NavigationHelper.openChat(it, episode, UserActionFrom.EPISODE) }).also {
            waitForText("Lovely sounds!")
        }
    }

    /** J43 */
    @Test
    fun sendsThenDeletesAMessage() {
        login()
        openChat()
        compose.onNodeWithTag("chatMessageInput").performTextInput("Lovely sunrise")
        compose.onNodeWithTag("chatMessageInput").performImeAction()
        waitFor { remoteMessages().contains("Lovely sunrise") }
        waitForText("Lovely sunrise")

        compose.onAllNodesWithContentDescription("menu")[0].performClick()
        compose.onNodeWithText("Delete message").performClick()
        compose.onNodeWithText("Delete").performClick()
        waitFor { !remoteMessages().contains("Lovely sunrise") }
    }

    /** J43: a message written while logged out asks for login first, then goes out. */
    @Test
    fun aMessageWrittenLoggedOutIsSentAfterLogin() {
        val chat = openChat()
        compose.onNodeWithTag("chatMessageInput").performTextInput("First time here")
        compose.onNodeWithTag("chatMessageInput").performImeAction()
        val loginRequest = shadowOf(app).nextStartedActivity
        assertEquals(AuthActivity::class.java.name, loginRequest.component!!.className)
        val auth = ActivityScenario.launchActivityForResult<AuthActivity>(loginRequest)
        login()
        val result = auth.result
        chat.onActivity { shadowOf(it).receiveResult(loginRequest, result.resultCode, result.resultData) }
        waitFor { remoteMessages().contains("First time here") }
    }

    /** J42: blocked from the chat, Bob is listed in Blocked users until unblocked there. */
    @Test
    fun blocksAnAuthorThenUnblocksInSettings() {
        login()
        openChat()
        compose.onAllNodesWithContentDescription("menu")[1].performClick()
        compose.onNodeWithText("Block user").performClick()
        compose.onNodeWithText("Block").performClick()

        launch<BlockedUsersActivity>(startedBy { NavigationHelper.openBlockedUsers(it) })
        waitForText("Bob Smith")
        compose.onNodeWithText("Unblock").performClick()
        compose.onAllNodesWithText("Unblock")[1].performClick()
        waitForText("You have not blocked anyone")
    }
}
