/*
 * Shows a per-segment overflow menu: an icon button opens a dropdown whose entries either send a
 * CreateSegmentsViewAction for this segment to the caller's handler right away (Duplicate, Edit)
 * or open a dialog first (Rename, Delete). Three remembered booleans hold the UI state, one each
 * for the menu, the rename dialog and the delete dialog. Every entry closes the menu before doing
 * anything else. The dialogs are composed outside the Box, so they stay visible after the menu
 * closes, and an action only reaches the handler when a dialog is confirmed.
 */
package com.telmezo.android.radio.create.segments

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

import com.telmezo.android.R
import com.telmezo.android.radio.create.models.ComposableSegment
import com.telmezo.android.radio.ui.views.SingleTextFieldDialogContent
import com.telmezo.android.radio.ui.views.TelmezoAlertDialog
import com.telmezo.android.radio.ui.views.TertiaryIconButton

@Composable
fun CreateSegmentMenuView(
    navController: NavHostController,
    segment: ComposableSegment,
    handler: (CreateSegmentsViewAction) -> Unit
) {
    // Read here during composition because the onConfirm lambda later runs outside composition,
    // where LocalContext.current cannot be read; it is handed to RenameSegment.
    val context = LocalContext.current

    // These flags use remember, not rememberSaveable, so an open menu or dialog is lost on
    // configuration change.
    var menuExpanded by remember { mutableStateOf(false) }
    var showRenameDialog by remember { mutableStateOf(false) }
    var showDeleteDialog by remember { mutableStateOf(false) }

    // DropdownMenu places itself relative to its parent layout, so wrapping it with the button in
    // this Box anchors the popup to the button.
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart
    ) {
        TertiaryIconButton(
            icon = ImageVector.vectorResource(id = R.drawable.verticaldots_solid_24),
            onClick = { menuExpanded = true }
        )

        // onDismissRequest fires on an outside tap or back press and only closes the menu, sending
        // no action.
        DropdownMenu(
            expanded = menuExpanded,
            onDismissRequest = { menuExpanded = false },
        ) {
            DropdownMenuItem(
                text = { Text("Preview") },
                onClick = {
                    menuExpanded = false
                },
                trailingIcon = {
                    Icon(painter = painterResource(R.drawable.sound_solid_24), contentDescription = null)
                }
            )
            // Rename does not call the handler itself; it swaps the open menu for the rename
            // dialog, which sends the action on confirm.
            DropdownMenuItem(
                text = { Text("Rename") },
                onClick = {
                    menuExpanded = false
                    showRenameDialog = true
                },
                trailingIcon = {
                    Icon(painter = painterResource(R.drawable.editpen_solid_24), contentDescription = null)
                }
            )
            // Duplicate is sent at once, with no confirmation step.
            DropdownMenuItem(
                text = { Text("Duplicate") },
                onClick = {
                    menuExpanded = false
                    handler(CreateSegmentsViewAction.DuplicateSegment(segment.id))
                },
                trailingIcon = {
                    Icon(painter = painterResource(R.drawable.aroundarrow_solid_24), contentDescription = null)
                }
            )
            // The navController is passed along with the id, so any navigation is left to whoever
            // handles the action.
            DropdownMenuItem(
                text = { Text("Edit") },
                onClick = {
                    menuExpanded = false
                    handler(CreateSegmentsViewAction.EditSegment(navController, segment.id))
                },
                trailingIcon = {
                    Icon(painter = painterResource(R.drawable.settings_solid_24), contentDescription = null)
                }
            )
            // Delete only opens a confirmation dialog; nothing is sent from the menu itself.
            DropdownMenuItem(
                text = { Text("Delete") },
                onClick = {
                    menuExpanded = false
                    showDeleteDialog = true
                },
                trailingIcon = {
                    Icon(painter = painterResource(R.drawable.delete_solid_24), contentDescription = null)
                }
            )
        }
    }

    if (showRenameDialog) {
        // The field starts with the current segment.name; confirming closes the dialog and then
        // sends the edited text, while cancel and dismiss just close it without calling the
        // handler.
        SingleTextFieldDialogContent(
            title = stringResource(R.string.create_rename_segment_dialog_title),
            supportingText = stringResource(R.string.create_rename_segment_dialog_message),
            hint = stringResource(R.string.create_rename_segment_dialog_hint),
            initialText = segment.name,
            options = KeyboardOptions(
                capitalization = KeyboardCapitalization.Sentences,
                keyboardType = KeyboardType.Text
            ),
            confirmButtonString = stringResource(android.R.string.ok),
            cancelButtonString = stringResource(android.R.string.cancel),
            onConfirm = { text ->
                showRenameDialog = false
                handler(
                    CreateSegmentsViewAction.RenameSegment(
                        context,
                        segment.id,
                        text
                    )
                )
            },
            onCancel = { showRenameDialog = false },
            onDismissRequest = { showRenameDialog = false }
        )
    }

    if (showDeleteDialog) {
        // The message is formatted with segment.name; only onConfirmation sends DeleteSegment, and
        // dismissing leaves the segment untouched.
        TelmezoAlertDialog(
            dialogTitle = stringResource(R.string.create_delete_segment_dialog_title),
            dialogText = stringResource(R.string.create_delete_segment_dialog_message, segment.name),
            confirmButtonText = stringResource(R.string.action_delete),
            dismissButtonText = stringResource(android.R.string.cancel),
            onDismissRequest = { showDeleteDialog = false },
            onConfirmation = {
                showDeleteDialog = false
                handler(CreateSegmentsViewAction.DeleteSegment(segment.id))
            }
        )
    }
}
