/*
 * Shows the currently playing episode's artwork as a square, rounded and bordered image, with a
 * play-next button on one side and an invisible spacer button on the other. An info button sits
 * over the artwork's top-end corner and opens a modal bottom sheet with the episode's details.
 * Episode data and playlist availability come from the view model's uiState. Whether the sheet is
 * shown is kept in local remembered state. The window width class decides whether the artwork
 * stretches to the full available width.
 */
package com.telmezo.android.radio.player

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme.colorScheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.adaptive.currentWindowAdaptiveInfo
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.window.core.layout.WindowWidthSizeClass

import com.telmezo.android.R
import com.telmezo.android.radio.image.FullwidthImage
import com.telmezo.android.radio.player.info.EpisodeInfoView
import com.telmezo.android.radio.ui.tokens.ButtonTokens
import com.telmezo.android.radio.ui.tokens.DimensionTokens
import com.telmezo.android.radio.ui.views.TertiaryIconButton

/**
 * The default model is built by a factory that receives LocalInspectionMode.current, so a preview
 * render passes true as isPreview.
 */
@Composable
fun PlaybackQueueMediaView(
    modifier: Modifier = Modifier,
    model: PlaybackQueueMediaViewModel = viewModel(
        factory = PlaybackQueueMediaViewModelFactory(isPreview = LocalInspectionMode.current)
    ),
    @DrawableRes placeholder: Int = R.drawable.player_placeholder_320dp,
    backgroundColor: Color = Color.Transparent
) {
    // Collection pauses while the lifecycle is below STARTED, and each new uiState value
    // recomposes this view.
    val uiState by model.uiState.collectAsStateWithLifecycle()
    val sheetState = rememberModalBottomSheetState()
    // remember keeps the flag across recompositions but not across configuration changes, so a
    // rotation closes the sheet.
    var showBottomSheet by remember { mutableStateOf(false) }

    // On compact widths the artwork fills the width it is given. On wider windows no width
    // constraint is added here.
    val widthModifier =
        if (currentWindowAdaptiveInfo().windowSizeClass.windowWidthSizeClass == WindowWidthSizeClass.COMPACT)
            Modifier.fillMaxWidth()
        else
            Modifier
    val buttonSize = ButtonTokens.ButtonSize.Medium

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Fake button placeholder, to preserve spacing around the artwork and make it always in the center.
        TertiaryIconButton(
            modifier = Modifier.alpha(0.0f),
            onClick = {},
            enabled = false,
            size = buttonSize,
            icon = ImageVector.vectorResource(id = R.drawable.prev_solid_32),
        )

        // weight(1f, false) gives the box the space left between the two buttons without forcing
        // it to fill that space. TopEnd alignment places the info button over the artwork's
        // top-end corner.
        Box(
            modifier = Modifier
                .weight(1f, false)
                .padding(horizontal = DimensionTokens.large),
            contentAlignment = Alignment.TopEnd
        ) {

            // A missing episode or missing URL goes through orEmpty(), and the placeholder
            // drawable is passed with it. The clip and the border use the same rounded shape, so
            // the border follows the clipped corners.
            FullwidthImage(
                url = uiState.currentlyPlayingEpisode?.imageOriginalUrl.orEmpty(),
                contentDescription = "",
                placeholder = placeholder,
                modifier = widthModifier
                    .aspectRatio(ratio = 1.0f)
                    .background(backgroundColor)
                    .clip(RoundedCornerShape(DimensionTokens.medium))
                    .border(
                        1.dp,
                        Color.White,
                        shape = RoundedCornerShape(DimensionTokens.medium)
                    )
            )

            // This only sets the flag, and the sheet itself is composed at the bottom of this
            // function.
            IconButton(
                onClick = { showBottomSheet = true },
            ) {
                Icon(
                    imageVector = ImageVector.vectorResource(id = R.drawable.info_fill_24),
                    contentDescription = "Info",
                    tint = colorScheme.surfaceVariant,
                )
            }
        }

        // This button has the same size as the hidden spacer, so both sides match and the artwork
        // stays centred. It is enabled only when uiState.hasPlaylist is true.
        TertiaryIconButton(
            onClick = model::onPlayNext,
            enabled = uiState.hasPlaylist,
            size = buttonSize,
            icon = ImageVector.vectorResource(id = R.drawable.next_solid_32)
        )
    }

    if (showBottomSheet) {
        // When the flag is true but no episode is playing, nothing is shown and the flag stays
        // set. The sheet then appears as soon as an episode arrives.
        uiState.currentlyPlayingEpisode?.let { episode ->
            ModalBottomSheet(
                onDismissRequest = { showBottomSheet = false },
                sheetState = sheetState
            ) {
                // The sheet content gets the same sheetState object that the ModalBottomSheet
                // uses.
                EpisodeInfoView(
                    episode = episode,
                    sheetState = sheetState
                )
            }
        }
    }
}
