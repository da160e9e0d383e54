/*
 * Renders one episode as a list row: a clickable row with badges and a title, then either a
 * playing indicator or the duration and publish date. The row ends with a lock icon or an overflow
 * menu, and is followed by a divider and an optional info bottom sheet. EpisodeItemView reads
 * playback state from its view model to decide whether this episode is playing. It sends each user
 * action either to the view model or to a play override supplied by the caller.
 * EpisodeItemViewMenu owns the menu and three removal confirmation dialogs, so like, bookmark and
 * offline removals reach their callbacks only after the user confirms.
 */
package com.telmezo.android.radio.common.episode

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.VolumeUp
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.telmezo.android.R
import com.telmezo.android.radio.common.BaseActivity
import com.telmezo.android.radio.events.actions.UserActionFrom
import com.telmezo.android.radio.player.info.PlayerEpisodeInfoView
import com.telmezo.data.models.Episode
import com.telmezo.data.models.Show
import com.telmezo.data.util.FormatUtil
import com.telmezo.playback.PlaybackManager

/**
 * The default model comes from viewModel with a factory. Without a key, viewModel returns any
 * instance of this class already stored in the current ViewModelStoreOwner, so the factory
 * arguments take effect only when the model is first created. The activity is found with a safe
 * cast of the hosting view's context, so it is null when that context is not a BaseActivity.
 */
@Composable
fun EpisodeItemView(
    modifier: Modifier = Modifier,
    episode: Episode,
    show: Show?, // for supporters only
    from: UserActionFrom = UserActionFrom.SHOW,
    model: EpisodeItemViewModel = viewModel(
        factory = EpisodeItemViewModelFactory(
            from = from,
            isInspectionMode = LocalInspectionMode.current,
            baseActivity = LocalView.current.context as? BaseActivity
        )
    ),
    overrideOnEpisodePlay: (() -> Unit)? = null) {
    // Collection pauses while the lifecycle is below STARTED. The state supplies
    // currentlyPlayingEpisode and playbackState for the playing check below.
    val state = model.uiState.collectAsStateWithLifecycle()
    // A plain remember, so the sheet flag survives recomposition but is not saved across a
    // configuration change.
    val showInfoModal = remember { mutableStateOf(false) }

    val context = LocalContext.current

    // The row is locked only when all three hold: the flag is exactly true (null counts as false),
    // a show was passed, and that show is not supported. For example, supportersClubOnly = true
    // with show = null gives false, so the menu is shown.
    val isSupporterOnly = episode.supportersClubOnly == true && show != null && !show.isSupported()
    // The ids must match and the state must be PLAYING or BUFFERING. With no current episode, let
    // yields null and `== true` turns that into false. A paused match is also false.
    val isPlaying: Boolean = state.value.currentlyPlayingEpisode?.let {
        it.episodeId == episode.episodeId && arrayOf(
            PlaybackManager.State.PLAYING,
            PlaybackManager.State.BUFFERING
        ).contains(state.value.playbackState)
    } == true

    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = {
                when (overrideOnEpisodePlay) {
                    // A non-null override fully replaces the view model's play action. The menu's
                    // play callback below follows the same rule.
                    null -> model.onEpisodeActionPlay(episode)
                    else -> overrideOnEpisodePlay()
                }
            })
            .padding(8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text column all the width left after the fixed 40dp box, so a long
        // title ellipsizes instead of pushing the menu off the row.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 16.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(3.dp),
            horizontalAlignment = Alignment.Start
        ) {
            EpisodeItemBadges(episode = episode)

            // A null title renders as an empty line, and the title is always cut to one line.
            Text(
                text = episode.title ?: "",
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.bodyLarge
            )

            // While this episode plays, the label replaces the whole icon/duration/date line.
            if (isPlaying) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Icon(
                        modifier = Modifier.size(16.dp),
                        imageVector = Icons.AutoMirrored.Outlined.VolumeUp,
                        contentDescription = "playing",
                        tint = Color.Gray
                    )

                    Text(
                        text = stringResource(id = R.string.episode_playing_badge),
                        color = Color.Gray,
                        style = MaterialTheme.typography.labelSmall
                    )
                }
            } else {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    EpisodeItemIcon(episode = episode)

                    // Live episodes show only the icon, with no duration or date.
                    if (!episode.isLive()) {
                        EpisodePlaybackDurationView(episode = episode)

                        // When formatHumanLongDate returns null, neither the dash nor the date is
                        // drawn, so no separator is left dangling.
                        FormatUtil.formatHumanLongDate(
                            context,
                            episode.publishedAtDate
                        )?.let {
                            Text(
                                text = "-",
                                color = Color.Gray,
                                style = MaterialTheme.typography.labelSmall
                            )
                            Text(
                                text = it,
                                color = Color.Gray,
                                style = MaterialTheme.typography.labelSmall
                            )
                        }
                    }
                }
            }
        }

        // The fixed width keeps the text column the same size whether the lock or the menu is
        // shown.
        Box(
            modifier = Modifier.width(40.dp),
            contentAlignment = Alignment.Center
        ) {
            // Locked episodes get no menu, so bookmark, offline, like, share and info cannot be
            // reached from this row. The row click still runs the play path.
            if (isSupporterOnly) {
                Icon(
                    modifier = Modifier.size(32.dp),
                    imageVector = Icons.Filled.Lock,
                    contentDescription = "Supporters Club only"
                )
            } else {
                // Each callback binds this row's episode. Info only sets the local flag, which
                // opens the sheet below.
                EpisodeItemViewMenu(
                    episode = episode,
                    isPlaying = isPlaying,
                    onEpisodeActionPlay = {
                        when (overrideOnEpisodePlay) {
                            null -> model.onEpisodeActionPlay(episode)
                            else -> overrideOnEpisodePlay()
                        }
                    },
                    onEpisodeActionBookmark = { model.onEpisodeActionBookmark(episode) },
                    onEpisodeActionRemoveBookmark = { model.onEpisodeActionRemoveBookmark(episode) },
                    onEpisodeActionOffline = { model.onEpisodeActionOffline(episode) },
                    onEpisodeActionRemoveOffline = { model.onEpisodeActionRemoveOffline(episode) },
                    onEpisodeActionLike = { model.onEpisodeActionLike(episode) },
                    onEpisodeActionRemoveLike = { model.onEpisodeActionRemoveLike(episode) },
                    onEpisodeActionShare = { model.onEpisodeActionShare(episode) },
                    onEpisodeActionInfo = { showInfoModal.value = true }
                )
            }
        }
    }

    // The divider is a sibling of the Row, so it takes its place from the caller's layout rather
    // than from the row modifier.
    HorizontalDivider()

    // The sheet is composed only while the flag is true. Dismissing the sheet clears the flag,
    // which removes it from composition.
    if (showInfoModal.value) {
        ModalBottomSheet(onDismissRequest = { showInfoModal.value = false } ) {
            PlayerEpisodeInfoView(episode = episode)
        }
    }
}

/**
 * Holds only UI flags. All data changes go through the callbacks passed in.
 */
@Composable
fun EpisodeItemViewMenu(
    episode: Episode,
    isPlaying: Boolean,
    onEpisodeActionPlay: () -> Unit,
    onEpisodeActionBookmark: () -> Unit,
    onEpisodeActionRemoveBookmark: () -> Unit,
    onEpisodeActionOffline: () -> Unit,
    onEpisodeActionRemoveOffline: () -> Unit,
    onEpisodeActionLike: () -> Unit,
    onEpisodeActionRemoveLike: () -> Unit,
    onEpisodeActionShare: () -> Unit,
    onEpisodeActionInfo: () -> Unit
) {
    // All four flags are local and remembered. The menu items receive the state objects themselves
    // rather than their values, so they can change them.
    val showMenu = remember { mutableStateOf(false) }
    val showRemoveLikeConfirmation = remember { mutableStateOf(false) }
    val showRemoveBookmarkConfirmation = remember { mutableStateOf(false) }
    val showRemoveOfflineConfirmation = remember { mutableStateOf(false) }

    // The DropdownMenu sits inside the button content so that it anchors to the button.
    IconButton(onClick = {  showMenu.value = true }) {
        Icon(
            imageVector = Icons.Filled.MoreVert,
            contentDescription = "menu",
        )

        DropdownMenu(
            expanded = showMenu.value,
            onDismissRequest = { showMenu.value = false },
        ) {
            // The play callback and the add callbacks are passed straight through. The removal
            // callbacks are not passed, so removal can only happen through the dialogs here.
            EpisodeItemViewMenuItems(
                isPlaying = isPlaying,
                menuExpanded = showMenu,
                onEpisodeActionPlay = onEpisodeActionPlay,
                episode = episode,
                onEpisodeActionBookmark = onEpisodeActionBookmark,
                showRemoveBookmark = showRemoveBookmarkConfirmation,
                onEpisodeActionOffline = onEpisodeActionOffline,
                showRemoveOffline = showRemoveOfflineConfirmation,
                onEpisodeActionLike = onEpisodeActionLike,
                showRemoveLike = showRemoveLikeConfirmation,
                onEpisodeActionShare = onEpisodeActionShare,
                onEpisodeActionInfo = onEpisodeActionInfo)
        }
    }

    // Confirm first clears the flag and then calls the removal callback. The dismiss button or a
    // tap outside only clears the flag, so the like is removed only on confirmation.
    if (showRemoveLikeConfirmation.value) {
        AlertDialog(
            onDismissRequest = { showRemoveLikeConfirmation.value = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        showRemoveLikeConfirmation.value = false
                        onEpisodeActionRemoveLike()
                    }
                ) { removeLikeConfirmLabel() }
            },
            dismissButton = {
                TextButton(
                    onClick = { showRemoveLikeConfirmation.value = false }
                ) { removeLikeDismissLabel() }
            },
            text = { removeLikeText() }
        )
    }

    // Same pattern for bookmarks: onEpisodeActionRemoveBookmark runs only from the confirm button.
    if (showRemoveBookmarkConfirmation.value) {
        AlertDialog(
            onDismissRequest = { showRemoveBookmarkConfirmation.value = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        showRemoveBookmarkConfirmation.value = false
                        onEpisodeActionRemoveBookmark()
                    }
                ) { removeBookmarkConfirmLabel() }
            },
            dismissButton = {
                TextButton(
                    onClick = { showRemoveBookmarkConfirmation.value = false }
                ) { removeBookmarkDismissLabel() }
            },
            text = { removeBookmarkText() }
        )
    }

    // Same pattern for offline copies: onEpisodeActionRemoveOffline runs only after confirmation,
    // and any dismissal leaves the episode untouched.
    if (showRemoveOfflineConfirmation.value) {
        AlertDialog(
            onDismissRequest = { showRemoveOfflineConfirmation.value = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        showRemoveOfflineConfirmation.value = false
                        onEpisodeActionRemoveOffline()
                    }
                ) { removeOfflineConfirmLabel() }
            },
            dismissButton = {
                TextButton(
                    onClick = { showRemoveOfflineConfirmation.value = false }
                ) { removeOfflineDismissLabel() }
            },
            text = { removeOfflineText() }
        )
    }
}
