/*
 * Holds an immutable snapshot of the third-party sign-in screen: loading flag, account name and
 * picture, button visibility, terms agreement and error dialog state.
 */
package com.telmezo.android.radio.auth.thirdparty

/**
 * Only authType has no default, so new states start all false, empty, null or zero, and copy()
 * changes just the fields a step needs.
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
    val showTosAgreedError : Boolean = false,

    val showErrorDialog: Boolean = false,
    val errorDialogMessage: Int = 0,


    val authError: String? = null
)
