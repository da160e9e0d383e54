/*
 * Shows the chat of one episode in Compose. onCreate injects the activity, decodes the episode
 * extra and closes the screen when that fails. The login result is matched against this screen's
 * own request code to post a message that was held back until the user logged in.
 */
package com.telmezo.android.radio.chat

import android.os.Bundle
import androidx.activity.compose.setContent
import com.telmezo.android.radio.Application
import com.telmezo.android.radio.common.BaseActivity
import com.telmezo.android.radio.events.actions.UserActionFrom
import com.telmezo.android.radio.ui.theme.RadioTheme
import com.telmezo.chat.managers.EpisodeMessagesManager
import com.telmezo.data.models.Episode
import com.telmezo.data.models.User
import com.telmezo.data.notifications.NotificationsRepository
import com.telmezo.data.parsers.EpisodeJsonParser
import com.telmezo.data.util.JsonUtil
import javax.inject.Inject

/**
 * Episode chat. Extras: "episode" (episode JSON) and "opened_from" (a UserActionFrom name).
 */
class ChatActivity : BaseActivity() {
    @Inject
    lateinit var notificationsRepository: NotificationsRepository

    @Inject
    lateinit var episodeManager: EpisodeMessagesManager

    private lateinit var episode: Episode

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection follows super.onCreate, after BaseActivity has filled its own fields.
        Application.injector().inject(this)

        val decoded = JsonUtil.safeJsonDecode(intent.getStringExtra("episode"), EpisodeJsonParser.DECODER)
        // An absent or undecodable episode extra ends the activity before any content is set.
        if (decoded == null) {
            finish()
            return
        }
        episode = decoded
        // A missing extra falls back to EPISODE.
        val openedFrom = UserActionFrom.valueOf(intent.getStringExtra("opened_from") ?: UserActionFrom.EPISODE.name)

        setContent { RadioTheme { ChatScreen(episode, openedFrom) } }
    }

    /**
     * A message typed while logged out is posted once the login succeeds.
     */
    override fun onEnsureLoginResult(requestCode: Int, loginRequestPayload: Bundle, success: Boolean, user: User?) {
        // The message is posted only when the login succeeded and the payload still holds text. In
        // every case, this request code stops here and goes no further.
        if (requestCode == LOGIN_FOR_SEND_MSG && success) {
            loginRequestPayload.getString("message_to_send")?.let { episodeManager.postMessage(episode, it) }
            return
        }
        // Other codes go up, so BaseActivity's ensureLogin(Runnable) keeps working here.
        super.onEnsureLoginResult(requestCode, loginRequestPayload, success, user)
    }

    override fun _getAnalyticsScreenName(): String = "/episode/messages"

    companion object {
        /**
         * Must differ from BaseActivity's LOGIN_ACTION_REQUEST_CODE, or its results would be
         * routed to the wrong handler.
         */
        const val LOGIN_FOR_SEND_MSG = 1001
    }
}
