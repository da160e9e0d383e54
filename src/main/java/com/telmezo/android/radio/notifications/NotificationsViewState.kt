package com.telmezo.android.radio.notifications

import com.telmezo.android.radio.common.banner.IHeaderViewBehaviour

/**
 * Data class that hosts the state of Notification page.
 */
data class NotificationsViewState(
        val isAppBarMenuExpanded: Boolean,
        val showHeader: IHeaderViewBehaviour?,
) {

    // Companion
    companion object {
        // Default
        val empty: NotificationsViewState = NotificationsViewState(
                isAppBarMenuExpanded = false,
                showHeader = null,
        )
    }

}
