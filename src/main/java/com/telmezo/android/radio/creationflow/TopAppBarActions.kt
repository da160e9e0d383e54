/*
 * Draws an overflow icon whose dropdown menu offers three choices: reorder sections, change
 * template, and toggle crossfade. The caller owns both pieces of state. menuExpanded decides
 * whether the menu is open, and showChangeTemplateDialog only raises a flag, so the dialog itself
 * must be drawn elsewhere. Each item closes the menu first and then acts. The crossfade item reads
 * uiState both to choose its new value and to pick its checkbox icon.
 */
package com.telmezo.android.radio.creationflow

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CheckBox
import androidx.compose.material.icons.rounded.CheckBoxOutlineBlank
import androidx.compose.material.icons.rounded.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment

class TopAppBarActions(
    private val menuExpanded: MutableState<Boolean>,
    private val showChangeTemplateDialog: MutableState<Boolean>,
    private val viewModel: CreationSectionsViewModel,
    private val uiState: State<CreationSectionsUIState>,
) {

    @Composable
    operator fun invoke(scope: RowScope) {
        // TopStart alignment keeps the dropdown anchored to the icon button inside this box.
        Box(contentAlignment = Alignment.TopStart) {
            IconButton(onClick = { menuExpanded.value = true }) { Icon(Icons.Rounded.MoreVert, contentDescription = null) }
            // Dismissing by an outside tap or back press resets menuExpanded, so the button can
            // open the menu again.
            DropdownMenu(expanded = menuExpanded.value, onDismissRequest = { menuExpanded.value = false }) {
                DropdownMenuItem(text = { Text("Reorder sections") }, onClick = {
                    menuExpanded.value = false
                    viewModel.setReorderSections(true)
                })
                DropdownMenuItem(text = { Text("Change template") }, onClick = {
                    menuExpanded.value = false
                    showChangeTemplateDialog.value = true
                })
                DropdownMenuItem(
                    text = { Text("Crossfade") },
                    onClick = {
                        menuExpanded.value = false
                        viewModel.setIsCrossfadeEnabled(!uiState.value.isCrossfadeEnabled)
                    },
                    trailingIcon = {
                        Icon(
                            if (uiState.value.isCrossfadeEnabled) Icons.Rounded.CheckBox else Icons.Rounded.CheckBoxOutlineBlank,
                            contentDescription = null
                        )
                    })
            }
        }
    }
}
