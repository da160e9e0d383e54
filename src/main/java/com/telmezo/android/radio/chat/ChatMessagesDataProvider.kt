/*
 * Pages an episode's chat messages through a ChatMessagesPager and refreshes them on the main
 * thread every 30 seconds from construction onward. The periodic task is held in a
 * CompositeDisposable, so the owner must call clearDisposables to stop it. The per-user lookup and
 * removal read the elements of the current UI state, cast each one to EpisodeMessage and match on
 * authorId.
 */
package com.telmezo.android.radio.chat

import com.telmezo.data.api.ApiClient
import com.telmezo.data.dataproviders.DataProviderUIState
import com.telmezo.data.dataproviders.PagerDataProvider
import com.telmezo.data.models.Episode
import com.telmezo.data.models.EpisodeMessage
import com.telmezo.data.rx.DefaultRunnable
import com.telmezo.data.rx.RxSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

/**
 * Wrapper around the ChatMessagesPager data provider.
 */
class ChatMessagesDataProvider(api: ApiClient, episode: Episode) :
    PagerDataProvider(ChatMessagesPager(api, episode)) {
    private val disposables: CompositeDisposable by lazy { CompositeDisposable() }

    /**
     * The initial delay is 0, so the first refresh is queued right away and each later one follows
     * 30 seconds after.
     */
    init {
        // Refresh the messages every 30 seconds
        disposables.addAll(
            RxSchedulers
                .mainThread()
                .schedulePeriodicallyDirect(HandleMessagesUpdate(), 0, 30, TimeUnit.SECONDS)
        )
    }

    fun clearDisposables() {
        // clear disposes the scheduled refresh but leaves the container usable for later
        // additions.
        disposables.clear()
    }

    fun getMessagesFromUser(userId: Int): List<EpisodeMessage> {
        val uiState = uiState.value as DataProviderUIState
        return uiState.elements.filter { (it as EpisodeMessage).authorId == userId } as List<EpisodeMessage>
    }

    fun removeMessagesFromUser(userId: Int) {
        val uiState = uiState.value as DataProviderUIState
        val messages = uiState.elements.filter { (it as EpisodeMessage).authorId == userId }
        // Every message by that author is removed; if none match, an empty list is passed.
        removeElements(messages)
    }

    private inner class HandleMessagesUpdate : DefaultRunnable() {
        override fun _run() {
            this@ChatMessagesDataProvider.refreshElements()
        }
    }
}
