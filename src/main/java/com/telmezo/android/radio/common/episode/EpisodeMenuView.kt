/*
 * Shows an episode's options menu and handles the confirmations it can trigger. The public
 * EpisodeMenuView gets a view model, collects its uiState and passes that state, plus the model's
 * handle function as the action handler, to the stateless EpisodeMenuViewImpl. The stateless
 * version keeps local flags for the dropdown, three removal confirmation dialogs and an info
 * bottom sheet. It passes these flags as MutableState objects to EpisodeMenuViewImplMenuContent,
 * which is the only code here that can set the dialog and sheet flags. Each dialog's confirm
 * button clears its flag and then sends one removal action to the handler.
 */
package com.telmezo.android.radio.common.episode

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.vectorResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.telmezo.android.R
import com.telmezo.android.radio.events.actions.UserActionFrom
import com.telmezo.android.radio.player.info.EpisodeInfoView
import com.telmezo.android.radio.ui.tokens.ButtonTokens.ButtonSize
import com.telmezo.android.radio.ui.views.TertiaryIconButton
import com.telmezo.data.models.Episode

/**
 * This component renders the options menu, with options like: like, unlike, download, remove from
 * offline,...
 *
 * This is a stateful component, that automatically retrieves the data needed from its view model
 * during the composition. The purpose of the stateful version is to have a out-of-the-box
 * standalone component that can be used in any screen and still get the data needed.
 */
@Composable
fun EpisodeMenuView(
    episode: Episode,
    from: UserActionFrom,
    model: EpisodeMenuViewModel = viewModel(
        factory = EpisodeMenuViewModelFactory(
            LocalInspectionMode.current,
            from
        )
    ),
    size: ButtonSize? = ButtonSize.Medium,
) {
    // The state is collected only while the lifecycle is at least STARTED, and reading it through
    // the delegate recomposes this view whenever the view model emits.
    val uiState by model.uiState.collectAsStateWithLifecycle()
    // Episode and size are passed by name, while uiState and the handler are passed by position.
    EpisodeMenuViewImpl(episode = episode,
        uiState,
        model::handle,
        size = size)
}

/**
 * This component renders menu options on the episode
 *
 * This is the stateless version that renders the menu given the episode, its state and the
 * handler of the menu actions.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun EpisodeMenuViewImpl(
    episode: Episode,
    uiState: EpisodeMenuViewState,
    handler: (viewAction: EpisodeMenuViewAction) -> Unit,
    size: ButtonSize? = ButtonSize.Medium,
) {
    val context = LocalContext.current
    // The sheet state is created on every composition, whether or not the sheet is shown, so both
    // the sheet and EpisodeInfoView below can be given the same instance.
    val sheetState = rememberModalBottomSheetState()
    // These flags use remember rather than rememberSaveable, so they reset to false if the
    // composition is recreated, for example after a configuration change.
    val showMenu = remember { mutableStateOf(false) }
    val showRemoveLike = remember { mutableStateOf(false) }
    val showRemoveBookmark = remember { mutableStateOf(false) }
    val showRemoveOffline = remember { mutableStateOf(false) }
    val showInfoSheet = remember { mutableStateOf(false) }

    // Options menu
    Box(
    ) {
        // The icon is resolved from a drawable resource on each composition of this Box.
        val menuIcon = ImageVector.vectorResource(id = R.drawable.horizontaldots_solid_16)
        TertiaryIconButton(
            onClick = {
                showMenu.value = true
            },
            size = size,
            icon = menuIcon,
        )
        // The dropdown is anchored to the enclosing Box. Tapping outside it or pressing back only
        // clears showMenu.
        DropdownMenu(
            expanded = showMenu.value,
            onDismissRequest = {
                showMenu.value = false
            },
        ) {
            // The flags are passed as state holders rather than values, so changes made inside the
            // menu content recompose this function and show the matching dialog or sheet.
            EpisodeMenuViewImplMenuContent(
                episode, uiState, handler, context, showMenu,
                showRemoveBookmark, showRemoveOffline, showRemoveLike, showInfoSheet
            )
        }
    }

    // Confirming clears the flag before calling the handler, so the dialog is gone on the next
    // recomposition. Cancel, an outside tap and back clear the flag without sending any action.
    if (showRemoveLike.value) {
        AlertDialog(
            onDismissRequest = { showRemoveLike.value = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        showRemoveLike.value = false
                        handler(EpisodeMenuViewAction.RemoveLike(episode))
                    }
                ) {
                    Text("Remove from Likes")
                }
            },
            dismissButton = {
                TextButton(
                    onClick = {
                        showRemoveLike.value = false
                    }
                ) {
                    Text("Cancel")
                }
            },
            text = { Text("Are you sure you want to remove this episode from your likes?") },
        )
    }
    // Follows the same pattern as the likes dialog, but confirming sends RemoveBookmark for this
    // episode.
    if (showRemoveBookmark.value) {
        AlertDialog(
            onDismissRequest = { showRemoveBookmark.value = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        showRemoveBookmark.value = false
                        handler(EpisodeMenuViewAction.RemoveBookmark(episode))
                    }
                ) {
                    Text("Remove from Watch Later")
                }
            },
            dismissButton = {
                TextButton(
                    onClick = {
                        showRemoveBookmark.value = false
                    }
                ) {
                    Text("Cancel")
                }
            },
            text = { Text("Are you sure you want to remove this episode from your Watch Later list?") },
        )
    }
    // Follows the same pattern, but confirming sends RemoveDownload for this episode.
    if (showRemoveOffline.value) {
        AlertDialog(
            onDismissRequest = { showRemoveOffline.value = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        showRemoveOffline.value = false
                        handler(EpisodeMenuViewAction.RemoveDownload(episode))
                    }
                ) {
                    Text("Remove from Offline Episodes")
                }
            },
            dismissButton = {
                TextButton(
                    onClick = {
                        showRemoveOffline.value = false
                    }
                ) {
                    Text("Cancel")
                }
            },
            text = { Text("Are you sure you want to remove this episode from your Offline Episodes?") },
        )
    }
    // The sheet stays in composition until it reports a dismiss request, which clears the flag.
    if (showInfoSheet.value) {
        ModalBottomSheet(
            onDismissRequest = {
                showInfoSheet.value = false
            },
            sheetState = sheetState
        ) {
            // EpisodeInfoView receives the same sheetState that drives the surrounding
            // ModalBottomSheet.
            EpisodeInfoView(
                episode = episode,
                sheetState = sheetState
            )
        }
    }
}
