/*
 * One-shot event the login view model emits to request an error toast.
 */
package com.telmezo.android.radio.auth

enum class AuthLoginUIAction {
    ShowErrorToast
}
