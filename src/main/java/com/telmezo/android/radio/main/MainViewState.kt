/*
 * Immutable snapshot of the main screen, which MainViewModel replaces through copy on every
 * change.
 */
package com.telmezo.android.radio.main

import com.telmezo.data.models.User

data class MainViewState(
    val pageItems: List<MainPage>,
    val lastSessionSelectedPage: MainPage,
    val selectedPage: MainPage,
    val loggedUser: User?,
    val hasUnreadNotifications: Boolean,
    val showMiniPlayer: Boolean,
    val showPendingErrorDialog: Boolean,
    val pendingErrorDialogTitle: Int,
    val pendingErrorDialogText: Int
) {
    fun isUserLoggedIn(): Boolean {
        return loggedUser != null
    }

    /**
     * Computed from loggedUser rather than stored, so it always matches the login state in every
     * copy.
     */
    val showNotificationsMenuIcon: Boolean
        get() = isUserLoggedIn()

    companion object {
        // Logged-out starting state: Create is absent, Discover is selected and the dialog ids are
        // 0.
        val empty = MainViewState(
            pageItems = listOf(
                MainPage.Discover,
                MainPage.Library,
                MainPage.Search
            ),
            lastSessionSelectedPage = MainPage.Discover,
            selectedPage = MainPage.Discover,
            loggedUser = null,
            hasUnreadNotifications = false,
            showMiniPlayer = false,
            showPendingErrorDialog = false,
            pendingErrorDialogTitle = 0,
            pendingErrorDialogText = 0
        )
    }
}
