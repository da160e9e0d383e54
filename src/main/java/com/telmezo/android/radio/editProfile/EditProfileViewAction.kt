/*
 * The user actions sent from the edit-profile view: change the picture, edit the name or
 * biography, or save.
 */
package com.telmezo.android.radio.editProfile

sealed class EditProfileViewAction {
    object UpdateProfilePicture : EditProfileViewAction()
    data class UpdateFullname(val fullname: String) : EditProfileViewAction()
    data class UpdateBiography(val biography: String) : EditProfileViewAction()
    object SaveUserDetails : EditProfileViewAction()
}
