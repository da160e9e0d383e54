/*
 * Draws an overflow button for one chat message whose dropdown offers block, delete, resend and
 * report, each item shown only when the matching check on uiState passes. Four remembered flags
 * drive the UI: one for the dropdown and one for each confirmation dialog. Every item click closes
 * the dropdown first. Resend calls handler at once, while the other three raise a dialog flag, and
 * handler gets the action only when that dialog is confirmed.
 */
package com.telmezo.android.radio.chat.messages

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource

import com.telmezo.android.radio.R
import com.telmezo.android.radio.chat.ChatViewAction
import com.telmezo.android.radio.chat.ChatViewState
import com.telmezo.data.models.EpisodeMessage

/**
 * message is the target of every action sent out, uiState only decides which items appear, and
 * handler receives each ChatViewAction the user confirms.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChatMessageMenuView(
    message: EpisodeMessage,
    uiState: ChatViewState,
    handler: (ChatViewAction)->Unit) {

    // remember keeps these flags across recompositions for this call site, and they fall back to
    // false once the composable leaves composition.
    var menuExpanded by remember { mutableStateOf(false) }
    // Each dialog has its own flag, so the dialog blocks below decide what is visible on their
    // own, separately from the dropdown.
    var showBlockDialog by remember { mutableStateOf(false) }
    var showDeleteDialog by remember { mutableStateOf(false) }
    var showReportDialog by remember { mutableStateOf(false) }

    // The button only opens the menu; it closes through onDismissRequest or through an item click.
    IconButton(onClick = { menuExpanded = true }) {
        Icon(Icons.Default.MoreVert, contentDescription = "menu")

        // The menu is anchored to the icon button
        DropdownMenu(
            expanded = menuExpanded,
            onDismissRequest = { menuExpanded = false }) {

            // Block the user
            if (uiState.canBan(message, false)) {
                // canBan is asked here with false and again further down with true, so the block
                // item can sit above or below Resend depending on which check passes, and it shows
                // twice if both do.
                DropdownMenuItem(
                    text = {
                        Text(stringResource(id = R.string.chat_block_user))
                    },
                    onClick = {
                        menuExpanded = false
                        showBlockDialog = true
                    }
                )
            }

            // Delete the message
            if (uiState.canDelete(message, false)) {
                // canDelete uses the same false/true split as canBan, with the same effect on the
                // item's position.
                DropdownMenuItem(
                    text = {
                        Text(stringResource(id = R.string.chat_message_delete))
                    },
                    onClick = {
                        menuExpanded = false
                        showDeleteDialog = true
                    }
                )
            }

            // Resend the message
            if (uiState.canResend(message)) {
                // Resend skips confirmation and sends the action straight to handler.
                DropdownMenuItem(
                    text = {
                        Text(stringResource(id = R.string.chat_message_resend))
                    },
                    onClick = {
                        menuExpanded = false
                        handler(ChatViewAction.RetrySendMessage(message))
                    }
                )
            }

            // Block the user
            if (uiState.canBan(message, true)) {
                // This is the true variant of the canBan check; it opens the same block dialog as
                // the earlier item.
                DropdownMenuItem(
                    text = {
                        Text(stringResource(id = R.string.chat_block_user))
                    },
                    onClick = {
                        menuExpanded = false
                        showBlockDialog = true
                    }
                )
            }

            // Delete the message
            if (uiState.canDelete(message, true)) {
                // This is the true variant of canDelete and raises the same delete dialog flag.
                DropdownMenuItem(
                    text = {
                        Text(stringResource(id = R.string.chat_message_delete))
                    },
                    onClick = {
                        menuExpanded = false
                        showDeleteDialog = true
                    }
                )
            }

            // Report the message
            if (uiState.canReport(message)) {
                // Report is the last item and only raises its dialog; nothing is sent until it is
                // confirmed.
                DropdownMenuItem(
                    text = {
                        Text(stringResource(id = R.string.chat_message_report))
                    },
                    onClick = {
                        menuExpanded = false
                        showReportDialog = true
                    }
                )
            }
        }
    }

    // Block user confirm dialog
    if (showBlockDialog) {
        // The dialogs sit outside the IconButton, so they render from their flags even after the
        // dropdown has collapsed.
        AlertDialog(
            onDismissRequest = {
                showBlockDialog = false
            },
            text = {
                Text(stringResource(id = R.string.chat_block_dialog_message))
            },
            confirmButton = {
                TextButton(
                    { 
                        // The flag is cleared before handler runs, so the dialog closes on the
                        // next recomposition whatever the handler does.
                        showBlockDialog = false
                        handler(ChatViewAction.BlockUser(message))
                    }) {
                    Text(stringResource(id = R.string.action_block))
                }
            },
            dismissButton = {
                TextButton(
                    { 
                        // Cancel and outside dismissal both just clear the flag and never call
                        // handler.
                        showBlockDialog = false
                    }) {
                    Text(stringResource(id = R.string.action_cancel))
                }
            }
        )
    }

    // Delete message confirm dialog
    if (showDeleteDialog) {
        // This works like the block dialog; only confirming sends DeleteMessage.
        AlertDialog(
            onDismissRequest = {
                showDeleteDialog = false
            },
            text = {
                Text(stringResource(id = R.string.chat_message_delete_dialog_message))
            },
            confirmButton = {
                TextButton(
                    { 
                        showDeleteDialog = false
                        // handler receives the same message instance this menu was built for.
                        handler(ChatViewAction.DeleteMessage(message))
                    }) {
                    Text(stringResource(id = R.string.action_delete))
                }
            },
            dismissButton = {
                TextButton(
                    { 
                        showDeleteDialog = false
                    }) {
                    Text(stringResource(id = R.string.action_cancel))
                }
            }
        )
    }

    // Report message confirm dialog
    if (showReportDialog) {
        // The report dialog follows the same pattern, and ReportMessage is sent only on confirm.
        AlertDialog(
            onDismissRequest = {
                showReportDialog = false
            },
            text = {
                Text(stringResource(id = R.string.chat_message_report_dialog_message))
            },
            confirmButton = {
                TextButton(
                    { 
                        showReportDialog = false
                        handler(ChatViewAction.ReportMessage(message))
                    }) {
                    Text(stringResource(id = R.string.action_report))
                }
            },
            dismissButton = {
                TextButton(
                    { 
                        // Cancelling leaves no trace, and the menu can be opened again to retry.
                        showReportDialog = false
                    }) {
                    Text(stringResource(id = R.string.action_cancel))
                }
            }
        )
    }
}
