/*
 * Screen state with an app-bar menu expanded flag and an optional header behaviour.
 */
package com.telmezo.android.radio.notifications

import com.telmezo.android.radio.common.banner.IHeaderViewBehaviour

data class NotificationsUIState (
    val isAppBarMenuExpanded: Boolean = false,

    val showHeader: IHeaderViewBehaviour? = null
)
