/*
 * Renders the playback queue with Compose. The screen entry collects state from the view model and
 * passes its handle method down as the single action handler. The stateless view draws three
 * parts: the episode now playing, a header with the queue count and duration, and a list of
 * upcoming episodes that can be dragged to reorder. Every tap, delete and drag becomes a
 * PlayerPlaylistViewAction sent through that handler, and the view never edits the list itself.
 */
package com.telmezo.android.radio.player.playlist

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

import com.telmezo.android.R
import com.telmezo.android.radio.common.list.DraggableItem
import com.telmezo.android.radio.common.list.dragContainer
import com.telmezo.android.radio.common.list.rememberDragDropState
import com.telmezo.android.radio.ui.tokens.PaddingTokens
import com.telmezo.playback.PlaybackManager

/**
 * Binds the view model to the stateless view, so the view can be shown with any state and any
 * handler.
 */
@Composable
fun PlayerPlaylistScreen(
    modifier : Modifier = Modifier,
    model: PlayerPlaylistViewModel = viewModel()
    ) {
    // When the UI state changes, the app is recomposed to represent the new UI State
    // To make sure recomposition starts and stop based on the lifecycle
    // we use collectAsStateWithLifecycle
    val state by model.uiState.collectAsStateWithLifecycle()

    PlayerPlaylistView(
        modifier = modifier,
        uiState = state,
        handler = model::handle
    )
}

/**
 * Nothing here changes uiState, so a reorder or delete shows on screen only once the handler's
 * work produces a new state.
 */
@Composable
fun PlayerPlaylistView(
    modifier : Modifier = Modifier,
    uiState : PlayerPlaylistUIState,
    handler: (PlayerPlaylistViewAction) -> Unit) {

    // The same list state goes to both the drag-drop state and the LazyColumn, so drag positions
    // are computed against the items the list actually lays out.
    val listState = rememberLazyListState()
    // Both callbacks send the same reorder action, with false while a drag is in progress and true
    // when it stops, so the handler can tell an interim move from the finished one.
    val dragDropState =
        rememberDragDropState(
            listState,
            onMove = {
                    from, to -> handler(PlayerPlaylistViewAction.LocalPlaylistItemReorder(from, to, false))
            },
            onDragStopped = {
                    from, to -> handler(PlayerPlaylistViewAction.LocalPlaylistItemReorder(from, to, true))
                                  }
        )

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {

        // Show now playing
        if (uiState.currentlyPlayingEpisode != null) {
            // Taken into a local val after the null check, so the lambda below captures a non-null
            // episode.
            val item = uiState.currentlyPlayingEpisode

            Text(
                text = stringResource(R.string.player_queue_current_episode),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(PaddingTokens.paddingSquishMedium),
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleLarge
            )

            // Buffering counts as playing, so the current episode shows as playing while loading;
            // every other state shows it as not playing.
            val isPlaying = setOf(PlaybackManager.State.PLAYING, PlaybackManager.State.BUFFERING).contains(uiState.playbackState)

            // Tapping the current episode sends the same click action as a queued item.
            EpisodeQueueItemView(item, isPlaying, false, {
                // Play again when tapped
                handler(PlayerPlaylistViewAction.PlaylistItemClick(item))
            })
        }

        Row (
            modifier = Modifier
                .fillMaxWidth()
                .padding(PaddingTokens.paddingSquishMedium),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.player_playlist_dialog_title),
                style = MaterialTheme.typography.titleMedium
            )

            // The count is nextEpisodes.size, so the episode playing now is not included in it.
            Text(
                text = stringResource(
                    R.string.player_playlist_brief_format,
                    uiState.nextEpisodes.size,
                    uiState.formattedDuration
                ),
                style = MaterialTheme.typography.bodyMedium
            )
        }

        // With no upcoming episodes a message replaces the list, so no drag container is attached.
        if (uiState.nextEpisodes.isEmpty()) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(R.string.player_playlist_empty_message),
                    modifier = Modifier.padding(vertical = 32.dp)
                )
            }
        } else {

            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .dragContainer(dragDropState),
                state = listState
            ) {
                // Keying by episodeId keeps each row's identity while items move; Compose rejects
                // duplicate keys, so each episodeId must be unique in the queue.
                itemsIndexed(uiState.nextEpisodes,
                    key = { _, item -> item.episodeId }
                ) { index, item ->
                    DraggableItem(dragDropState, index) {
                        // Queued items are always drawn as not playing, and each can be deleted
                        // from the queue.
                        EpisodeQueueItemView(item, false,
                            onItemClick = {
                                // Play again when tapped
                                handler(PlayerPlaylistViewAction.PlaylistItemClick(item))
                            },
                            onDeleteClick = {
                                // Remove item from queue when delete is clicked
                                handler(PlayerPlaylistViewAction.PlaylistItemDelete(item))
                            })
                    }
                }
            }
        }
    }
}
