/*
 * Renders a play/pause button whose container is chosen by PlayButtonStyle and whose content
 * follows the playback state. PlayButton picks one of three icon button wrappers and hands each
 * the same onClick and size. Each wrapper holds PlayButtonIcon, which maps PlaybackManager.State
 * to a spinner, a play glyph or a pause glyph. The size token drives both the button and the icon
 * content size, which keeps the glyph matched to its container.
 */
package com.telmezo.android.radio.ui.designSystem.components

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource

import com.telmezo.android.R
import com.telmezo.android.radio.ui.theme.ExtendedTheme
import com.telmezo.android.radio.ui.tokens.ButtonTokens
import com.telmezo.android.radio.ui.tokens.iconButtonContentSize
import com.telmezo.android.radio.ui.views.PrimaryIconButton
import com.telmezo.android.radio.ui.views.SecondaryIconButton
import com.telmezo.android.radio.ui.views.TertiaryIconButton
import com.telmezo.playback.PlaybackManager

@Composable
fun PlayButton(
    playbackState: PlaybackManager.State,
    style: PlayButtonStyle = PlayButtonStyle.PRIMARY,
    size: ButtonTokens.ButtonSize = ButtonTokens.ButtonSize.Medium,
    onClick: () -> Unit,
) {
    // Every branch builds the same icon content and differs only in the wrapper, so a new
    // PlayButtonStyle value needs its own branch here.
    when (style) {
        PlayButtonStyle.PRIMARY -> {
            PrimaryIconButton(onClick = onClick, size = size) {
                PlayButtonIcon(
                    playbackState = playbackState,
                    style = style,
                    size = size,
                )
            }
        }

        PlayButtonStyle.SECONDARY -> {
            SecondaryIconButton(onClick = onClick, size = size) {
                PlayButtonIcon(
                    playbackState = playbackState,
                    style = style,
                    size = size,
                )
            }
        }

        PlayButtonStyle.TERTIARY -> {
            TertiaryIconButton(onClick = onClick, size = size) {
                PlayButtonIcon(
                    playbackState = playbackState,
                    style = style,
                    size = size,
                )
            }
        }
    }
}

@Composable
private fun PlayButtonIcon(
    playbackState: PlaybackManager.State,
    style: PlayButtonStyle,
    size: ButtonTokens.ButtonSize,
) {
    when (playbackState) {
        // Loading and buffering both show the indeterminate spinner. It is drawn at the
        // indicator's default size, not at the button size passed in.
        PlaybackManager.State.LOADING, PlaybackManager.State.BUFFERING -> {
            DSCircularProgressIndicator(
                progress = null,
                color = if (style == PlayButtonStyle.PRIMARY) {
                    ExtendedTheme.colors.progressIndicatorOnPrimaryColor
                } else ExtendedTheme.colors.progressIndicatorPrimaryColor,
                trackColor = ExtendedTheme.colors.progressIndicatorOnPrimaryTrackColor,
            )
        }

        // When nothing is playing or playback is paused, the play glyph shows. It has no content
        // description of its own.
        PlaybackManager.State.NONE, PlaybackManager.State.PAUSED -> {
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.play_solid_32),
                contentDescription = null,
                modifier = Modifier.size(iconButtonContentSize(size)),
            )
        }

        // During playback the pause glyph shows, sized by iconButtonContentSize just like the play
        // glyph.
        PlaybackManager.State.PLAYING -> {
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.pause_solid_32),
                contentDescription = null,
                modifier = Modifier.size(iconButtonContentSize(size)),
            )
        }
    }
}
