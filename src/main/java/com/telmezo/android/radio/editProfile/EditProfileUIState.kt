/*
 * Holds an immutable snapshot of the edit-profile screen. It covers the loading flag, the name and
 * description text, the stored picture URL next to a newly picked image kept as both Uri and File,
 * the length limits and the general and per-field error messages.
 */
package com.telmezo.android.radio.editProfile

import android.net.Uri
import java.io.File

data class EditProfileUIState (
    val isLoading:Boolean,
    val fullname: String,
    val description: String,
    val profilePictureUrl: String?,
    val selectedProfilePictureUri: Uri?,
    val selectedProfilePictureFile: File?,
    val fullnameMaxLegth: Int,
    val descriptionMaxLegth: Int,
    val editError: String?,
    val fullnameError: String?,
    val descriptionError: String?
) {
    companion object {
        /**
         * This is the starting state, with blank text, no picture and no errors, and limits of 30
         * characters for the name and 180 for the description.
         */
        val empty = EditProfileUIState(
            isLoading = false,
            fullname = "",
            description = "",
            profilePictureUrl = null,
            selectedProfilePictureUri = null,
            selectedProfilePictureFile = null,
            fullnameMaxLegth = 30,
            descriptionMaxLegth = 180,
            editError = null,
            fullnameError = null,
            descriptionError = null
        )

        /**
         * Sample state with a placeholder name and description and otherwise the same values as
         * empty.
         */
        val demo = EditProfileUIState(
            isLoading = false,
            fullname = "Jordan",
            description = "I'm Batman",
            profilePictureUrl = null,
            selectedProfilePictureUri = null,
            selectedProfilePictureFile = null,
            fullnameMaxLegth = 30,
            descriptionMaxLegth = 180,
            editError = null,
            fullnameError = null,
            descriptionError = null
        )
    }
}
