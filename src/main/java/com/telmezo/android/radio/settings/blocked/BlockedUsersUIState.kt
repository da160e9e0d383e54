/*
 * Tracks whether the unblock confirmation dialog is visible; it is hidden by default.
 */
package com.telmezo.android.radio.settings.blocked

data class BlockedUsersUIState(
    val showUnblockDialog: Boolean = false
)
