/*
 * One-shot sign-up screen action; its only value requests an error toast.
 */
package com.telmezo.android.radio.auth

enum class AuthSignUpUIAction {
    ShowErrorToast
}
