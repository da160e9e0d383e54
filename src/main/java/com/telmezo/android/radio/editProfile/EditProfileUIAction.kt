/*
 * The actions for the edit-profile screen; the only one requests an error toast.
 */
package com.telmezo.android.radio.editProfile

enum class EditProfileUIAction {
    ShowErrorToast
}
