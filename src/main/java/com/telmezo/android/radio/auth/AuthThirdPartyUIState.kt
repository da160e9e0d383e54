/*
 * Holds the screen state of a third-party sign-in flow: loading, account details, visible buttons,
 * terms agreement and error dialog, defaulting to hidden or empty.
 */
package com.telmezo.android.radio.auth

/**
 * Only authType lacks a default.
 */
data class AuthThirdPartyUIState(
    val authType: AuthThirdPartyViewModel.ThirdParty,
    val isLoading: Boolean = false,
    val accountName: String = "",
    val accountProfilePictureUrl: String? = null,
    val showLoginButton: Boolean = false,
    val showContinueButton: Boolean = false,
    val showChangeUserButton: Boolean = false,
    val showTos: Boolean = false,
    val tosAgreed: Boolean = false,
    val showTosAgreedError: Boolean = false,
    val showErrorDialog: Boolean = false,
    val errorDialogMessage: Int = 0,
    val authError: String? = null
)
