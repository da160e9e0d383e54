/*
 * Draws a mini player bar: a playback progress line above a row holding the episode thumbnail, a
 * scrolling title and subtitle, and playback controls. MiniPlayerScreen collects
 * MiniPlayerViewState from MiniPlayerViewModel and hands it, with the model's handle function, to
 * the stateless MiniPlayerView. Every tap goes back as a MiniPlayerViewAction, and the bar only
 * changes when a new state arrives. MiniPlayerView picks the controls by window width: compact
 * windows get PhonePlaybackControls, and wider ones get TabletPlaybackControls, which add a
 * 10-second back seek and a queue button with a count badge.
 */
package com.telmezo.android.radio.miniPlayer

import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.adaptive.currentWindowAdaptiveInfo
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.window.core.layout.WindowWidthSizeClass
import com.telmezo.android.radio.common.BaseActivity
import com.telmezo.android.radio.image.ThumbnailImage
import com.telmezo.android.radio.ui.designSystem.components.PlayButton
import com.telmezo.android.radio.ui.theme.ExtendedTheme
import com.telmezo.android.radio.ui.tokens.ColorTokens
import com.telmezo.android.radio.ui.tokens.DimensionTokens
import com.telmezo.android.radio.ui.views.TertiaryIconButton
import com.telmezo.playback.PlaybackManager

@Composable
fun MiniPlayerScreen(model: MiniPlayerViewModel = viewModel()) {
    // Collection runs only while the lifecycle is at least STARTED, and each new state emitted by
    // the view model recomposes the bar.
    val uiState by model.uiState.collectAsStateWithLifecycle()

    Surface {
        // Passing the method reference keeps MiniPlayerView free of the view model, so it can be
        // driven by any fixed state and handler.
        MiniPlayerView(
            uiState = uiState,
            handler = model::handle,
        )
    }
}

@Composable
fun MiniPlayerView(
    uiState: MiniPlayerViewState,
    handler: (MiniPlayerViewAction) -> Unit,
    modifier: Modifier = Modifier
) {
    // This is null when the hosting view's context is not a BaseActivity; the OpenPlayer action
    // then carries null as is.
    val activity: BaseActivity? = LocalView.current.context as? BaseActivity
    // Only the COMPACT width class counts as compact, so both MEDIUM and EXPANDED widths get the
    // tablet controls.
    val isCompact = currentWindowAdaptiveInfo().windowSizeClass.windowWidthSizeClass == WindowWidthSizeClass.COMPACT

    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(ExtendedTheme.colors.miniPlayerBackground)
            .clickable {
                // A tap anywhere on the bar opens the player. Buttons inside handle their own
                // clicks, so pressing play or seek does not also trigger this.
                handler(MiniPlayerViewAction.OpenPlayer(activity = activity))
            }
            .testTag("miniPlayer"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // PLAYBACK PROGRESS

        LinearProgressIndicator(
            progress = { uiState.playbackProgress },
            modifier = Modifier
                .fillMaxWidth(),
            color = MaterialTheme.colorScheme.secondary,
            trackColor = ColorTokens.coreNeutral400,
        )

        // The row's height is fixed at 72dp, and its vertical padding leaves the rest for the
        // thumbnail and text.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(72.dp)
                .padding(horizontal = DimensionTokens.large, vertical = DimensionTokens.medium),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // PODCAST IMAGE AND METADATA

            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // With aspectRatio applied before fillMaxSize, the image stays square and is
                // bounded by the row's inner height rather than by its width.
                ThumbnailImage(
                    uiState.imageUrl,
                    null,
                    com.telmezo.android.R.drawable.placeholder_episode_cover,
                    modifier = Modifier
                        .aspectRatio(1.0f)
                        .fillMaxSize()
                        .clip(RoundedCornerShape(DimensionTokens.medium))
                )

                // The text column sits in the weighted row, so a long title is cut to the space
                // that is left and then scrolls.
                Column(
                    modifier = Modifier.padding(horizontal = DimensionTokens.medium),
                    verticalArrangement = Arrangement.spacedBy(DimensionTokens.extraSmall),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // A null title leaves out the Text entirely, and the subtitle then moves up to
                    // the first line.
                    uiState.title?.let {
                        // maxLines = 1 together with basicMarquee keeps the text on one line and
                        // scrolls it when it is wider than its space, instead of wrapping it.
                        Text(
                            text = it,
                            modifier = Modifier.basicMarquee(),
                            color = ExtendedTheme.colors.textPrimary,
                            maxLines = 1,
                            style = MaterialTheme.typography.labelLarge,
                        )
                    }

                    uiState.subtitle?.let {
                        Text(
                            text = it,
                            modifier = Modifier.basicMarquee(),
                            color = ExtendedTheme.colors.textSecondary,
                            maxLines = 1,
                            style = MaterialTheme.typography.labelLarge
                        )
                    }
                }
            }

            // PODCAST PLAYBACK CONTROLS

            if (!isCompact) {
                // In tablet mode the metadata row and the two weighted rows in
                // TabletPlaybackControls each take weight 1f. The bar is therefore split into
                // three equal parts: info, centred controls, and the queue button at the end.
                TabletPlaybackControls(uiState = uiState, handler = handler)
            } else {
                // The phone controls take no weight and use only the width they need; the weighted
                // metadata row fills whatever remains.
                PhonePlaybackControls(uiState = uiState, handler = handler)
            }
        }
    }
}

/**
 * This is an extension on RowScope so that its two Rows can use Modifier.weight inside the
 * caller's Row.
 */
@Composable
private fun RowScope.TabletPlaybackControls(uiState: MiniPlayerViewState, handler: (MiniPlayerViewAction) -> Unit) {
    // The activity is read again here because the queue button sends its own OpenPlayer action,
    // with shouldOpenQueue set to true.
    val activity: BaseActivity? = LocalView.current.context as? BaseActivity

    // PLAYBACK CONTROLS

    val disableSeek = setOf(
        PlaybackManager.State.PLAYING, PlaybackManager.State.BUFFERING,
    ).contains(uiState.playbackState)

    // The seek buttons and PlayButton are grouped and centred, with medium spacing between them.
    Row(
        modifier = Modifier.weight(1f),
        horizontalArrangement = Arrangement.spacedBy(
            DimensionTokens.medium,
            alignment = Alignment.CenterHorizontally
        ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        TertiaryIconButton(
            enabled = !disableSeek,
            icon = ImageVector.vectorResource(id = com.telmezo.android.R.drawable.prev10_outline_32),
            onClick = {
                handler(MiniPlayerViewAction.SeekMinus10)
            },
        )

        // PlayButton receives the raw playback state to choose its look, and it always sends
        // TogglePlayback, whatever that state is.
        PlayButton(
            playbackState = uiState.playbackState,
            onClick = {
                handler(MiniPlayerViewAction.TogglePlayback)
            }
        )

        TertiaryIconButton(
            enabled = !disableSeek,
            icon = ImageVector.vectorResource(id = com.telmezo.android.R.drawable.next30_outline_32),
            onClick = {
                handler(MiniPlayerViewAction.SeekPlus30)
            },
        )
    }

    // QUEUE BUTTON

    Row(
        modifier = Modifier.weight(1f),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.Top,
    ) {
        // The badge shows the queue size as text, moved left by the medium spacing so that it sits
        // over the arrow icon.
        BadgedBox(
            badge = {
                Badge(
                    modifier = Modifier.offset(x = -DimensionTokens.medium),
                    containerColor = ExtendedTheme.colors.brandPrimary
                ) {
                    // queueItems is turned into text as is, so a value of 0 still shows a badge
                    // reading 0.
                    Text(
                        modifier = Modifier.padding(horizontal = DimensionTokens.small),
                        text = uiState.queueItems.toString(),
                        color = ColorTokens.coreNeutral950,
                        style = MaterialTheme.typography.labelLarge
                    )
                }
            },
        ) {
            // This button opens the full player with the queue already shown, instead of the
            // default player view.
            TertiaryIconButton(
                icon = Icons.Default.KeyboardArrowUp,
                onClick = {
                    handler(MiniPlayerViewAction.OpenPlayer(activity = activity, shouldOpenQueue = true))
                },
            )
        }
    }
}

/**
 * This is not a RowScope extension. It places only play and 30-second forward, aligned to the end,
 * to save width on compact screens.
 */
@Composable
private fun PhonePlaybackControls(uiState: MiniPlayerViewState, handler: (MiniPlayerViewAction) -> Unit) {
    // PLAYBACK CONTROLS

    val disableSeek = setOf(
        PlaybackManager.State.PLAYING, PlaybackManager.State.BUFFERING,
    ).contains(uiState.playbackState)

    Row(
        horizontalArrangement = Arrangement.spacedBy(DimensionTokens.medium, alignment = Alignment.End),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The phone layout sends the same TogglePlayback action as the tablet layout; only the
        // button order and count differ.
        PlayButton(
            playbackState = uiState.playbackState,
            onClick = {
                handler(MiniPlayerViewAction.TogglePlayback)
            }
        )

        // This button uses the same seek-enabled rule as the tablet forward button.
        TertiaryIconButton(
            enabled = !disableSeek,
            icon = ImageVector.vectorResource(id = com.telmezo.android.R.drawable.next30_outline_32),
            onClick = {
                handler(MiniPlayerViewAction.SeekPlus30)
            },
        )
    }
}
