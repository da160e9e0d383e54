/*
 * Lets the user trim an audio segment by dragging two handles over its waveform, play the trimmed
 * range and scrub through it. CreateSegmentEditScreen collects the view model's state, locks the
 * screen to landscape, prepares the player once and guards back navigation with a discard dialog.
 * It then hands that state and the view model's handle function to CreateSegmentEditView. The view
 * keeps handle and playback positions as pixel offsets and divides them by the measured waveform
 * width before sending Trim and Seek actions. Each handle drag sends SaveUndoAction first, then
 * Trim on each move, then PrepareMediaItem when released.
 */
package com.telmezo.android.radio.create.segments.edit

import android.content.pm.ActivityInfo
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.telmezo.android.R
import com.telmezo.android.radio.common.BaseActivity
import com.telmezo.android.radio.ui.LockScreenOrientation
import com.telmezo.android.radio.ui.findActivity
import com.telmezo.android.radio.ui.theme.ExtendedTheme
import com.telmezo.android.radio.ui.tokens.ButtonTokens
import com.telmezo.android.radio.ui.tokens.DimensionTokens
import com.telmezo.android.radio.ui.tokens.RoundedCornerTokens
import com.telmezo.android.radio.ui.views.SecondaryIconButton
import com.telmezo.android.radio.ui.views.TelmezoAlertDialog
import com.telmezo.android.radio.ui.views.TertiaryIconButton
import com.telmezo.data.util.FormatUtil
import kotlin.math.roundToInt
import kotlin.math.roundToLong

/**
 * Reads fractions, progress and flags from uiState and reports every change through handler.
 * Locally it keeps only layout measurements and drag positions.
 */
@Composable
fun CreateSegmentEditView(
    modifier: Modifier = Modifier,
    uiState: CreateSegmentEditViewState,
    handler: (CreateSegmentEditViewAction) -> Unit
) {
    // Turns the handle width from dp into pixels inside the drag and progress callbacks.
    val density = LocalDensity.current
    // Width of the padded waveform in pixels. It stays 0 until the first layout pass reports it,
    // so every offset derived from it is 0 before then.
    val waveformWidth = remember { mutableFloatStateOf(0f) }
    // startOffset and endOffset are pixel positions measured from the waveform's left edge. The
    // handle drags change them directly, and the effect below overwrites them from uiState.
    val startOffset = remember { mutableFloatStateOf(0f) }
    val endOffset = remember { mutableFloatStateOf(0f) }
    // True while the playback marker is being dragged. This keeps the marker on screen after the
    // drag start has paused playback.
    val isSeeking = remember { mutableStateOf(false) }
    // Pixel position of the playback marker. Playback progress moves it while playing, and the
    // user's drag moves it while seeking.
    val playbackOffset = remember { mutableFloatStateOf(0f) }
    // Shared by the handles, the waveform padding and the frame, so changing it moves all of them
    // together.
    val handleWidth = 20.dp
    // Measured widths of the two time labels, used to center each label over its handle. Both are
    // 0 until the labels are first laid out.
    val startLabelWidth = remember { mutableIntStateOf(0) }
    val endLabelWidth = remember { mutableIntStateOf(0) }

    // Pixel offsets come from the edited fractions times the measured waveform width. For example,
    // a width of 800 px and a start of 0.25 give 200 px. The effect is keyed on the fractions and
    // the width, so it reruns on Trim and Undo and when the width is measured. Each run also
    // resets the playback marker to the start of the range.
    LaunchedEffect(uiState.editedStartPercentage, uiState.editedEndPercentage, waveformWidth.floatValue) {
        startOffset.floatValue = waveformWidth.floatValue * uiState.editedStartPercentage
        endOffset.floatValue = waveformWidth.floatValue * uiState.editedEndPercentage
        playbackOffset.floatValue = startOffset.floatValue
    }

    // Moves the marker only while playing, so a paused marker keeps its position. The marker lands
    // at progress times width plus half a handle width. With a width of 800 px, progress 0.5 and a
    // 20 dp handle at density 2 (40 px), it is 400 + 20 = 420 px.
    LaunchedEffect(uiState.progress) {
        if (uiState.isPlaying) {
            playbackOffset.floatValue =
                (waveformWidth.floatValue * uiState.progress) + (with(density) { handleWidth.toPx() } / 2)
        }
    }

    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = modifier
            .padding(horizontal = 64.dp)
    ) {
        // Together with the spacer further down, equal weights split the leftover height, so the
        // editor card sits vertically centered above the button row.
        Spacer(modifier = Modifier.weight(1f))

        Column(
            verticalArrangement = Arrangement.spacedBy(DimensionTokens.medium),
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .background(
                    color = MaterialTheme.colorScheme.surfaceContainer,
                    shape = RoundedCornerTokens.medium
                )
                .padding(
                    horizontal = DimensionTokens.extraLarge,
                    vertical = DimensionTokens.medium
                )
        ) {
            Box {
                Row(
                    verticalAlignment = Alignment.Top,
                    modifier = Modifier
                        .fillMaxWidth()
                ) {
                    // The fixed 0:00 label is shown only while the edited start is at or above the
                    // state's lower display limit, and it fades in and out as that changes. The
                    // total duration label on the right does the same against the upper limit.
                    AnimatedVisibility(
                        visible = uiState.editedStartPercentage >= uiState.percentageOffsetLowerLimitDisplay,
                        enter = fadeIn(),
                        exit = fadeOut()
                    ) {
                        Text("0:00")
                    }

                    Spacer(modifier = Modifier.weight(1f))

                    AnimatedVisibility(
                        visible = uiState.editedEndPercentage <= uiState.percentageOffsetUpperLimitDisplay,
                        enter = fadeIn(),
                        exit = fadeOut()
                    ) {
                        Text(FormatUtil.formatMinutesMillis(uiState.segment.durationMs))
                    }
                }

                // Label centered above the start handle
                Text(
                    FormatUtil.formatMinutesMillis(
                        (uiState.segment.durationMs * uiState.editedStartPercentage).roundToLong()
                    ),
                    modifier = Modifier
                        .offset {
                            // Centers the label over the start handle: startOffset minus half the
                            // label width plus half the handle. A start of 200 px, a 60 px label
                            // and a 40 px handle give 200 - 30 + 20 = 190 px. Half the label width
                            // uses integer division. The text is durationMs times the start
                            // fraction, rounded, e.g. 90 000 ms × 0.25 = 22 500 ms.
                            IntOffset(
                                (startOffset.floatValue - startLabelWidth.intValue / 2 + handleWidth.toPx() / 2)
                                    .roundToInt(), 0
                            )
                        }
                        .onGloballyPositioned { coordinates ->
                            startLabelWidth.intValue = coordinates.size.width
                        }
                )

                // Label centered above the end handle
                Text(
                    FormatUtil.formatMinutesMillis(
                        (uiState.segment.durationMs * uiState.editedEndPercentage).roundToLong()
                    ),
                    modifier = Modifier
                        .offset {
                            // Moves the end label right of endOffset by half its own width and
                            // back by half a handle. An end of 600 px, a 60 px label and a 40 px
                            // handle give 600 + 30 - 20 = 610 px. Both labels are measured after
                            // layout, so the first frame places them using a width of 0.
                            IntOffset(
                                (endOffset.floatValue + endLabelWidth.intValue / 2 - handleWidth.toPx() / 2)
                                    .roundToInt(), 0
                            )
                        }
                        .onGloballyPositioned { coordinates ->
                            endLabelWidth.intValue = coordinates.size.width
                        }
                )
            }

            Box(
                contentAlignment = Alignment.CenterStart,
                modifier = Modifier.fillMaxWidth()
            ) {
                // Horizontal padding of one handle width on each side keeps the handles out of the
                // measured width. The start handle's right edge then meets the waveform at the
                // start fraction, and the end handle's left edge meets it at the end fraction.
                WaveformView(
                    modifier = Modifier
                        .padding(horizontal = handleWidth)
                        .onGloballyPositioned { coordinates ->
                            waveformWidth.floatValue = coordinates.size.width.toFloat()
                        },
                    waveformData = uiState.waveformData,
                    startPercentage = uiState.editedStartPercentage,
                    endPercentage = uiState.editedEndPercentage,
                    brush = SolidColor(MaterialTheme.colorScheme.tertiaryContainer),
                    selectedBrush = SolidColor(MaterialTheme.colorScheme.tertiary)
                )

                // Frame around the selected range
                Column(
                    modifier = Modifier
                        .offset { IntOffset(startOffset.floatValue.roundToInt(), 0) }
                ) {
                    // The frame runs from the start handle's left edge to the end handle's right
                    // edge. Its width is the pixel gap between the offsets, converted to dp, plus
                    // two handle widths. Offsets 200 and 600 px at density 2 give 200 dp + 40 dp =
                    // 240 dp wide, and 100 dp tall.
                    Box(
                        modifier = Modifier
                            .size(
                                with(LocalDensity.current) {
                                    (endOffset.floatValue - startOffset.floatValue).toDp()
                                } + handleWidth * 2,
                                100.dp
                            )
                            .background(
                                color = Color.Transparent,
                                shape = RoundedCornerTokens.medium
                            )
                            .border(
                                1.dp,
                                ExtendedTheme.colors.brandPrimary,
                                RoundedCornerTokens.medium
                            )
                    )
                }

                // SaveUndoAction is sent once when a drag begins, before any Trim of that drag,
                // and PrepareMediaItem is sent once it ends. Each accepted move is clamped to
                // 0..waveform width and sent as Trim with both fractions, e.g. 240 / 800 = 0.3 for
                // the start.
                HandleView(
                    modifier = Modifier.width(handleWidth),
                    isStart = true,
                    offset = startOffset.floatValue,
                    onDrag = { delta ->
                        if (startOffset.floatValue + delta + with(density) { handleWidth.toPx() } >= endOffset.floatValue) {
                            // Drops a move that would bring the start within one handle width of
                            // the end; the delta is ignored rather than clamped. With the start at
                            // 200 px, the end at 600 px and a 40 px handle, a delta of 370 gives
                            // 610 ≥ 600, so neither the offset nor the state changes.
                            return@HandleView
                        }
                        startOffset.floatValue = (startOffset.floatValue + delta).coerceIn(
                            0f,
                            waveformWidth.floatValue
                        )
                        handler(
                            CreateSegmentEditViewAction.Trim(
                                startOffset.floatValue / waveformWidth.floatValue,
                                endOffset.floatValue / waveformWidth.floatValue
                            )
                        )
                    },
                    onDragStarted = {
                        handler(CreateSegmentEditViewAction.SaveUndoAction)
                    },
                    onDragStopped = {
                        handler(CreateSegmentEditViewAction.PrepareMediaItem)
                    }
                )
                // Mirrors the start handle with the same SaveUndoAction, Trim and PrepareMediaItem
                // order.
                HandleView(
                    modifier = Modifier.width(handleWidth),
                    isStart = false,
                    offset = endOffset.floatValue,
                    onDrag = { delta ->
                        if (endOffset.floatValue + delta - with(density) { handleWidth.toPx() } <= startOffset.floatValue) {
                            // Rejects the move when the new end minus one handle width is at or
                            // below the start. With the end at 600 px, the start at 200 px and a
                            // 40 px handle, a delta of -370 gives 190 ≤ 200.
                            return@HandleView
                        }
                        endOffset.floatValue = (endOffset.floatValue + delta).coerceIn(
                            0f,
                            waveformWidth.floatValue
                        )
                        handler(
                            CreateSegmentEditViewAction.Trim(
                                startOffset.floatValue / waveformWidth.floatValue,
                                endOffset.floatValue / waveformWidth.floatValue
                            )
                        )
                    },
                    onDragStarted = {
                        handler(CreateSegmentEditViewAction.SaveUndoAction)
                    },
                    onDragStopped = {
                        handler(CreateSegmentEditViewAction.PrepareMediaItem)
                    }
                )

                // While seeking, the marker stays composed even though pausing at drag start turns
                // isPlaying false.
                if (uiState.isPlaying || isSeeking.value) {
                    // Drag deltas are clamped to the waveform. On release, the marker's pixel
                    // position is sent as a fraction, e.g. 420 / 800 = 0.525, before isSeeking is
                    // cleared.
                    PlaybackHandle(
                        offset = playbackOffset.floatValue,
                        onDrag = { delta ->
                            playbackOffset.floatValue = (playbackOffset.floatValue + delta).coerceIn(
                                0f,
                                waveformWidth.floatValue
                            )
                        },
                        onDragStart = {
                            isSeeking.value = true
                            if (uiState.isPlaying) {
                                // Pauses through the same toggle the play button uses. This view
                                // sends no toggle after the Seek.
                                handler(CreateSegmentEditViewAction.TogglePlayback)
                            }
                        },
                        onDragEnd = {
                            handler(CreateSegmentEditViewAction.Seek(playbackOffset.floatValue / waveformWidth.floatValue))
                            isSeeking.value = false
                        }
                    )
                }
            }
        }

        Spacer(modifier = Modifier.weight(1f))

        Row(
            horizontalArrangement = Arrangement.spacedBy(DimensionTokens.large, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.padding(DimensionTokens.medium)
        ) {
            // Undo is disabled while loading and whenever the state reports nothing to undo.
            TertiaryIconButton(
                onClick = { handler(CreateSegmentEditViewAction.Undo) },
                enabled = !uiState.isLoading && uiState.undoAvailable,
                icon = ImageVector.vectorResource(R.drawable.undo_24)
            )

            // Swaps the play button for a spinner while loading. The button's own enabled check
            // repeats that condition.
            AnimatedContent(
                targetState = uiState.isLoading,
                label = "play"
            ) { isLoading ->
                if (isLoading) {
                    CircularProgressIndicator(
                        modifier = Modifier.width(DimensionTokens.extraLarge)
                    )
                } else {
                    // The icon follows isPlaying, so the same button starts and pauses playback.
                    SecondaryIconButton(
                        onClick = { handler(CreateSegmentEditViewAction.TogglePlayback) },
                        enabled = !uiState.isLoading,
                        size = ButtonTokens.ButtonSize.Large,
                        icon = ImageVector.vectorResource(
                            if (uiState.isPlaying) R.drawable.pause_solid_32 else R.drawable.play_solid_32
                        )
                    )
                }
            }

            // Length of the trimmed range, truncated with toLong rather than rounded like the
            // handle labels. For example, 90 000 ms × (0.75 - 0.25) shows 45 000 ms.
            Text(
                FormatUtil.formatMinutesMillis(
                    (uiState.segment.durationMs * (uiState.editedEndPercentage - uiState.editedStartPercentage)).toLong()
                )
            )
        }
    }
}

/**
 * Entry point for the edit screen. Unless a view model is passed in, it builds one for segmentId
 * through its factory.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CreateSegmentEditScreen(
    navController: NavHostController,
    segmentId: String,
    viewModel: CreateSegmentEditViewModel = viewModel(
        factory = CreateSegmentEditViewModelFactory(
            segmentId = segmentId
        )
    )
) {
    val context = LocalContext.current
    // Null when the found activity is not a BaseActivity; the navigation icon receives it as is.
    val activity = context.findActivity() as? BaseActivity
    // Recomposes on each new state while the lifecycle is at least started.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Held only in this composition, so it resets when the screen leaves composition.
    val showDiscardDialog = remember{ mutableStateOf(false) }

    // Keeps the screen in landscape while this screen is composed.
    LockScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)

    // Prepare player
    LaunchedEffect(Unit) {
        // Keyed on Unit, so it runs once when the screen enters composition, not on every
        // recomposition.
        viewModel.preparePlayer(context)
    }

    // Stop playback when leaving
    DisposableEffect(Unit) {
        // uiState is read through its delegate when disposal happens, so the check sees the latest
        // state rather than the first one. Playback is toggled only if still playing, because the
        // same toggle would otherwise start it.
        onDispose {
            if (uiState.isPlaying) {
                viewModel.handle(CreateSegmentEditViewAction.TogglePlayback)
            }
        }
    }

    // prevent exit
    BackHandler {
        // With unsaved changes, back opens the discard dialog; otherwise it leaves the screen at
        // once.
        if (uiState.hasUnsavedChanges()) {
            showDiscardDialog.value = true
        } else {
            navController.navigateUp()
        }
    }

    // Scaffold
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    ScreenTitle(uiState = uiState)
                },
                navigationIcon = {
                    ScreenNavigationIcon(
                        activity = activity
                    )
                },
                actions = {
                    ScreenActions(
                        model = viewModel,
                        navController = navController
                    )
                },
                colors = TopAppBarDefaults.topAppBarColors().copy(
                    containerColor = MaterialTheme.colorScheme.background
                )
            )
        }
    ) { innerPadding ->
        CreateSegmentEditView(
            modifier = Modifier
                .padding(innerPadding),
            uiState = uiState,
            handler = viewModel::handle
        )
    }

    if (showDiscardDialog.value) {
        // Confirming navigates up without hiding the dialog first. Dismissing only hides it and
        // keeps the user on the screen.
        TelmezoAlertDialog(
            dialogText = stringResource(R.string.confirm_finish_message),
            confirmButtonText = stringResource(R.string.confirm_finish_yes),
            dismissButtonText = stringResource(android.R.string.cancel),
            onDismissRequest = { showDiscardDialog.value = false },
            onConfirmation = {
                navController.navigateUp()
            }
        )
    }
}

/**
 * Draws a vertical marker with a knob at the given pixel offset and reports raw horizontal drag
 * deltas. The caller owns the position and clamps it.
 */
@Composable
private fun PlaybackHandle(
    modifier: Modifier = Modifier,
    offset: Float,
    onDrag: (Float) -> Unit,
    onDragStart: () -> Unit,
    onDragEnd: () -> Unit
) {
    val size = remember { mutableFloatStateOf(0f) }

    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = modifier
            .offset { IntOffset(offset.roundToInt(), 0) }
            .draggable(
                orientation = Orientation.Horizontal,
                state = rememberDraggableState { onDrag(it) },
                onDragStarted = { onDragStart() },
                onDragStopped = { onDragEnd() },
            )
    ) {
        Box(
            contentAlignment = Alignment.Center
        ) {
            // Thin bar 100 dp tall, the same height as the frame and the handles.
            Box(
                modifier = Modifier
                    .height(100.dp)
                    .width(DimensionTokens.small)
                    .background(
                        color = ExtendedTheme.colors.textPrimary,
                        shape = RoundedCornerTokens.medium
                    )
                    .onGloballyPositioned { size.floatValue = it.size.width.toFloat() }
            )
            // Centered in the Box, the 40 dp knob would span 30 to 70 dp. The 68 dp shift draws it
            // at 98 to 138 dp, just below the bar's 100 dp end.
            Box(
                modifier = Modifier
                    .height(40.dp)
                    .width(20.dp)
                    .offset(y = 68.dp)
                    .background(
                        color = ExtendedTheme.colors.textPrimary,
                        shape = RoundedCornerTokens.extraLarge
                    )
            )
        }
    }
}

/**
 * Draws one trim handle. isStart picks its position rule and which corners are rounded, and drags
 * report raw pixel deltas to the caller.
 */
@Composable
private fun HandleView(
    modifier: Modifier = Modifier,
    isStart: Boolean,
    offset: Float,
    onDrag: (Float) -> Unit,
    onDragStarted: () -> Unit,
    onDragStopped: () -> Unit
) {
    // The handle's own measured width, 0 until its first layout.
    val width = remember { mutableFloatStateOf(0f) }

    Column(
        modifier = modifier
            .offset {
                // The end handle sits one own width right of offset, so both handles frame the
                // selection from outside. An offset of 600 px and a 40 px width place it at 640
                // px.
                IntOffset(
                    offset
                        .plus(
                            when (isStart) {
                                true -> 0f
                                else -> width.floatValue
                            }
                        )
                        .roundToInt(), 0
                )
            }
            .draggable(
                orientation = Orientation.Horizontal,
                state = rememberDraggableState { onDrag(it) },
                onDragStarted = { onDragStarted() },
                onDragStopped = { onDragStopped() }
            )
            .onGloballyPositioned { width.floatValue = it.size.width.toFloat() }
    ) {
        // 20 dp by 100 dp, the same as the handleWidth the caller uses for its offsets and
        // padding.
        Box(
            modifier = modifier
                .size(20.dp, 100.dp)
                .background(
                    color = ExtendedTheme.colors.brandPrimary,
                    shape = RoundedCornerShape(
                        topStart = when (isStart) {
                            // The rounded corners face outward: left corners on the start handle,
                            // right corners on the end handle.
                            true -> DimensionTokens.medium
                            false -> 0.dp
                        },
                        topEnd = when (isStart) {
                            true -> 0.dp
                            false -> DimensionTokens.medium
                        },
                        bottomEnd = when (isStart) {
                            true -> 0.dp
                            false -> DimensionTokens.medium
                        },
                        bottomStart = when (isStart) {
                            true -> DimensionTokens.medium
                            false -> 0.dp
                        }
                    )
                ),
            contentAlignment = Alignment.Center
        ) {
            // A null contentDescription leaves the drag icon out of accessibility services.
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.drag_solid_32),
                contentDescription = null,
                tint = Color.White
            )
        }
    }
}
