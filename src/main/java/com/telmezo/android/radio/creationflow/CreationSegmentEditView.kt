/*
 * Renders an editor for trimming an audio segment: a waveform with two draggable markers whose
 * pixel positions are turned into fractions of the waveform's measured width.
 * CreationSegmentEditView keeps only the marker pixel offsets and the measured width, and passes
 * every change out through its callbacks. CreationSegmentEditScreen connects those callbacks to
 * the view model and feeds its UI state back in. DraggableLine draws one labelled marker centred
 * on a horizontal pixel offset and passes raw drag deltas to its caller, which owns the offset.
 * The fractions depend on width, so they are only meaningful once layout has measured the
 * waveform.
 */
package com.telmezo.android.radio.creationflow

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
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
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Undo
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController

import com.talreria.audiowaveform.AudioWaveform
import com.telmezo.android.R
import com.telmezo.android.radio.ui.LockScreenOrientation
import com.telmezo.android.radio.ui.theme.ExtendedTheme
import com.telmezo.android.radio.ui.tokens.ButtonTokens
import com.telmezo.android.radio.ui.tokens.ColorTokens
import com.telmezo.android.radio.ui.tokens.DimensionTokens
import com.telmezo.android.radio.ui.views.SecondaryIconButton
import com.telmezo.android.radio.ui.views.TertiaryIconButton
import com.telmezo.data.util.FormatUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

import kotlin.math.roundToInt

/**
 * Each marker drag adds the pixel delta to that marker's offset and clamps it to [0, width], then
 * reports both offsets divided by width. For example, with width 800 and the start marker at 200,
 * the start fraction is 0.25. Discard sets start to 0 and end to width, and reports (0, 1)
 * directly, so no division happens there.
 */
@Composable
fun CreationSegmentEditView(
    modifier: Modifier = Modifier,
    uiState: CreationSegmentEditUIState,
    onTrimPercentageChange: (startPercentage: Float, endPercentage: Float) -> Unit,
    onPlay: (startPercentage: Float, endPercentage: Float) -> Unit,
) {
    // Shown as the right-hand axis label; the same field is multiplied by progress for the
    // playback time labels.
    val duration = uiState.duration

    // Audio timeline drag
    val width = remember { mutableFloatStateOf(0f) }
    // Pixel distance of the start marker from the waveform's left edge; it starts at 0, so a fresh
    // editor begins untrimmed at the start.
    val startOffset = remember { mutableFloatStateOf(0f) }
    val endOffset = remember { mutableFloatStateOf(0f) }

    // Keyed on Unit, so this runs once per entry into composition; it waits for the first non-zero
    // width from layout and copies it. Later width updates from layout do not re-run it, so the
    // end marker is not moved by them.
    LaunchedEffect(Unit) {
        endOffset.floatValue = snapshotFlow { width.floatValue }.first { it > 0f }
    }

    Column(
        modifier = modifier.padding(horizontal = 64.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {

        // Help
        Text(
            text = "Choose the starting and the ending point by trimming the audio",
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 8.dp),
        )

        // Preview
        Box(
            modifier = Modifier
                .fillMaxWidth(),
            contentAlignment = Alignment.CenterStart,
        ) {

            // Waveform
            AudioWaveform(
                modifier = Modifier
                    .height(300.dp)
                    .onGloballyPositioned {
                        // Updated on every layout pass. All marker clamping, fractions and the
                        // playback marker position are computed against this pixel width, so a
                        // resize changes the fractions that the existing offsets map to.
                        width.floatValue = it.size.width.toFloat()
                    },
                amplitudes = uiState.amplitudes,
                waveformBrush = SolidColor(Color.LightGray),
                progressBrush = SolidColor(Color.Blue),
                progress = uiState.progress,
                onProgressChange = { }
            )

            // Start DragIndicator
            DraggableLine(
                text = "Start",
                color = ColorTokens.CoreEmerald500,
                offset = startOffset.floatValue,
                onDrag = {
                    startOffset.floatValue = (startOffset.floatValue + it)
                        .coerceIn(0f, width.floatValue)
                    onTrimPercentageChange(
                        startOffset.floatValue / width.floatValue,
                        endOffset.floatValue / width.floatValue
                    )
                }
            )

            // End DragIndicator
            DraggableLine(
                text = "End",
                color = ColorTokens.CoreRed500,
                offset = endOffset.floatValue,
                onDrag = {
                    endOffset.floatValue = (endOffset.floatValue + it)
                        .coerceIn(0f, width.floatValue)
                    onTrimPercentageChange(
                        startOffset.floatValue / width.floatValue,
                        endOffset.floatValue / width.floatValue
                    )
                }
            )

            // Current (animated)
            if (uiState.isPlaying) {
                // This marker appears only while playing. Its x position is width × progress; for
                // example, width 600 with progress 0.25 places it at 150 px. Its label is duration
                // × progress truncated to Long, and its onDrag ignores deltas, so it cannot be
                // moved.
                DraggableLine(
                    text = FormatUtil.formatMinutesMillis((uiState.duration * uiState.progress).toLong()),
                    color = ExtendedTheme.colors.textPrimary,
                    offset = width.floatValue * uiState.progress,
                    onDrag = { }
                )
            }
        }

        // Axis labels at opposite ends: a fixed zero on the left and the total duration on the
        // right.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            Text("00:00")
            Text(FormatUtil.formatMinutesMillis(duration))
        }

        // Weighted spacer in the Column that takes the leftover height, pushing the toolbar to the
        // bottom.
        Spacer(modifier = Modifier.weight(1f))

        // Toolbar
        Row(
            modifier = Modifier.padding(8.dp),
            horizontalArrangement = Arrangement.spacedBy(32.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {

            // Discard
            TertiaryIconButton(
                onClick = {
                    startOffset.floatValue = 0f
                    endOffset.floatValue = width.floatValue
                    onTrimPercentageChange(0f, 1f)
                },
                enabled = !uiState.isLoading,
                size = ButtonTokens.ButtonSize.Medium,
                icon = Icons.AutoMirrored.Filled.Undo,
            )

            // Play
            AnimatedContent(
                targetState = uiState.isLoading,
                label = "play"
            ) { loading ->
                if (loading) {
                    // AnimatedContent switches between this spinner and the play button whenever
                    // isLoading changes, so the button cannot be pressed while loading.
                    CircularProgressIndicator(
                        modifier = Modifier.width(DimensionTokens.ExtraLarge),
                    )
                } else {
                    // Sends the current marker positions as fractions of width. The icon switches
                    // between pause and play from isPlaying, but the same onPlay callback runs in
                    // both cases.
                    SecondaryIconButton(
                        onClick = { onPlay(startOffset.floatValue / width.floatValue, endOffset.floatValue / width.floatValue) },
                        enabled = !uiState.isLoading,
                        size = ButtonTokens.ButtonSize.Large,
                        icon = ImageVector.vectorResource(
                            if (uiState.isPlaying) R.drawable.pause_solid_32 else R.drawable.play_solid_32
                        ),
                    )
                }
            }

            // Current time
            Text(FormatUtil.formatMinutesMillis((uiState.duration * uiState.progress).toLong()))
        }
    }
}

/**
 * A downward-pointing triangle with its apex at the bottom centre and its base along the top edge.
 * The open path is filled as a closed shape, so it works as the pointer below a marker label.
 */
private val TriangleShape = GenericShape { size, _ ->
    moveTo(size.width / 2f, size.height)
    lineTo(0f, 0f)
    lineTo(size.width, 0f)
}

/**
 * Lays out a marker as a label, a triangle and a vertical bar stacked in one column. Horizontal
 * drag deltas, in pixels, go straight to onDrag; the caller must feed the updated offset back in,
 * or the marker stays put.
 */
@Composable
fun DraggableLine(modifier: Modifier = Modifier, text: String, color: Color, offset: Float, onDrag: (Float) -> Unit) {
    // This marker's own measured width, used only to centre it over offset.
    val width = remember { mutableFloatStateOf(0f) }

    Column(
        modifier = modifier
            .offset {
                // Shifts left by half the marker's width so its centre sits on offset. For
                // example, offset 300 and width 60 give x = 270. The lambda form reads the state
                // during placement. Because this offset comes before draggable, the drag area
                // moves with the marker.
                IntOffset(offset.roundToInt() - (width.floatValue / 2).roundToInt(), 0)
            }
            .draggable(
                state = rememberDraggableState { onDrag(it) },
                orientation = Orientation.Horizontal
            )
            .onGloballyPositioned {
                // Zero on the first frame, so the marker is drawn uncentred until its first
                // measurement arrives.
                width.floatValue = it.size.width.toFloat()
            },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = text,
            modifier = Modifier
                .background(color, RoundedCornerShape(6.dp))
                .padding(horizontal = 8.dp),
            color = ExtendedTheme.colors.textInversePrimary,
            style = MaterialTheme.typography.labelMedium
        )

        // Pointer triangle in the marker colour, nudged up 1 dp so it meets the label above.
        Box(
            Modifier
                .size(16.dp)
                .offset(y = (-1).dp)
                .background(color, TriangleShape),
            contentAlignment = Alignment.Center
        ) { }

        // The marker's vertical bar, shifted up 8 dp to overlap the triangle. Offset does not
        // change measured size, so the column still reserves the unshifted height.
        Box(
            Modifier
                .height(100.dp)
                .width(4.dp)
                .offset(y = (-8).dp)
                .background(color, RoundedCornerShape(8.dp))
        )
    }
}

/**
 * Binds the view model to the editor view. viewModel returns the instance already scoped to the
 * current owner when one exists, so the factory and its segmentId apply only on first creation.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CreationSegmentEditScreen(
    navController: NavHostController,
    segmentId: String,
    model: CreationSegmentEditViewModel = viewModel(factory = CreationSegmentEditViewModelFactory(segmentId))
) {
    val context = LocalContext.current
    // Collection pauses while the lifecycle is below STARTED, and every new state recomposes the
    // screen.
    val uiState = model.uiState.collectAsStateWithLifecycle()

    LockScreenOrientation(orientation = 0)

    // Keyed on Unit, so the segment loads once per entry into composition and is cancelled if the
    // screen leaves composition first.
    LaunchedEffect(Unit) {
        // refreshSegment runs off the main thread, using the context captured from composition.
        withContext(Dispatchers.IO) {
            model.refreshSegment(context, segmentId)
        }
    }

    // The navigation button sends the edited fractions stored in the UI state to trimAudio with
    // false, then navigates up. The play button, by contrast, calls trimAudio with the view's live
    // fractions and the default third argument.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text("${uiState.value.title}")
                },
                navigationIcon = {
                    IconButton(
                        onClick = {
                            model.trimAudio(uiState.value.editedStartPercentage, uiState.value.editedEndPercentage,
                                false
                            )
                            navController.navigateUp()
                        }
                    ) {
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors().copy(
                    containerColor = MaterialTheme.colorScheme.background,
                ),
            )
        },
    ) { innerPadding ->
        CreationSegmentEditView(
            modifier = Modifier.padding(innerPadding),
            uiState = uiState.value,
            onTrimPercentageChange = { start, end ->
                model.setTrimPercentages(start, end)
            },
            onPlay = { start, end ->
                model.trimAudio(start, end)
            },
        )
    }
}
