/*
 * Draws a "more actions" control whose state lives in MutableState flags owned by the caller.
 * Tapping the anchor sets menuExpanded, and the dropdown reads that flag. Each menu item clears
 * the flag, then either raises a dialog flag or calls onDuplicate. This class only writes the
 * dialog flags, so the caller must observe them and show the rename or delete dialog itself.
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
import androidx.compose.ui.res.stringResource

import com.telmezo.android.radio.R
import com.telmezo.android.radio.ui.views.TertiaryIconButton

/**
 * "More actions" anchor that opens a menu
 * (Rename / Duplicate / Delete).
 */
class MenuAnchorContent(
    private val onClick: () -> Unit,
    private val menuExpanded: MutableState<Boolean>,
    private val showRenameDialog: MutableState<Boolean>,
    private val onDuplicate: () -> Unit,
    private val showDeleteDialog: MutableState<Boolean>,
) : @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        // This button forwards taps to the supplied onClick and does not change menuExpanded.
        TertiaryIconButton(
            icon = Icons.Default.MoreHoriz,
            onClick = onClick,
        )

        // The DropdownMenu is positioned relative to this Box, which wraps only the menu-opening
        // button.
        Box(contentAlignment = Alignment.TopStart) {
            TertiaryIconButton(
                icon = Icons.Default.MoreHoriz,
                onClick = { menuExpanded.value = true },
            )

            // Dismissing with an outside tap or back press resets the flag, so the next anchor tap
            // reopens the menu.
            DropdownMenu(
                expanded = menuExpanded.value,
                onDismissRequest = { menuExpanded.value = false },
            ) {
                // Each item clears menuExpanded before its action, so the menu does not stay open
                // behind the dialog or after duplicating.
                DropdownMenuItem(
                    text = { Text(stringResource(R.string.action_rename)) },
                    onClick = {
                        menuExpanded.value = false
                        showRenameDialog.value = true
                    },
                )
                DropdownMenuItem(
                    text = { Text(stringResource(R.string.action_duplicate)) },
                    onClick = {
                        menuExpanded.value = false
                        onDuplicate()
                    },
                )
                DropdownMenuItem(
                    text = { Text(stringResource(R.string.action_delete)) },
                    onClick = {
                        menuExpanded.value = false
                        showDeleteDialog.value = true
                    },
                )
            }
        }
    }
}
