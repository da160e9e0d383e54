/*
 * Renders SingleCheckboxDialogContent with app string resources for its title, message, checkbox,
 * confirm and cancel labels, passing resource ids rather than resolved text.
 */
package com.telmezo.android.radio.ui.views

import androidx.compose.runtime.Composable
import com.telmezo.android.R

@Composable
fun SingleCheckboxDialogSample() {
    SingleCheckboxDialogContent(
        titleRes = R.string.autodownload_newfavorite_dialog_title,
        messageRes = R.string.autodownload_newfavorite_dialog_note,
        checkboxTextRes = R.string.settings_action_remember,
        confirmTextRes = R.string.action_autodownload_enable,
        cancelTextRes = R.string.action_autodownload_decline,
        onDismissRequest = { },
        onConfirm = { },
        onCancel = { },
    )
}
