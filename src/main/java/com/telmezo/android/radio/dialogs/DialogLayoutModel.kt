/*
 * Describes a dialog's content as an identifier, a header emoji and string resource ids.
 */
package com.telmezo.android.radio.dialogs

/**
 * The content of a SimpleDialogFragment; texts are string resources, 0 meaning none.
 */
interface DialogLayoutModel {
    val identifier: String
    val headerEmoji: String
    val dialogTitle: Int
    val dialogMessage: Int
    val actionButtonText: Int
    val dismissButtonText: Int
}
