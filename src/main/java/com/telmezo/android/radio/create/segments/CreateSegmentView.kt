/*
 * Draws one segment of the episode being composed as a swipeable card with a play/pause button,
 * the segment's name and trimmed duration, an optional progress ring and a menu. Playback status
 * is read from uiState, and every user action goes out through handler as a
 * CreateSegmentsViewAction. Swiping from end to start never removes the card; it sets the local
 * showDialog flag, and the dialog's callbacks clear that flag, reset the swipe state and, only on
 * confirmation, send DeleteSegment with the segment id.
 */
package com.telmezo.android.radio.create.segments

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.Text
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.navigation.NavHostController
import com.telmezo.android.R
import com.telmezo.android.radio.create.audiobuilder.ComposableEpisodePlayer
import com.telmezo.android.radio.create.models.ComposableSegment
import com.telmezo.android.radio.ui.designSystem.components.DSCircularProgressIndicator
import com.telmezo.android.radio.ui.tokens.ButtonTokens
import com.telmezo.android.radio.ui.tokens.DimensionTokens
import com.telmezo.android.radio.ui.tokens.RoundedCornerTokens
import com.telmezo.android.radio.ui.views.OutlinedCardView
import com.telmezo.android.radio.ui.views.SecondaryIconButton
import com.telmezo.android.radio.ui.views.TelmezoAlertDialog
import com.telmezo.data.util.FormatUtil
import kotlinx.coroutines.launch

/**
 * The opt-in is needed because SwipeToDismissBox and its state are marked experimental in Material
 * 3.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CreateSegmentView(
    navController: NavHostController,
    uiState: CreateSegmentsViewState,
    segment: ComposableSegment,
    handler: (CreateSegmentsViewAction) -> Unit,
) {
    // The scope exists because dismissState.reset() is a suspend function, and the dialog
    // callbacks that call it are not coroutines.
    val scope = rememberCoroutineScope()
    // Because this is held with remember rather than rememberSaveable, an open dialog is not
    // restored after the activity is recreated.
    val showDialog = remember { mutableStateOf(false) }

    // Determines whether the segment is tracked by the player and needs the progress indicator
    // visible
    val isPendingPlayback = (uiState.currentlyPlayingSegment?.id == segment.id &&
            listOf(
                ComposableEpisodePlayer.State.PLAYING,
                ComposableEpisodePlayer.State.PAUSED,
            ).contains(uiState.playbackState))

    // Determines whether the segment is playing
    val isPlaying = (uiState.currentlyPlayingSegment?.id == segment.id &&
            listOf(
                ComposableEpisodePlayer.State.PLAYING,
                ComposableEpisodePlayer.State.BUFFERING
            ).contains(uiState.playbackState))

    // Swipe to delete setup
    val dismissState = rememberSwipeToDismissBoxState(
        // Never confirm the swipe: a swipe towards the start asks for confirmation with a dialog
        confirmValueChange = { dismissValue ->
            when (dismissValue) {
                // These empty branches still have to be written because a when on an enum subject
                // must be exhaustive.
                SwipeToDismissBoxValue.Settled -> {

                }

                SwipeToDismissBoxValue.StartToEnd -> {

                }

                // Returning false after this keeps the box from settling in the dismissed
                // position, so the card can be brought back by the reset in either dialog
                // callback.
                SwipeToDismissBoxValue.EndToStart -> {
                    showDialog.value = true
                }
            }

            false
        }
    )

    // Start-to-end dismissal is disabled here, so only the EndToStart branches lead to any visible
    // result.
    SwipeToDismissBox(
        modifier = Modifier.fillMaxSize(),
        state = dismissState,
        enableDismissFromStartToEnd = false,
        backgroundContent = {
            when (dismissState.dismissDirection) {
                // dismissDirection follows the current drag, so nothing is drawn behind the card
                // at rest or in the unused direction.
                SwipeToDismissBoxValue.Settled -> {

                }

                SwipeToDismissBoxValue.StartToEnd -> {

                }

                SwipeToDismissBoxValue.EndToStart -> {
                    // The red rounded fill covers the whole card area, and the icon is aligned to
                    // the end edge, so it is revealed as the card slides toward the start.
                    Icon(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(
                                Color.Red,
                                RoundedCornerTokens.large
                            )
                            .wrapContentSize(Alignment.CenterEnd)
                            .padding(DimensionTokens.large),
                        imageVector = ImageVector.vectorResource(R.drawable.celar_32),
                        contentDescription = "Remove segment",
                        tint = Color.White
                    )
                }
            }
        },
        content = {
            OutlinedCardView {
                Row(
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier.fillMaxWidth()
                ) {
                    // The toggle sends only the segment id. The pause icon is shown while this
                    // segment is PLAYING or BUFFERING. When it is PAUSED, the play icon is shown.
                    SecondaryIconButton(
                        onClick = {
                            handler(
                                CreateSegmentsViewAction.TogglePlaybackSegment(
                                    segment.id
                                )
                            )
                        },
                        icon = ImageVector.vectorResource(if (isPlaying) R.drawable.pause_solid_24 else R.drawable.play_solid_24),
                        size = ButtonTokens.ButtonSize.Small
                    )
                    // weight(1f) gives the text column all leftover width, so the button, progress
                    // ring and menu keep their natural sizes.
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .padding(horizontal = DimensionTokens.large),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            text = segment.name,
                            style = MaterialTheme.typography.titleMedium,
                        )
                        // The trimmed duration is shown here rather than the full source length.
                        Text(
                            text = FormatUtil.formatMinutesMillis(
                                segment.trimmedDurationMs
                            ),
                        )
                    }

                    // For the matching segment, the ring appears when the state is PLAYING or
                    // PAUSED but not BUFFERING. So a buffering segment shows the pause icon
                    // without a ring, and a paused one shows the play icon with a ring.
                    if (isPendingPlayback) {
                        DSCircularProgressIndicator(
                            modifier = Modifier.padding(horizontal = DimensionTokens.medium),
                            progress = uiState.playbackProgress
                        )
                    }

                    // The menu gets the same navController and handler, so its actions use the
                    // same channel as the rest of the card.
                    CreateSegmentMenuView(
                        navController = navController,
                        segment = segment,
                        handler = handler,
                    )
                }
            }
        }
    )

    // The dialog is composed only while the flag is set. Clearing it in either callback removes
    // the dialog on the next recomposition.
    if (showDialog.value) {
        val title = stringResource(id = R.string.create_delete_segment_dialog_title)
        val message = stringResource(
            id = R.string.create_delete_segment_dialog_message,
            segment.name
        )
        val confirmText = stringResource(id = R.string.action_delete)
        val cancelText = stringResource(id = android.R.string.cancel)
        // Keying on scope and dismissState recreates the lambda if either changes, so it never
        // resets a stale state object.
        val onDismiss: () -> Unit = remember(scope, dismissState) {
            {
                showDialog.value = false

                // Reset the dismiss state
                scope.launch { dismissState.reset() }
            }
        }
        // segment and handler are keys here, so a confirmation always deletes the id of the
        // segment currently shown and goes through the current handler.
        val onConfirm = remember(scope, handler, segment, dismissState) {
            {
                showDialog.value = false

                // Reset the dismiss state
                scope.launch { dismissState.reset() }

                // Remove the segment
                handler(CreateSegmentsViewAction.DeleteSegment(segment.id))
            }
        }

        // onDismissRequest receives onDismiss, so closing the dialog without confirming resets the
        // swipe and leaves the segment in place.
        TelmezoAlertDialog(
            dialogTitle = title,
            dialogText = message,
            confirmButtonText = confirmText,
            dismissButtonText = cancelText,
            onDismissRequest = onDismiss,
            onConfirmation = onConfirm,
        )
    }
}
