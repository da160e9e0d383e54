/*
 * Builds the overflow menu for the segments screen's top bar. The caller owns all the MutableState
 * flags. This code sets menuExpanded to open or close the menu. The clear, rename and delete
 * entries each raise one of three dialog flags and leave the dialogs themselves to the caller.
 * Only the reorder entry acts on the view model directly.
 */
package com.telmezo.android.radio.creationflow

import androidx.compose.foundation.layout.Box
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import com.telmezo.android.radio.R

/**
 * Each item sets menuExpanded to false in its click handler, so picking any entry also dismisses
 * the menu.
 */
@Composable
fun CreationSegmentsTopAppBarActions(
    menuExpanded: MutableState<Boolean>,
    showClearDialog: MutableState<Boolean>,
    showRenameDialog: MutableState<Boolean>,
    showDeleteSectionDialog: MutableState<Boolean>,
    viewModel: CreationSegmentsViewModel) {
    // Wrapping both in a Box anchors the DropdownMenu to the icon button, so the menu opens beside
    // it.
    Box(contentAlignment = Alignment.TopStart) {
        IconButton(onClick = { menuExpanded.value = true }) {
            Icon(
                Icons.Default.MoreVert,
                contentDescription = stringResource(R.string.creation_segmentsview_menu_more_options_content_description)
            )
        }

        // Tapping outside or pressing back calls onDismissRequest, which only closes the menu and
        // raises no dialog.
        DropdownMenu(
            expanded = menuExpanded.value,
            onDismissRequest = { menuExpanded.value = false }
        ) {
            // Reorder switches the view model into reorder mode at once, with no confirmation
            // step.
            DropdownMenuItem(
                text = { Text(stringResource(R.string.creation_segmentsview_menu_reorder)) },
                onClick = {
                    menuExpanded.value = false
                    viewModel.setReorderSegments(true)
                }
            )
            // Clear only sets a flag. Nothing is cleared until the caller's dialog acts on it.
            DropdownMenuItem(
                text = { Text(stringResource(R.string.creation_segmentsview_menu_clear)) },
                onClick = {
                    menuExpanded.value = false
                    showClearDialog.value = true
                }
            )
            // Rename likewise only raises showRenameDialog for the caller to handle.
            DropdownMenuItem(
                text = { Text(stringResource(R.string.creation_segmentsview_menu_rename)) },
                onClick = {
                    menuExpanded.value = false
                    showRenameDialog.value = true
                }
            )
            // Delete raises showDeleteSectionDialog. Any removal is left to the caller's dialog.
            DropdownMenuItem(
                text = { Text(stringResource(R.string.creation_segmentsview_menu_delete)) },
                onClick = {
                    menuExpanded.value = false
                    showDeleteSectionDialog.value = true
                }
            )
        }
    }
}
