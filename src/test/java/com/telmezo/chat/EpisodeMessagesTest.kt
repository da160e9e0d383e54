package com.telmezo.chat

import com.telmezo.DomainTestEnv
import com.telmezo.chat.events.ChatEventQueues
import com.telmezo.chat.events.EpisodeMessageDeleteStateChangeEvent
import com.telmezo.chat.events.EpisodeMessageSendStateChangeEvent
import com.telmezo.chat.managers.EpisodeMessagesManager
import com.telmezo.data.models.ApiPager
import com.telmezo.data.models.Episode
import com.telmezo.data.models.EpisodeMessage
import com.telmezo.data.repositories.EpisodeRepository
import io.reactivex.Observable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A chat message is shown as sending, posted to the API, then shown as sent; deleting it removes it there. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class EpisodeMessagesTest {
    private val env = DomainTestEnv()

    @After
    fun stop() = env.stop()

    @Suppress("UNCHECKED_CAST")
    private fun remoteTexts(repository: EpisodeRepository) =
        (repository.getEpisodeMessages(Episode(1), 50) as Observable<ApiPager<EpisodeMessage>>).blockingFirst().items.map { it.text }

    @Test
    fun postThenDeleteAMessage() {
        val repository = EpisodeRepository(env.api, env.database, env.userManager, null)
        val manager = EpisodeMessagesManager(env.bus, repository, env.userManager)
        val sent = mutableListOf<EpisodeMessageSendStateChangeEvent>()
        val deleted = mutableListOf<EpisodeMessageDeleteStateChangeEvent>()
        env.bus.queue(ChatEventQueues.EPISODE_MESSAGE_SEND_STATE_CHANGE).subscribe { sent.add(it) }
        env.bus.queue(ChatEventQueues.EPISODE_MESSAGE_DELETE_STATE_CHANGE).subscribe { deleted.add(it) }

        manager.postMessage(Episode(1), "Lovely sunrise")
        env.idle()
        assertEquals(listOf(EpisodeMessageSendStateChangeEvent.State.SENDING, EpisodeMessageSendStateChangeEvent.State.SEND_SUCCESS), sent.map { it.state })
        val message = sent.last().message
        assertTrue(message.messageId > 0)
        assertTrue(remoteTexts(repository).contains("Lovely sunrise"))

        manager.deleteMessage(message)
        env.idle()
        assertEquals(listOf(EpisodeMessageDeleteStateChangeEvent.State.DELETING, EpisodeMessageDeleteStateChangeEvent.State.DELETE_SUCCESS), deleted.map { it.state })
        assertTrue(!remoteTexts(repository).contains("Lovely sunrise"))
    }
}
