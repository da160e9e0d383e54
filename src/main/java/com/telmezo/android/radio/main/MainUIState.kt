/*
 * Holds the immutable state of the main screen: the tab list and the selected tab, the app bar
 * menu, the logged user, the mini player and a pending error dialog.
 */
package com.telmezo.android.radio.main

import androidx.annotation.StringRes
import com.telmezo.data.models.User

data class MainUIState(
    val pageItems: List<MainPage> = listOf(
        MainPage.Discover,
        MainPage.Library,
        MainPage.Settings
    ),
    val lastSessionSelectedPage: MainPage = MainPage.Discover,
    val selectedPage: MainPage = MainPage.Discover,
    val isAppBarMenuExpanded: Boolean = false,
    val loggedUser: User? = null,
    val hasUnreadNotifications: Boolean = false,
    val showMiniPlayer: Boolean = false,
    val showPendingErrorDialog: Boolean = false,
    @StringRes val pendingErrorDialogTitle: Int = 0,
    @StringRes val pendingErrorDialogText: Int = 0
) {
    val isUserLoggedIn: Boolean
        get() = loggedUser != null

    /**
     * Derived from loggedUser just like isUserLoggedIn, so the notifications icon shows exactly
     * when a user is logged in.
     */
    val showNotificationsMenuIcon: Boolean
        get() = loggedUser != null
}
