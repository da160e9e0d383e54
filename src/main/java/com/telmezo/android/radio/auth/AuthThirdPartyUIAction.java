/*
 * UI actions a third-party sign-in can ask for; here only an error toast.
 */
package com.telmezo.android.radio.auth;

public enum AuthThirdPartyUIAction {
    ShowErrorToast,
}
