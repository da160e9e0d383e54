/*
 * Supplies fixed content for the what's new dialog, keyed to one version code.
 */
package com.telmezo.android.radio.dialogs.whatsnew

import com.telmezo.android.R
import com.telmezo.android.radio.dialogs.DialogLayoutModel

/**
 * The "what's new" dialog of the version it is shown on.
 */
object WhatsNewDialogLayoutModel : DialogLayoutModel {
    const val versionCodeToShowOn = 1323

    /**
     * Built from the version code, giving whats_new_1323, so a new version code gives a new
     * identifier.
     */
    override val identifier = "whats_new_$versionCodeToShowOn"
    override val headerEmoji = "\uD83C\uDF89"
    override val dialogTitle = R.string.whats_new_title
    override val dialogMessage = R.string.whats_new_message
    override val actionButtonText = 0
    override val dismissButtonText = R.string.whats_new_dismiss
}
