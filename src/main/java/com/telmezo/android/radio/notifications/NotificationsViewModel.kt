package com.telmezo.android.radio.notifications

import android.content.Context

import androidx.lifecycle.ViewModel

import com.telmezo.android.radio.Application
import com.telmezo.android.radio.NavigationHelper
import com.telmezo.android.radio.common.BaseActivity
import com.telmezo.android.radio.common.banner.IHeaderViewBehaviour
import com.telmezo.android.radio.events.actions.UserActionFrom
import com.telmezo.android.radio.favorites.NotificationsPermissionBehaviour
import com.telmezo.android.radio.notifications.pager.NotificationsDataProvider
import com.telmezo.data.models.Notification
import com.telmezo.data.notifications.NotificationsManager
import com.telmezo.playback.PlaybackManager

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/**
 * View model of the Notifications view
 */
class NotificationsViewModel: ViewModel() {

    // IoC
    lateinit var playbackManager: PlaybackManager
    lateinit var notificationsManager: NotificationsManager

    // Supported types
    private val supportedNotificationTypes = arrayOf(
        Notification.Type.NEW_EPISODE,
        Notification.Type.NEW_POST,
        Notification.Type.NEW_EPISODE_MESSAGE
    )

    // State
    private val _uiState = MutableStateFlow(NotificationsViewState.empty)
    val uiState: StateFlow<NotificationsViewState> = _uiState

    // Data providers
    private val notificationsDataProvider = NotificationsDataProvider(supportedNotificationTypes)
    /**
     * Paged list state comes from the provider, separate from uiState.
     */
    val notificationsState = notificationsDataProvider.uiState

    /**
     * Headers
     */
    private var headersList: List<IHeaderViewBehaviour> = emptyList()

    /**
     * ViewModel lifecycle
     */
    init {
        // Injection runs first so the lateinit managers are set before any action is handled.
        Application.injector().inject(this)
    }
    override fun onCleared() {
        // Stops the bus subscription so state change events no longer refresh the data of a
        // cleared view model.
        notificationsDataProvider.clearDisposables()
        super.onCleared()
    }


    /**
     * Handle an action coming from the view
     */
    fun handle (action: NotificationsViewAction) {
        when (action) {
            NotificationsViewAction.FetchNotifications -> {
                fetchNotifications()
            }
            is NotificationsViewAction.OpenNotification -> {
                openNotification(action.context, action.notification)
            }
        }
    }

    /**
     * Init the list of headers
     */
    fun initHeadersList(activity: BaseActivity) {
        // Order sets priority: refreshHeaderBanner shows the first entry that can display. Until
        // this runs the list is empty and no header is shown.
        headersList = listOf(
            // Permission
            NotificationsPermissionBehaviour(activity)
        )
    }

    /**
     * Test all the headers in queue and update the state to set which
     * should be displayed.
     */
    fun refreshHeaderBanner(activity: BaseActivity) {
        // Stays null when no header can display, which clears any banner already shown.
        var show: IHeaderViewBehaviour? = null

        // Find the first that can be displayed
        for (header in headersList) {
            if (header.canDisplayHeader(activity)) {
                show = header
                break
            }
        }

        // Update state
        _uiState.update { currentState ->  currentState.copy(showHeader = show) }
    }

    /**
     * Set whether the Action Bar menu is expanded
     */
    fun setAppBarMenuExpanded(expanded: Boolean) {
        _uiState.update { currentState ->  currentState.copy(isAppBarMenuExpanded = expanded) }
    }

    /**
     * Mark all notifications as read
     */
    fun markAllNotificationsAsRead() {
        notificationsManager.markAllAsRead()
    }

    /**
     * Fetch notifications
     */
    private fun fetchNotifications() {
        notificationsDataProvider.fetchElements()
    }

    /**
     * Open a notification
     */
    private fun openNotification(context: Context, notification: Notification) {
        // Mark a copy as read: the manager writes readAt into what it is given, and the shown item
        // must stay unread for the refreshed list to differ from it
        notificationsManager.markAsRead(notification.copy())

        // Open the correct view
        when (notification.notificationType) {
            // The notification is marked read before this branch, so it counts as read even when
            // the episode is null and nothing opens.
            Notification.Type.NEW_EPISODE -> {
                notification.episode?.apply {
                    NotificationsUtil.openNewEpisode(context, playbackManager, this)
                }
            }
            // Posts also open from the attached episode, not from a separate post field.
            Notification.Type.NEW_POST -> {
                notification.episode?.apply {
                    NotificationsUtil.openNewEpisodePost(context, this)
                }
            }
            // Only a non-null newEpisodeMessage opens the chat, and the source is tagged as an
            // in-app notification.
            Notification.Type.NEW_EPISODE_MESSAGE -> {
                notification.newEpisodeMessage?.apply {
                    NavigationHelper.openChat(
                        context,
                        this.episodeInformation,
                        UserActionFrom.IN_APP_NOTIFICATION
                    )
                }
            }
            else -> {}
        }
    }
}
