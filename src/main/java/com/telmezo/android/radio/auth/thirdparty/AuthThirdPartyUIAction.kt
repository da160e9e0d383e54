/*
 * Defines the one-off UI actions for third-party sign-in; its single value is an error toast.
 */
package com.telmezo.android.radio.auth.thirdparty

enum class AuthThirdPartyUIAction {
    ShowErrorToast
}
