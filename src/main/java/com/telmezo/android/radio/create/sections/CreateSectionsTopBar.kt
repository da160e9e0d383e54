/*
 * Draws the sections screen's app bar from flags that the caller owns. The three MutableState
 * values are read and written here, while the rename and delete dialogs they control are drawn by
 * the caller. Each menu item closes the menu before it raises its dialog flag, so the menu is
 * never left open behind a dialog.
 */
package com.telmezo.android.radio.create.sections

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.telmezo.android.R
import com.telmezo.android.radio.common.BaseActivity

/**
 * Top bar of the sections screen: back closes the editor, the title is the draft name, and the
 * menu opens the rename and delete dialogs of the screen.
 */
@Composable
internal fun CreateSectionsTopBar(
    context: Context,
    uiState: CreateSectionsViewState,
    baseActivity: BaseActivity?,
    showMenu: MutableState<Boolean>,
    showRenameDialog: MutableState<Boolean>,
    showDeleteDialog: MutableState<Boolean>,
) {
    // The title is recomputed from uiState on every recomposition, so a rename appears as soon as
    // the caller passes the new state.
    TopAppBar(
        title = { Text(uiState.episode.displayName(context)) },
        navigationIcon = {
            IconButton(onClick = { baseActivity?.finish() }) {
                // The back arrow calls finish on the activity rather than popping a navigation
                // entry, so the whole editor closes; with a null baseActivity the tap does
                // nothing.
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.common_back_button))
            }
        },
        actions = {
            Box {
                // This only sets the shared flag, and the DropdownMenu below reads the same flag;
                // putting both in one Box anchors the menu to this button.
                IconButton(onClick = { showMenu.value = true }) {
                    Icon(Icons.Default.MoreVert, contentDescription = stringResource(R.string.list_action_more))
                }
                // Tapping outside the menu or pressing back clears the menu flag and leaves both
                // dialog flags unchanged.
                DropdownMenu(expanded = showMenu.value, onDismissRequest = { showMenu.value = false }) {
                    // Rename and delete follow the same order: hide the menu first, then raise the
                    // dialog flag that the screen watches.
                    DropdownMenuItem(
                        text = { Text(stringResource(R.string.action_rename)) },
                        onClick = {
                            showMenu.value = false
                            showRenameDialog.value = true
                        },
                    )
                    DropdownMenuItem(
                        text = { Text(stringResource(R.string.action_delete)) },
                        onClick = {
                            showMenu.value = false
                            showDeleteDialog.value = true
                        },
                    )
                }
            }
        },
        colors = TopAppBarDefaults.topAppBarColors().copy(containerColor = MaterialTheme.colorScheme.background),
    )
}
