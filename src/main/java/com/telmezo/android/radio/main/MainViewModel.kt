/*
 * Holds the main screen's tab and menu state and turns view actions into navigation. Values read
 * from the injected managers go into an immutable MainViewState held in a StateFlow, and every
 * change goes through update with copy, so observers always see whole snapshots. Event-bus queues
 * for auth, notifications, playback and remote config re-run the matching update methods on the
 * main thread. One-off requests, such as scrolling to the selected tab, go out on a separate
 * SharedFlow. The saved tab is read back during construction and written again by
 * saveLastSelectedPage.
 */
package com.telmezo.android.radio.main

import android.content.Context
import android.content.Intent

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.telmezo.android.radio.Application
import com.telmezo.android.radio.NavigationHelper
import com.telmezo.data.bus.EventBus
import com.telmezo.data.events.EventQueues
import com.telmezo.data.managers.PreferencesManager
import com.telmezo.data.managers.UserManager
import com.telmezo.data.notifications.NotificationsManager
import com.telmezo.data.remoteconfig.RemoteConfigManager
import com.telmezo.data.rx.RxSchedulers
import com.telmezo.events.ListeningEventQueues
import com.telmezo.playback.PlaybackManager

import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import org.slf4j.LoggerFactory

class MainViewModel : ViewModel() {
    private val logger = LoggerFactory.getLogger(MainViewModel::class.java)

    /**
     * Starts from MainViewState.empty, which init then refreshes from the managers.
     */
    private val _uiState = MutableStateFlow(MainViewState.empty)
    val uiState: StateFlow<MainViewState> = _uiState

    /**
     * Created with no replay or buffer, so an emit with no active collector is dropped rather than
     * stored; these are one-shot signals, not state.
     */
    private val _uiActions = MutableSharedFlow<MainUIAction>()
    val uiActions: SharedFlow<MainUIAction> = _uiActions

    // Managers
    @Inject
    lateinit var playbackManager: PlaybackManager

    @Inject
    lateinit var preferencesManager: PreferencesManager

    @Inject
    lateinit var bus: EventBus

    @Inject
    lateinit var userManager: UserManager

    @Inject
    lateinit var remoteConfigManager: RemoteConfigManager

    @Inject
    lateinit var notificationsManager: NotificationsManager

    /**
     * Disposables
     */
    private val disposables: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    /**
     * Constructor
     */
    init {
        // Must run first: every update method reads the lateinit managers, and reading one before
        // injection throws.
        Application.injector().inject(this)

        // Pages are built before the saved tab is restored, so the restore checks against the real
        // list, including Create when it is enabled.
        refreshUIState()
        getIndexOfLastSessionSelectedPage()

        // Each subscription is kept in disposables so that onCleared can stop it, and every
        // callback switches to the main thread before it touches state.
        disposables.addAll(
            bus
                .queue(EventQueues.AUTH_STATUS_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe {
                    // A login change affects the user, the unread flag and whether Create is
                    // offered, so all three are refreshed.
                    updateMenuLoginOptions()
                    updateNotificationsMenuIcon()
                    updatePages()
                },
            bus
                .queue(EventQueues.NOTIFICATION_STATE_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .observeOn(RxSchedulers.mainThread())
                .subscribe {
                    updateNotificationsMenuIcon()
                },
            bus
                .queue(EventQueues.NOTIFICATION_UNREAD_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe {
                    updateNotificationsMenuIcon()
                },
            bus
                .queue(ListeningEventQueues.PLAYBACK_STATE_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe {
                    updateShowMiniPlayerState()
                },
            bus
                .queue(EventQueues.REMOTE_CONFIG_UPDATED)
                .observeOn(RxSchedulers.mainThread())
                .subscribe {
                    // Remote config decides whether Create is available, so only the page list is
                    // rebuilt.
                    updatePages()
                }
        )
    }

    /**
     * On Clear
     */
    override fun onCleared() {
        // Disposes the bus subscriptions so that their callbacks stop updating this state once the
        // ViewModel is gone.
        disposables.clear()

        super.onCleared()
    }

    /**
     * Handle view interactions
     */
    fun handle(action: MainViewAction) {
        when (action) {
            is MainViewAction.OpenNotifications -> {
                openNotifications(action.context)
            }

            is MainViewAction.OpenUserProfile -> {
                openUserProfile(action.context)
            }

            is MainViewAction.OpenSettings -> {
                openSettings(action.context)
            }
        }
    }

    /**
     * Process the main page deeplink
     */
    fun processMainPageDeeplink(intent: Intent) {
        // No extra means no change. An extra that is not an exact MainPage name is ignored.
        val route = intent.getStringExtra("content") ?: return
        // The match is passed to setSelectedPage as it is and is not checked against pageItems.
        val page = MainPage.values().firstOrNull { it.name == route } ?: return

        setSelectedPage(page)
    }

    /**
     * Update the ui state
     */
    private fun refreshUIState() {
        updateMenuLoginOptions()
        updateNotificationsMenuIcon()
        updateShowMiniPlayerState()
        updatePages()
    }

    /**
     * Func Update menu available login options in menu items
     */
    private fun updateMenuLoginOptions() {
        _uiState.update {
            // Reads the user from UserManager on each call; null means logged out.
            it.copy(loggedUser = userManager.getLoggedUser())
        }
    }

    /**
     * Func Update notifications item menu icon
     */
    private fun updateNotificationsMenuIcon() {
        // Also refreshes loggedUser, so the unread flag and the user it belongs to change
        // together.
        _uiState.update {
            it.copy(
                loggedUser = userManager.getLoggedUser(),
                hasUnreadNotifications = notificationsManager.getUnreadCount() > 0
            )
        }
    }

    /**
     * Func Update show mini player state
     */
    private fun updateShowMiniPlayerState() {
        // The mini player shows for every playback state other than NONE.
        _uiState.update {
            it.copy(
                showMiniPlayer = playbackManager.getState() != PlaybackManager.State.NONE
            )
        }
    }

    /**
     * Open notifications
     */
    private fun openNotifications(context: Context) {
        NavigationHelper.openNotifications(context)
    }

    /**
     * Open the logged user profile
     */
    private fun openUserProfile(context: Context) {
        // Does nothing when no user is logged in.
        val user = userManager.getLoggedUser() ?: return

        NavigationHelper.openUser(context, user)
    }

    /**
     * Open settings
     */
    private fun openSettings(context: Context) {
        NavigationHelper.openSettings(context)
    }

    /**
     * Func Get last selected page. It could be the one saved in preferences or
     * if is not possible gets the first in the list of the availables
     */
    fun getIndexOfLastSessionSelectedPage() {
        // When nothing was saved, falls back to the current selectedPage name, which right after
        // construction is Discover.
        val lastPageSaved =
            preferencesManager.getMainPageTabSelection() ?: _uiState.value.selectedPage.name
        try {
            // valueOf throws for a name that matches no MainPage constant; the catch logs the
            // error and leaves the state unchanged.
            var page = MainPage.valueOf(lastPageSaved)
            // A saved page that is no longer offered falls back to the first entry. For example,
            // saved Create with Create disabled gives pageItems Discover, Library, Search, so
            // Discover is chosen. first() depends on pageItems never being empty, and updatePages
            // always adds three fixed entries.
            if (_uiState.value.pageItems.contains(page).not()) {
                page = _uiState.value.pageItems.first()
            }
            _uiState.update {
                it.copy(
                    lastSessionSelectedPage = page
                )
            }

            // Besides updating the state, this also emits ScrollToSelectedPage.
            setSelectedPage(page)
        } catch (e: Exception) {
            logger.error(e.localizedMessage)
        }
    }

    /**
     * Func Save the current selected page
     */
    fun saveLastSelectedPage() {
        // Stores the enum name, the form that getIndexOfLastSessionSelectedPage parses back with
        // valueOf.
        preferencesManager.setMainPageTabSelection(_uiState.value.selectedPage.name)
    }

    /**
     * Func Get the index of a tab using its page name
     */
    fun getIndexOfPage(page: MainPage): Int {
        // Returns -1 when the page is not in pageItems, for example Create while it is disabled.
        return _uiState.value.pageItems.indexOf(page)
    }

    /**
     * Func Set the current selected page
     */
    fun setSelectedPage(page: MainPage) {
        // The state is updated before the scroll action is sent, so a collector reacting to the
        // action reads the new selectedPage.
        _uiState.update {
            it.copy(
                selectedPage = page
            )
        }

        // emit suspends, so it needs a coroutine; if no collector is active at that moment, as
        // during init, the action is lost.
        viewModelScope.launch {
            _uiActions.emit(MainUIAction.ScrollToSelectedPage)
        }
    }

    /**
     * Check the available pages in Ui
     */
    fun updatePages() {
        // Evaluated once outside update, so the remote-config lookup is not repeated if update
        // retries its lambda.
        val enabledCreateForUser =
            remoteConfigManager.isCreateEnabledForUser(userManager.getLoggedUserId())

        _uiState.update {
            it.copy(
                pageItems = buildList {
                    add(MainPage.Discover)
                    add(MainPage.Library)
                    add(MainPage.Search)

                    // Create is appended last, so Discover, Library and Search keep indices 0 to
                    // 2, and Create, when present, is at 3.
                    if (enabledCreateForUser) {
                        add(MainPage.Create)
                    }
                }
            )
        }
    }

    /**
     * Func Set a pending error dialog to notify the user
     */
    fun showPendingErrorDialog(title: Int, text: Int) {
        // The title and text ints are passed through unchanged for the view to use.
        _uiState.update {
            it.copy(
                showPendingErrorDialog = true,
                pendingErrorDialogTitle = title,
                pendingErrorDialogText = text
            )
        }
    }

    /**
     * Func Clear the pending error dialog and reset its data
     */
    fun clearPendingErrorDialog() {
        // Resets the dialog fields to the same values that MainViewState.empty uses.
        _uiState.update {
            it.copy(
                showPendingErrorDialog = false,
                pendingErrorDialogTitle = 0,
                pendingErrorDialogText = 0
            )
        }
    }
}
