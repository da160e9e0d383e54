/*
 * Holds the chat screen state for one episode and turns user actions into calls on the message,
 * user and list-data collaborators. The first init block injects the lateinit fields. Property
 * initializers run in declaration order, so that block must come before the data provider is built
 * from the injected api. The second init block seeds the user status, publishes a chat-open event
 * and subscribes to bus queues. Their handlers apply send, delete, report and block state changes
 * to the provider's list and to uiState, and push toast string ids through toastMessage. onCleared
 * disposes every subscription.
 */
package com.telmezo.android.radio.chat

import android.content.Context
import android.os.Bundle

import androidx.annotation.StringRes
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.telmezo.android.R
import com.telmezo.android.radio.Application
import com.telmezo.android.radio.NavigationHelper
import com.telmezo.android.radio.data.TelmezoUrlBuilder
import com.telmezo.android.radio.events.ApplicationEventQueues
import com.telmezo.android.radio.events.actions.UserActionChatOpenEvent
import com.telmezo.android.radio.events.actions.UserActionFrom
import com.telmezo.chat.events.ChatEventQueues
import com.telmezo.chat.events.EpisodeMessageDeleteStateChangeEvent
import com.telmezo.chat.events.EpisodeMessageReportStateChangeEvent
import com.telmezo.chat.events.EpisodeMessageSendStateChangeEvent
import com.telmezo.chat.managers.EpisodeMessagesManager
import com.telmezo.data.analytics.AnalyticsUtil
import com.telmezo.data.api.ApiClient
import com.telmezo.data.bus.EventBus
import com.telmezo.data.events.EventQueues
import com.telmezo.data.events.LoggedUserUpdatedEvent
import com.telmezo.data.events.UserBlockStateChangeEvent
import com.telmezo.data.managers.UserManager
import com.telmezo.data.models.Episode
import com.telmezo.data.models.EpisodeMessage
import com.telmezo.data.models.User
import com.telmezo.data.network.NetworkService
import com.telmezo.data.repositories.EpisodeRepository
import com.telmezo.data.rx.DefaultConsumer
import com.telmezo.data.rx.DefaultObserver
import com.telmezo.data.rx.RxSchedulers
import com.telmezo.data.util.NotificationUtil
import com.telmezo.data.util.StringUtil

import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The episode seeds both uiState and the message data provider. openedFrom is only used once, for
 * the chat-open event published during init.
 */
class ChatViewModel(episode: Episode, openedFrom: UserActionFrom) :
    ViewModel() {

    @Inject
    lateinit var api: ApiClient

    @Inject
    lateinit var bus: EventBus

    @Inject
    lateinit var episodeRepository: EpisodeRepository

    @Inject
    lateinit var messagesManager: EpisodeMessagesManager

    @Inject
    lateinit var network: NetworkService

    @Inject
    lateinit var userManager: UserManager

    /**
     * The initial state is ChatViewState.empty with only the episode replaced, so every other
     * field starts at the empty defaults.
     */
    private val _uiState = MutableStateFlow(
        ChatViewState.empty.copy(episode = episode),
    )
    val uiState: StateFlow<ChatViewState> = _uiState
    /**
     * A MutableSharedFlow with no replay and no buffer: a toast id emitted while nothing is
     * collecting is dropped, not queued for a later collector.
     */
    private val _toastMessage = MutableSharedFlow<Int>()
    val toastMessage: SharedFlow<Int> = _toastMessage.asSharedFlow()
    /**
     * One container for every Rx subscription made here, including the verification URL request,
     * so onCleared can dispose them together.
     */
    private val disposables: CompositeDisposable by lazy { CompositeDisposable() }

    init {
        // Must stay ahead of chatMessagesDataProvider and the second init block, which read api,
        // userManager and bus.
        Application.injector().inject(this)
    }

    // Created after injection, since it needs the api client
    private val chatMessagesDataProvider = ChatMessagesDataProvider(
        api,
        episode,
    )
    /**
     * The message list state is exposed separately from uiState and is owned by the data provider.
     */
    val chatMessagesState = chatMessagesDataProvider.uiState

    init {
        // Fills loggedUser and isUserUnverified from userManager at once, before any bus event
        // arrives.
        refreshUserStatus()

        bus.publish(
            ApplicationEventQueues.USER_ACTION_CHAT_OPEN,
            UserActionChatOpenEvent.create(openedFrom),
        )

        // Every subscription observes on the main thread, so the handlers below update the flows
        // and the provider from one thread. LOGGED_USER_UPDATE is subscribed twice: once to
        // HandleUpdatedUser and once to HandleLoggedUserUpdatedEvent.
        disposables.addAll(
            // Observe the logged user to keep the UI state updated
            bus.queue(EventQueues.LOGGED_USER_UPDATE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(HandleUpdatedUser()),
            bus.queue(ChatEventQueues.EPISODE_MESSAGE_SEND_STATE_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(HandleSendMessage()),
            bus.queue(ChatEventQueues.EPISODE_MESSAGE_DELETE_STATE_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(HandleDeleteMessage()),
            bus.queue(ChatEventQueues.EPISODE_MESSAGE_REPORT_STATE_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(HandleReportMessage()),
            bus.queue(EventQueues.USER_BLOCK_STATE_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(HandleBlockUser()),
            bus.queue(EventQueues.LOGGED_USER_UPDATE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(HandleLoggedUserUpdatedEvent()),
        )
    }

    override fun onCleared() {
        // Disposes the bus subscriptions and any pending authenticated-URL request, then lets the
        // provider release its own subscriptions.
        disposables.clear()
        chatMessagesDataProvider.clearDisposables()
        super.onCleared()
    }

    /**
     * Enqueue a message to the UI queue, that will be displayed to the UI
     */
    private fun sendToastMessage(
        @StringRes stringId: Int,
    ) {
        // Launched in viewModelScope because emit is a suspend call; the scope is cancelled when
        // the ViewModel is cleared.
        viewModelScope.launch {
            _toastMessage.emit(stringId)
        }
    }

    /**
     * Single entry point for the view: each action is routed to one private method.
     * FetchChatMessages is matched by equality, not with is.
     */
    fun handle(action: ChatViewAction) {
        when (action) {
            is ChatViewAction.UpdateNewMessageText -> this.updateNewMessageText(action.value)
            is ChatViewAction.BlockUser -> this.blockUser(action.message)
            is ChatViewAction.OpenUser -> this.openUser(action.context, action.message)
            is ChatViewAction.ReportMessage -> this.reportMessage(action.message)
            is ChatViewAction.DeleteMessage -> this.deleteMessage(action.message)
            is ChatViewAction.RetrySendMessage -> this.retrySendMessage(action.message)
            is ChatViewAction.SendMessage -> this.sendMessage(action.activity)
            is ChatViewAction.VerifyUser -> this.verifyUserClick(action.context)
            ChatViewAction.FetchChatMessages -> this.fetchChatMessages()
        }
    }

    /**
     * update may rerun the lambda if the state changed concurrently, so userManager is read inside
     * it. With no logged user, both loggedUser and isUserUnverified end up null and false. With a
     * user whose isVerified is false, isUserUnverified becomes true.
     */
    private fun refreshUserStatus() {
        _uiState.update { state ->
            val user = userManager.loggedUser
            state.copy(
                loggedUser = user?.toNewModel(),
                isUserUnverified = user?.isVerified == false,
            )
        }
    }

    /**
     * Loading is delegated entirely to the provider, whose results surface through
     * chatMessagesState.
     */
    private fun fetchChatMessages() {
        chatMessagesDataProvider.fetchElements()
    }

    private fun updateNewMessageText(value: String) {
        _uiState.update { state ->
            state.copy(newMessageText = value)
        }
    }

    private fun sendMessage(activity: ChatActivity) {
        // Returns with no effect when StringUtil.isEmpty reports the draft as empty.
        if (StringUtil.isEmpty(_uiState.value.newMessageText))
            return

        // The message is not posted here. The draft is put into a Bundle under "message_to_send"
        // and passed to the activity's ensureLogin with LOGIN_FOR_SEND_MSG; the draft field is
        // then cleared regardless of what ensureLogin does.
        val stateToSave = Bundle()
        stateToSave.putString("message_to_send", _uiState.value.newMessageText)
        activity.ensureLogin(ChatActivity.LOGIN_FOR_SEND_MSG, stateToSave)

        // Clear the new message
        updateNewMessageText("")
    }

    private fun openUser(context: Context, item: EpisodeMessage) {
        // Builds a minimal User from the message's author id, name and image, without any lookup.
        val user = User(item.authorId)
        user.fullname = item.authorFullname
        user.imageOriginalUrl = item.authorImageOriginalUrl
        NavigationHelper.openUser(
            context,
            user,
        )
    }

    private fun blockUser(item: EpisodeMessage) {
        // The block request goes to userManager; the list changes happen later in HandleBlockUser,
        // driven by USER_BLOCK_STATE_CHANGE events.
        val user = User(item.authorId)

        user.fullname = item.authorFullname
        user.imageOriginalUrl = item.authorImageOriginalUrl

        userManager.blockUser(user)
    }

    private fun retrySendMessage(item: EpisodeMessage) {
        // Hands the same message back to the manager; its send state events then drive the list
        // through HandleSendMessage.
        messagesManager.postMessage(item)
    }

    private fun deleteMessage(item: EpisodeMessage) {
        // A message in SEND_FAILURE is only removed from the local list, with no manager call. Any
        // other status goes through messagesManager, and HandleDeleteMessage applies the outcome.
        if (item.status == EpisodeMessage.Status.SEND_FAILURE) {
            chatMessagesDataProvider.removeElement(item)
        } else {
            messagesManager.deleteMessage(item)
        }
    }

    private fun reportMessage(item: EpisodeMessage) {
        // The outcome arrives as report state events handled by HandleReportMessage.
        messagesManager.reportMessage(item)
    }

    private fun verifyUserClick(context: Context) {
        // Builds the account verification URL, tagged with UTM params for the radio app and the
        // "chat" source.
        val url = TelmezoUrlBuilder(context)
            .path("/account/verification")
            .params(
                AnalyticsUtil.createUtmParams(
                    AnalyticsUtil.SourceApp.RADIO,
                    "chat",
                ),
            )
            .build()

        // Kept in disposables so a pending request is disposed in onCleared. The passed context is
        // captured by the observer until then.
        disposables.add(
            userManager.getAuthenticatedUrl(url)
                .observeOn(RxSchedulers.mainThread())
                .subscribeWith(
                    object : DefaultObserver<String>() {
                        // Opens the URL returned by getAuthenticatedUrl, not the unauthenticated
                        // one built above.
                        override fun _onNext(authenticatedUrl: String) {
                            NavigationHelper.openGenericUrl(context, authenticatedUrl)
                        }

                        override fun _onError(e: Throwable) {
                            // On error, the retry notice depends on airplane mode: one string when
                            // it is on, a generic retry string otherwise.
                            if (network.isAirplaneModeEnabled) {
                                NotificationUtil.notify(
                                    context,
                                    R.string.action_retry_airplane,
                                )
                            } else {
                                NotificationUtil.notify(
                                    context,
                                    R.string.action_retry_details,
                                )
                            }
                        }
                    },
                ),
        )
    }

    /**
     * Applies send progress to the list. SENDING inserts, while the terminal states replace or
     * remove the element with the same id.
     */
    private inner class HandleSendMessage : DefaultConsumer<EpisodeMessageSendStateChangeEvent>() {

        override fun _accept(event: EpisodeMessageSendStateChangeEvent) {
            when (event.state) {
                EpisodeMessageSendStateChangeEvent.State.SENDING -> {
                    // New outgoing messages go to the front of the list with SENDING status, set
                    // on a copy of the event's message.
                    chatMessagesDataProvider.addFirstElement(
                        event.message.copy(status = EpisodeMessage.Status.SENDING),
                    )
                }

                EpisodeMessageSendStateChangeEvent.State.SEND_SUCCESS -> {
                    // Replaces the element whose id matches, now marked SEND_SUCCESS.
                    chatMessagesDataProvider.updateElementById(
                        event.message.copy(status = EpisodeMessage.Status.SEND_SUCCESS),
                    )
                }

                EpisodeMessageSendStateChangeEvent.State.SEND_FAILURE -> {
                    // Handle the case in which the send failed because of a ban action
                    if (event.isUnauthorizedError) {
                        // Clear out the message from the chat list
                        chatMessagesDataProvider.removeElement(event.message)

                        // Show an error message
                        sendToastMessage(R.string.chat_error_banned)
                        // Show the ban indicator
                        _uiState.update { state ->
                            state.copy(isUserBanned = true)
                        }
                    } else {
                        // Keeps the failed message in the list as SEND_FAILURE, so deleteMessage
                        // removes it locally and retrySendMessage can post it again.
                        chatMessagesDataProvider.updateElementById(
                            event.message.copy(status = EpisodeMessage.Status.SEND_FAILURE),
                        )

                        sendToastMessage(R.string.chat_send_error)
                    }
                }
            }
        }
    }

    /**
     * Delete outcomes use the message from the event as given, so the status shown comes from the
     * event.
     */
    private inner class HandleDeleteMessage : DefaultConsumer<EpisodeMessageDeleteStateChangeEvent>() {

        override fun _accept(event: EpisodeMessageDeleteStateChangeEvent) {
            when (event.state) {
                EpisodeMessageDeleteStateChangeEvent.State.DELETING -> {
                    chatMessagesDataProvider.updateElementById(
                        event.message,
                    )
                }

                EpisodeMessageDeleteStateChangeEvent.State.DELETE_SUCCESS -> {
                    // Only a successful delete removes the element; DELETING and DELETE_FAILURE
                    // replace it in place.
                    chatMessagesDataProvider.removeElement(
                        event.message,
                    )
                }

                EpisodeMessageDeleteStateChangeEvent.State.DELETE_FAILURE -> {
                    chatMessagesDataProvider.updateElementById(
                        event.message,
                    )

                    sendToastMessage(R.string.chat_delete_error)
                }
            }
        }
    }

    private inner class HandleReportMessage : DefaultConsumer<EpisodeMessageReportStateChangeEvent>() {

        override fun _accept(event: EpisodeMessageReportStateChangeEvent) {
            // The element is replaced for every report state. Only REPORT_SUCCESS and
            // REPORT_FAILURE show a toast; other states update silently.
            chatMessagesDataProvider.updateElementById(
                event.message,
            )

            when (event.state) {
                EpisodeMessageReportStateChangeEvent.State.REPORT_SUCCESS -> {
                    sendToastMessage(R.string.chat_report_success)
                }

                EpisodeMessageReportStateChangeEvent.State.REPORT_FAILURE -> {
                    sendToastMessage(R.string.chat_report_failure)
                }

                else -> {}
            }
        }
    }

    /**
     * Applies block progress to every message by the affected author, matched by userId.
     */
    private inner class HandleBlockUser : DefaultConsumer<UserBlockStateChangeEvent>() {

        override fun _accept(event: UserBlockStateChangeEvent) {
            val userId = event.user.userId

            when (event.state) {
                // When the state is blocking, just update the status of the elements in the list and mark them as banning
                UserBlockStateChangeEvent.State.BLOCKING -> {
                    // These messages have their status set in place to BANNING, then are written
                    // back by id so the list shows the change.
                    val messages = chatMessagesDataProvider.getMessagesFromUser(userId)
                    updateMessagesStatus(
                        messages,
                        EpisodeMessage.Status.BANNING,
                    )

                    chatMessagesDataProvider.updateElementsById(
                        messages,
                    )
                }

                UserBlockStateChangeEvent.State.BLOCK_SUCCESS -> {
                    // On success, every message from that author is dropped from the list.
                    chatMessagesDataProvider.removeMessagesFromUser(userId)
                }

                UserBlockStateChangeEvent.State.BLOCK_FAILURE -> {
                    // On failure, the author's messages are marked BAN_FAILURE in the same way,
                    // and an error toast is shown.
                    val messages = chatMessagesDataProvider.getMessagesFromUser(userId)
                    updateMessagesStatus(
                        messages,
                        EpisodeMessage.Status.BAN_FAILURE,
                    )

                    chatMessagesDataProvider.updateElementsById(
                        messages,
                    )

                    sendToastMessage(
                        R.string.chat_block_error,
                    )
                }

                else -> {}
            }
        }

        /**
         * Sets the status field on each given message object directly; it creates no copies and
         * returns Unit.
         */
        private fun updateMessagesStatus(elements: List<EpisodeMessage>, status: EpisodeMessage.Status) =
            elements.forEach {
                it.status = status
            }
    }

    /**
     * Listen on the User's update event to update the logged user to our state
     */
    private inner class HandleLoggedUserUpdatedEvent : DefaultConsumer<LoggedUserUpdatedEvent>() {
        /**
         * Sets only loggedUser, from the event's user. isUserUnverified is left to
         * HandleUpdatedUser on the same queue.
         */
        override fun _accept(event: LoggedUserUpdatedEvent) {
            _uiState.update { state ->
                state.copy(
                    loggedUser = event.user.toNewModel(),
                )
            }
        }
    }

    /**
     * Listen on the User's update event to update our status to the view
     */
    private inner class HandleUpdatedUser : DefaultConsumer<LoggedUserUpdatedEvent>() {
        /**
         * Ignores the event's payload and re-reads userManager.loggedUser, recomputing both
         * loggedUser and isUserUnverified.
         */
        override fun _accept(event: LoggedUserUpdatedEvent) {
            refreshUserStatus()
        }
    }
}
