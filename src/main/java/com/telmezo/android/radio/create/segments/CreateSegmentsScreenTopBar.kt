/*
 * Draws the segments screen's app bar. The caller keeps the open or closed state of the menu and
 * passes it in as menuOpen plus setMenuOpen. Every menu item closes the menu first. It then either
 * raises a caller flag (background audio, clear) or sends an action to the view model's handle
 * method (help, jumping to another section). The list of sections to jump to is rebuilt from
 * uiState each time the menu composes.
 */
package com.telmezo.android.radio.create.segments

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController
import com.telmezo.android.R

/**
 * Top bar of the segments screen: back to the sections, the section name, and a menu with the
 * background audio, clearing the section, help, and the other sections of the episode to jump to.
 */
@Composable
internal fun CreateSegmentsScreenTopBar(
    navController: NavHostController,
    model: CreateSegmentsViewModel,
    uiState: CreateSegmentsViewState,
    menuOpen: Boolean,
    setMenuOpen: (Boolean) -> Unit,
    context: Context,
    showBackgroundAudio: (Boolean) -> Unit,
    showClear: (Boolean) -> Unit,
) {
    TopAppBar(
        title = { Text(uiState.section.name) },
        navigationIcon = {
            IconButton(onClick = { navController.navigateUp() }) {
                // Back pops the nav graph to the previous destination, so it returns to the
                // sections screen without finishing the activity.
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.common_back_button))
            }
        },
        actions = {
            Box {
                // This only asks to open the menu; the menu appears once the caller passes
                // menuOpen back as true.
                IconButton(onClick = { setMenuOpen(true) }) {
                    Icon(Icons.Default.MoreVert, contentDescription = stringResource(R.string.creation_segmentsview_menu_more_options_content_description))
                }
                DropdownMenu(expanded = menuOpen, onDismissRequest = { setMenuOpen(false) }) {
                    DropdownMenuItem(
                        text = { Text(stringResource(R.string.create_background_audio_title)) },
                        onClick = { setMenuOpen(false); showBackgroundAudio(true) },
                    )
                    // Background audio and clear only raise caller flags, and the caller draws the
                    // sheets or dialogs those flags open.
                    DropdownMenuItem(
                        text = { Text(stringResource(R.string.creation_segmentsview_menu_clear)) },
                        onClick = { setMenuOpen(false); showClear(true) },
                    )
                    // The context travels inside the GetHelp action so that the view model
                    // receives it at the moment of the tap.
                    DropdownMenuItem(
                        text = { Text(stringResource(R.string.settings_action_help_title)) },
                        onClick = { setMenuOpen(false); model.handle(CreateSegmentsViewAction.GetHelp(context)) },
                    )
                    // The divider separates the fixed actions from the list of sections that
                    // follows.
                    HorizontalDivider()
                    // Filtering by id leaves out the open section, so an episode with only one
                    // section shows nothing after the divider. Each remaining item passes the nav
                    // controller and that section's id to OpenSection.
                    uiState.episode.sections.filter { it.id != uiState.section.id }.forEach { section ->
                        DropdownMenuItem(
                            text = { Text(section.name) },
                            onClick = { setMenuOpen(false); model.handle(CreateSegmentsViewAction.OpenSection(navController, section.id)) },
                        )
                    }
                }
            }
        },
        colors = TopAppBarDefaults.topAppBarColors().copy(containerColor = MaterialTheme.colorScheme.background),
    )
}
