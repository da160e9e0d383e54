/*
 * Fills the episode overflow menu with items chosen from the episode's flags (enqueued,
 * isBookmarked, isOffline, isLocked, isLiked) and from the episode that is playing. Each pair of
 * opposite actions appears as one item whose label and effect switch with the flag, so the menu
 * never offers adding and removing at once. The flags it sets are MutableState objects owned by
 * the caller, which reads them to open its dialogs and the info sheet.
 */
package com.telmezo.android.radio.common.episode

import android.content.Context

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource

import com.telmezo.android.R
import com.telmezo.data.models.Episode

/**
 * Items of the episode menu. Each closes the menu first; removals only raise their confirmation
 * flag, the dialogs of EpisodeMenuViewImpl send the action.
 */
@Composable
internal fun ColumnScope.EpisodeMenuViewImplMenuContent(
    episode: Episode,
    uiState: EpisodeMenuViewState,
    handler: (viewAction: EpisodeMenuViewAction) -> Unit,
    context: Context,
    showMenu: MutableState<Boolean>,
    showRemoveBookmark: MutableState<Boolean>,
    showRemoveOffline: MutableState<Boolean>,
    showRemoveLike: MutableState<Boolean>,
    showInfoSheet: MutableState<Boolean>,
) {
    // label is a string resource id, resolved with stringResource when the item composes; a new
    // item needs only an id and a lambda, and gets the menu-closing click with it.
    val item: @Composable (Int, () -> Unit) -> Unit = { label, action ->
        DropdownMenuItem(
            text = { Text(stringResource(label)) },
            onClick = {
                showMenu.value = false
                action()
            }
        )
    }

    // The episode that is playing is already at the head of the queue.
    if (!episode.equalsById(uiState.currentlyPlayingEpisode)) {
        // One action serves both ways: the label follows episode.enqueued, so an enqueued episode
        // reads remove from queue, and TogglePlaybackQueue is sent either way.
        item(if (episode.enqueued) R.string.episodes_item_menu_action_remove_from_queue else R.string.episodes_item_menu_action_add_to_queue) {
            handler(EpisodeMenuViewAction.TogglePlaybackQueue(episode))
        }
    }
    if (!episode.isBookmarked) {
        item(R.string.episodes_item_menu_action_add_to_bookmarks) { handler(EpisodeMenuViewAction.Bookmark(episode)) }
    } else {
        item(R.string.episodes_item_menu_action_remove_from_bookmarks) { showRemoveBookmark.value = true }
    }
    // A locked episode can't be downloaded, as its row has no download button.
    if (!episode.isOffline && !episode.isLocked) {
        // Three outcomes: an episode that is not offline and unlocked offers a download, an
        // offline one offers removal even when locked, and one that is neither offline nor
        // unlocked shows no offline item at all.
        item(R.string.episodes_item_menu_action_make_available_offline) { handler(EpisodeMenuViewAction.Download(episode)) }
    } else if (episode.isOffline) {
        item(R.string.episodes_item_menu_action_remove_from_offline) { showRemoveOffline.value = true }
    }
    if (!episode.isLiked) {
        item(R.string.episodes_item_menu_action_like) { handler(EpisodeMenuViewAction.Like(episode)) }
    } else {
        item(R.string.episodes_item_menu_action_dislike) { showRemoveLike.value = true }
    }
    // Share is the only action that carries the Context this composable was given.
    item(R.string.episodes_item_menu_action_share) { handler(EpisodeMenuViewAction.Share(context, episode)) }
    item(R.string.episodes_item_menu_action_info) { showInfoSheet.value = true }
}
