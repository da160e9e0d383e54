/*
 * Draws one section of a created episode as a swipeable card row with a play or pause toggle, the
 * section name, a duration line, a background-music marker, a playback progress ring and an
 * overflow menu. Every user gesture becomes a CreateSectionsViewAction passed to handler, and the
 * composable keeps only three local flags for the menu and the two dialogs. Playback visuals come
 * from uiState by comparing currentlyPlayingSection's id with this section's id. Swiping from end
 * to start never removes the row. It opens the delete confirmation, and both ways of closing that
 * dialog reset the swipe state.
 */
package com.telmezo.android.radio.create.sections

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.Text
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.navigation.NavHostController

import com.telmezo.android.R
import com.telmezo.android.radio.create.audiobuilder.ComposableEpisodePlayer
import com.telmezo.android.radio.create.models.ComposableSection
import com.telmezo.android.radio.ui.designSystem.components.DSCircularProgressIndicator
import com.telmezo.android.radio.ui.theme.ExtendedTheme
import com.telmezo.android.radio.ui.tokens.DimensionTokens
import com.telmezo.android.radio.ui.tokens.RoundedCornerTokens
import com.telmezo.android.radio.ui.views.OutlinedCardView
import com.telmezo.android.radio.ui.views.SecondaryIconButton
import com.telmezo.android.radio.ui.views.SingleTextFieldDialogContent
import com.telmezo.android.radio.ui.views.TelmezoAlertDialog
import com.telmezo.android.radio.ui.views.TertiaryIconButton
import com.telmezo.data.util.FormatUtil

import kotlinx.coroutines.launch

/**
 * The opt-in covers the experimental swipe-to-dismiss API. navController is not used for
 * navigation here; it is forwarded inside OpenSection actions for the handler to use.
 */
@OptIn(ExperimentalFoundationApi::class, ExperimentalMaterial3Api::class)
@Composable
internal fun CreateSectionView(
    navController: NavHostController,
    uiState: CreateSectionsViewState,
    section: ComposableSection,
    handler: (CreateSectionsViewAction) -> Unit,
) {
    // The Context is read during composition because the RenameSection action carries it, and
    // LocalContext cannot be read inside the onConfirm callback.
    val context = LocalContext.current
    // This scope lets dialog callbacks, which are not suspend functions, call the suspending
    // dismissState.reset().
    val scope = rememberCoroutineScope()
    
    // These flags are kept with remember, not rememberSaveable, so an open menu or dialog is lost
    // if the composition is recreated.
    var menuExpanded by remember { mutableStateOf(false) }
    var showRenameDialog by remember { mutableStateOf(false) }
    var showDeleteDialog by remember { mutableStateOf(false) }

    // This is true only for the current section when it is PAUSED or PLAYING, and it controls the
    // progress ring. BUFFERING is excluded, so while the section buffers the ring is hidden even
    // though isPlaying is true.
    val isPendingPlayback = uiState.currentlyPlayingSection?.id == section.id
            && uiState.playbackState in listOf(
        ComposableEpisodePlayer.State.PAUSED,
        ComposableEpisodePlayer.State.PLAYING
    )

    // This is true for BUFFERING or PLAYING and picks the pause icon. For example, a paused
    // current section shows the play icon together with the progress ring.
    val isPlaying = uiState.currentlyPlayingSection?.id == section.id
            && uiState.playbackState in listOf(
        ComposableEpisodePlayer.State.BUFFERING,
        ComposableEpisodePlayer.State.PLAYING
    )

    // Swipe state
    val dismissState = rememberSwipeToDismissBoxState(
        confirmValueChange = { swipe ->
            if (swipe == SwipeToDismissBoxValue.EndToStart) {
                // The lambda always returns false, so the box never settles in a dismissed state.
                // An end-to-start swipe only raises the delete dialog, and a start-to-end swipe is
                // ignored.
                showDeleteDialog = true
            }
            false
        }
    )

    // show dismiss box
    SwipeToDismissBox(
        state = dismissState,
        modifier = Modifier.fillMaxSize(),
        enableDismissFromStartToEnd = false,

        // swipe direction
        backgroundContent =
            {
                // An icon in case the user wants to delete
                val direction = dismissState.dismissDirection
                when (direction) {
                    // While the user drags toward the start, a red rounded background fills the
                    // row with the delete icon pinned to the end edge.
                    SwipeToDismissBoxValue.EndToStart -> {
                        Icon(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(Color.Red, shape = RoundedCornerTokens.large)
                                .wrapContentSize(align = Alignment.CenterEnd)
                                .padding(DimensionTokens.large),
                            imageVector = ImageVector.vectorResource(R.drawable.celar_32),
                            contentDescription = "Remove section",
                            tint = Color.White
                        )
                    }

                    // No background is drawn for these values. Start-to-end dismissal is disabled
                    // above, so only Settled occurs here in practice.
                    SwipeToDismissBoxValue.StartToEnd, SwipeToDismissBoxValue.Settled -> {

                    }
                }
            },
        content = {
            // Horizontal Row containing all elements: Play Stop button, text elements, and Edit button
            OutlinedCardView(onClick = {
                handler(CreateSectionsViewAction.OpenSection(navController, section.id))
            }) {
                // The row spans the card width so the weighted Spacer below can push the progress
                // ring and overflow button to the end.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(DimensionTokens.medium)
                ) {
                    // Play Stop button
                    SecondaryIconButton(
                        icon = ImageVector.vectorResource(if (isPlaying) R.drawable.pause_solid_24 else R.drawable.play_solid_24),
                        onClick = { handler(CreateSectionsViewAction.TogglePlaybackSection(section.id)) },
                        enabled = section.canPlay,
                        size = com.telmezo.android.radio.ui.tokens.ButtonTokens.ButtonSize.Small
                    )

                    // Text Column with Title and Duration
                    Column(
                        horizontalAlignment = Alignment.Start,
                        verticalArrangement = Arrangement.Top
                    ) {
                        // The name is shown as stored, with no truncation or fallback for an empty
                        // name.
                        Text(
                            text = section.name,
                            style = MaterialTheme.typography.titleMedium
                        )
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(
                                DimensionTokens.medium,
                                Alignment.CenterHorizontally
                            )
                        ) {
                            // Compute section duration text containing expected duration
                            val durationText = if (section.expectedDurationMs != null) {
                                // An expected duration is set but no audio has length yet, so the
                                // row shows the recommended-length string built from the expected
                                // value. For example, expectedDurationMs = 120000 with durationMs
                                // = 0 formats 120000. Once durationMs > 0, the actual length is
                                // shown instead.
                                if (section.durationMs <= 0)
                                    stringResource(
                                        R.string.create_section_recommended_length,
                                        FormatUtil.formatMinutesMillis(section.expectedDurationMs ?: 0)
                                    )
                                else
                                    FormatUtil.formatMinutesMillis(section.durationMs)
                            } else {
                                // Without an expected duration, the actual length is always shown,
                                // even when it is zero.
                                FormatUtil.formatMinutesMillis(section.durationMs)
                            }

                            Text(
                                text = durationText,
                                style = MaterialTheme.typography.labelLarge,
                                color = ExtendedTheme.colors.textSecondary
                            )
                            // The music icon only marks that a background segment is attached. It
                            // has no content description and is not clickable.
                            if (section.backgroundSegment != null) {
                                Icon(
                                    imageVector = ImageVector.vectorResource(R.drawable.music_16),
                                    contentDescription = null
                                )
                            }
                        }
                    }

                    // Spacer to push Edit button to the end
                    Spacer(Modifier.weight(1f))

                    // This ring appears only under isPendingPlayback and shows
                    // uiState.playbackProgress, which is shared by whichever section is current.
                    if (isPendingPlayback) {
                        DSCircularProgressIndicator(
                            modifier = Modifier.padding(horizontal = DimensionTokens.small),
                            progress = uiState.playbackProgress
                        )
                    }

                    // Edit button
                    Box(
                        contentAlignment = Alignment.TopStart,
                    ) {
                        // The Box wraps the button and the menu so the DropdownMenu anchors to the
                        // overflow button's position.
                        TertiaryIconButton(
                            icon = ImageVector.vectorResource(R.drawable.verticaldots_solid_24),
                            onClick = { menuExpanded = true }
                        )
                        // Tapping outside the menu or pressing back clears menuExpanded through
                        // onDismissRequest.
                        DropdownMenu(
                            expanded = menuExpanded,
                            onDismissRequest = { menuExpanded = false }
                        ) {
                            // Each item clears menuExpanded before acting so the menu closes
                            // first. Edit sends the same OpenSection action as tapping the card.
                            DropdownMenuItem(
                                text = { Text(stringResource(R.string.create_edit_section_menu_item_label)) },
                                onClick = {
                                    menuExpanded = false
                                    handler(CreateSectionsViewAction.OpenSection(navController, section.id))
                                },
                                leadingIcon = { Icon(ImageVector.vectorResource(R.drawable.edit_32), contentDescription = null) })

                            // Rename does not call the handler directly. It only opens the rename
                            // dialog, which sends the action on confirm.
                            DropdownMenuItem(
                                text = { Text(stringResource(R.string.create_rename_section_menu_item_label)) },
                                onClick = {
                                    menuExpanded = false
                                    showRenameDialog = true
                                },
                                leadingIcon = { Icon(ImageVector.vectorResource(R.drawable.pen_32), contentDescription = null) },
                            )
                            // Duplicate is dispatched immediately with no confirmation.
                            DropdownMenuItem(
                                text = { Text(stringResource(R.string.create_duplicate_section_menu_item_label)) },
                                onClick = {
                                    menuExpanded = false
                                    handler(CreateSectionsViewAction.DuplicateSection(section.id))
                                },
                                leadingIcon = { Icon(ImageVector.vectorResource(R.drawable.creation_32), contentDescription = null) },
                            )
                            // The menu's delete shares the swipe's confirmation dialog, so both
                            // paths go through the same confirm or cancel handling.
                            DropdownMenuItem(
                                text = { Text(stringResource(R.string.create_delete_section_menu_item_label)) },
                                onClick = {
                                    menuExpanded = false
                                    showDeleteDialog = true
                                },
                                leadingIcon = { Icon(ImageVector.vectorResource(R.drawable.celar_32), contentDescription = null) },
                            )

                        }
                    }
                }
            }
        },
    )

    //
    // Rename section alert dialog
    //
    if (showRenameDialog) {
        // The dialog starts with the current name. onConfirm forwards newName exactly as returned
        // by the dialog along with the captured Context, and all three exits clear the flag so the
        // dialog leaves composition.
        SingleTextFieldDialogContent(
            title = stringResource(R.string.create_rename_section_dialog_title),
            supportingText = stringResource(R.string.create_rename_section_dialog_message),
            hint = stringResource(R.string.create_rename_section_dialog_hint),
            initialText = section.name,
            confirmButtonString = stringResource(android.R.string.ok),
            cancelButtonString = stringResource(android.R.string.cancel),
            onConfirm = { newName ->
                handler(CreateSectionsViewAction.RenameSection(context, section.id, newName))
                showRenameDialog = false
            },
            onCancel = {
                showRenameDialog = false
            },
            onDismissRequest = {
                showRenameDialog = false
            }
        )
    }
    //
    // Delete section alert dialog
    //
    if (showDeleteDialog) {
        // Both callbacks clear the flag and launch dismissState.reset() so a swiped row slides
        // back. On confirm, DeleteSection is dispatched right after the reset is launched, not
        // after it finishes. Cancel only resets the swipe and keeps the section.
        TelmezoAlertDialog(
            dialogTitle = stringResource(R.string.create_delete_section_dialog_title),
            dialogText = stringResource(
                R.string.create_delete_section_dialog_message,
                section.name
            ),
            confirmButtonText = stringResource(R.string.action_delete),
            dismissButtonText = stringResource(android.R.string.cancel),
            onDismissRequest = {
                showDeleteDialog = false
                scope.launch { dismissState.reset() }
            },
            onConfirmation = {
                showDeleteDialog = false
                scope.launch { dismissState.reset() }
                handler(CreateSectionsViewAction.DeleteSection(section.id))
            },
        )
    }
}
