/*
 * Shows a "more" button that opens a dropdown with Rename, Edit audio and Delete items. The caller
 * owns every flag: menuExpanded controls whether the menu is open, and the two dialog flags are
 * only set to true here, so the caller must show those dialogs and reset the flags.
 */
package com.telmezo.android.radio.creationflow

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Box
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreHoriz
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment

import com.telmezo.android.radio.ui.views.TertiaryIconButton

@Composable
fun AnimatedVisibilityScope.MoreMenuContent(
    menuExpanded: MutableState<Boolean>,
    showRenameDialog: MutableState<Boolean>,
    onEditClick: () -> Unit,
    showDeleteDialog: MutableState<Boolean>,
) {
    Box(contentAlignment = Alignment.TopStart) {
        TertiaryIconButton(onClick = { menuExpanded.value = true }, icon = Icons.Default.MoreHoriz)
        // The menu's visibility comes only from menuExpanded, and tapping outside it just sets
        // that flag back to false.
        DropdownMenu(expanded = menuExpanded.value, onDismissRequest = { menuExpanded.value = false }) {
            // Each item closes the menu before acting, so the menu does not stay open under the
            // dialog or edit screen it triggers.
            DropdownMenuItem(
                text = { Text(text = "Rename") },
                onClick = {
                    menuExpanded.value = false
                    showRenameDialog.value = true
                },
            )
            // Unlike the other two items, editing runs a callback instead of setting a state flag.
            DropdownMenuItem(
                text = { Text(text = "Edit audio") },
                onClick = {
                    menuExpanded.value = false
                    onEditClick()
                },
            )
            DropdownMenuItem(
                text = { Text(text = "Delete") },
                onClick = {
                    menuExpanded.value = false
                    showDeleteDialog.value = true
                },
            )
        }
    }
}
