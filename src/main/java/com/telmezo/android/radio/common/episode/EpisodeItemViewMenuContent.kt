/*
 * Builds the items of an episode's dropdown menu, choosing them from the playing flag and the
 * episode's bookmark, offline and like state. Each item's click first sets menuExpanded to false
 * so the menu closes. Adding actions (play, bookmark, offline, like) then call their callbacks at
 * once. Removals only set one of the show-remove flags, leaving the confirmation that flag drives
 * to the caller.
 */
package com.telmezo.android.radio.common.episode

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.telmezo.android.radio.R
import com.telmezo.data.models.Episode

/**
 * Episode popup menu content
 */
@Composable
internal fun ColumnScope.EpisodeDropdownMenuContent(
    isPlaying: Boolean,
    menuExpanded: MutableState<Boolean>,
    onEpisodeActionPlay: () -> Unit,
    episode: Episode,
    onEpisodeActionBookmark: () -> Unit,
    showRemoveBookmark: MutableState<Boolean>,
    onEpisodeActionOffline: () -> Unit,
    showRemoveOffline: MutableState<Boolean>,
    onEpisodeActionLike: () -> Unit,
    showRemoveLike: MutableState<Boolean>,
    onEpisodeActionShare: () -> Unit,
    onEpisodeActionInfo: () -> Unit,
) {
    // Play is left out while this episode is already playing.
    if (!isPlaying) {
        DropdownMenuItem(
            text = { Text(stringResource(R.string.episodes_item_menu_action_play)) },
            onClick = {
                menuExpanded.value = false
                onEpisodeActionPlay.invoke()
            }
        )
    }

    if (!episode.isBookmarked()) {
        DropdownMenuItem(
            text = { Text(stringResource(R.string.episodes_item_menu_action_add_to_bookmarks)) },
            onClick = {
                menuExpanded.value = false
                onEpisodeActionBookmark.invoke()
            }
        )
    } else {
        // Removing a bookmark only raises showRemoveBookmark, so the removal runs after
        // confirmation rather than from this click.
        DropdownMenuItem(
            text = { Text(stringResource(R.string.episodes_item_menu_action_remove_from_bookmarks)) },
            onClick = {
                menuExpanded.value = false
                showRemoveBookmark.value = true
            }
        )
    }

    // The two offline checks are separate rather than if/else, so a status other than NONE for
    // which isOffline() is false shows no offline item at all.
    if (episode.offlineStatus == Episode.OfflineStatus.NONE) {
        DropdownMenuItem(
            text = { Text(stringResource(R.string.episodes_item_menu_action_make_available_offline)) },
            onClick = {
                menuExpanded.value = false
                onEpisodeActionOffline.invoke()
            }
        )
    }

    // Like the bookmark removal, leaving offline only sets showRemoveOffline and waits for
    // confirmation.
    if (episode.isOffline()) {
        DropdownMenuItem(
            text = { Text(stringResource(R.string.episodes_item_menu_action_remove_from_offline)) },
            onClick = {
                menuExpanded.value = false
                showRemoveOffline.value = true
            }
        )
    }

    if (!episode.isLiked()) {
        DropdownMenuItem(
            text = { Text(stringResource(R.string.episodes_item_menu_action_like)) },
            onClick = {
                menuExpanded.value = false
                onEpisodeActionLike.invoke()
            }
        )
    } else {
        // Unliking also goes through confirmation via showRemoveLike, mirroring the bookmark pair
        // above.
        DropdownMenuItem(
            text = { Text(stringResource(R.string.episodes_item_menu_action_dislike)) },
            onClick = {
                menuExpanded.value = false
                showRemoveLike.value = true
            }
        )
    }

    // Share and info appear whatever the episode's state.
    DropdownMenuItem(
        text = { Text(stringResource(R.string.episodes_item_menu_action_share)) },
        onClick = {
            menuExpanded.value = false
            onEpisodeActionShare.invoke()
        }
    )

    DropdownMenuItem(
        text = { Text(stringResource(R.string.episodes_item_menu_action_info)) },
        onClick = {
            menuExpanded.value = false
            onEpisodeActionInfo.invoke()
        }
    )
}
