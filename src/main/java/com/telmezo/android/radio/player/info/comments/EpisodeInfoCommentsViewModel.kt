/*
 * Holds the comment panel state for one episode and keeps its message list fresh. The constructor
 * seeds a StateFlow with the given episode. Outside preview mode it then injects dependencies,
 * fetches messages once, and subscribes to three triggers that each re-run the same fetch: a
 * successful send event on the bus, a successful delete event on the bus, and a 30-second
 * main-thread timer. Each fetch result replaces only the messages in the state and keeps the
 * episode. All subscriptions and fetches share one CompositeDisposable, which is disposed when the
 * ViewModel is cleared.
 */
package com.telmezo.android.radio.player.info.comments

import android.content.Context

import androidx.lifecycle.ViewModel

import com.telmezo.android.radio.Application
import com.telmezo.android.radio.NavigationHelper
import com.telmezo.android.radio.events.actions.UserActionFrom
import com.telmezo.chat.events.ChatEventQueues
import com.telmezo.chat.events.EpisodeMessageDeleteStateChangeEvent
import com.telmezo.chat.events.EpisodeMessageSendStateChangeEvent
import com.telmezo.data.bus.EventBus
import com.telmezo.data.models.ApiPager
import com.telmezo.data.models.Episode
import com.telmezo.data.models.EpisodeMessage
import com.telmezo.data.repositories.EpisodeRepository
import com.telmezo.data.rx.DefaultRunnable
import com.telmezo.data.rx.RxSchedulers

import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class EpisodeInfoCommentsViewModel(isPreview: Boolean, episode: Episode) : ViewModel()
{
    /* ------------------------------------------- *
     * Constants
     * ------------------------------------------- */

    companion object
    {}

    /* ------------------------------------------- *
     * Properties
     * ------------------------------------------- */

    // Injected
    @Inject
    lateinit var bus: EventBus

    @Inject
    lateinit var episodeRepository: EpisodeRepository

    /**
     * The state starts from the empty state with only the episode swapped in, so messages stay an
     * empty list until the first fetch delivers.
     */
    private val _uiState = MutableStateFlow(EpisodeInfoCommentsViewState.empty.copy(episode = episode))

    // Expose screen UI state outside of ViewModel as immutable
    val uiState: StateFlow<EpisodeInfoCommentsViewState> = _uiState

    // Rx disposable
    private val disposables: CompositeDisposable by lazy { CompositeDisposable() }

    /* ------------------------------------------- *
     * Constructors / Destructors
     * ------------------------------------------- */

    init
    {
        // For Preview do not inject and listen for events
        if (!isPreview) {
            // Skipping this block leaves bus and episodeRepository uninitialized, so nothing reachable
            // in preview mode may call refreshEpisodeComments.

        // Injection
        Application.injector().inject(this)

        // Build episode initial state
        refreshEpisodeComments()

        // Reload the comments whenever a message is sent or deleted
        disposables.addAll(

            // Refresh once a message has been sent
            bus.queue(ChatEventQueues.EPISODE_MESSAGE_SEND_STATE_CHANGE)
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe { event ->
                    if (event.state == EpisodeMessageSendStateChangeEvent.State.SEND_SUCCESS)
                        // Only SEND_SUCCESS triggers a reload; any other send state leaves the
                        // list as it is.
                        refreshEpisodeComments()
                },

            // Refresh once a message has been deleted
            bus.queue(ChatEventQueues.EPISODE_MESSAGE_DELETE_STATE_CHANGE)
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe { event ->
                    if (event.state == EpisodeMessageDeleteStateChangeEvent.State.DELETE_SUCCESS)
                        // Only DELETE_SUCCESS triggers a reload; any other delete state leaves the
                        // list as it is.
                        refreshEpisodeComments()
                },

            // Periodically reload the episode comments
            RxSchedulers.mainThread().schedulePeriodicallyDirect(
                HandleMessagesUpdate(),
                0,
                30,
                TimeUnit.SECONDS
            )
        )
        }
    }

    /**
     * Disposing the shared container stops the bus subscriptions, the periodic timer and any fetch
     * still in flight, so no callback can update the state after the ViewModel is cleared.
     */
    override fun onCleared()
    {
        disposables.dispose()
        super.onCleared()
    }

    /* ------------------------------------------- *
     * Model
     * ------------------------------------------- */

    /**
     * Fetch the latest episode comments and store them in the UI state.
     */
    private fun refreshEpisodeComments()
    {
        // The episode is read from the current state on every call, so each refresh targets the
        // episode held in the state. Each fetch subscription joins the shared container so that
        // onCleared can cancel it.
        disposables.add(
            episodeRepository.getEpisodeMessages(_uiState.value.episode, 3)
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe { messagesPager ->
                    _uiState.update { currentState ->
                        currentState.copy(
                            messages = (messagesPager as ApiPager<EpisodeMessage>).items
                        )
                    }
                }
        )
    }

    /* ------------------------------------------- *
     * Actions
     * ------------------------------------------- */

    fun handle(action: EpisodeInfoCommentsViewAction)
    {
        // This is the single entry point for UI actions; each action type is routed to a private
        // handler.
        when (action)
        {
            is EpisodeInfoCommentsViewAction.OpenChat -> openChat(action.context)
        }
    }

    private fun openChat(context: Context)
    {
        // The episode comes from the current UI state, not from the constructor argument, so chat
        // opens for the episode the state holds.
        NavigationHelper.openChat(
            context,
            uiState.value.episode,
            UserActionFrom.EPISODE
        )
    }

    /* ------------------------------------------- *
     * Refresh Episode Messages
     * ------------------------------------------- */

    private inner class HandleMessagesUpdate : DefaultRunnable()
    {
        /**
         * This is the timer callback. With an initial delay of 0 and a period of 30 seconds, it
         * runs right after construction and then at 30 s, 60 s and so on, on the main thread,
         * until onCleared disposes it.
         */
        override fun _run()
        {
            refreshEpisodeComments()
        }
    }
}
