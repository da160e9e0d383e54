/*
 * Compose pieces for an episode row. EpisodeItemIcon first draws a red explicit badge when the
 * episode is flagged. It then draws one 16dp icon per requested type whose canShowIcon accepts the
 * episode, in list order. These icons are emitted straight into the caller's layout, all with the
 * same modifier. EpisodePlaybackDurationView shows a progress circle for played episodes beside a
 * time-left or duration label.
 */
package com.telmezo.android.radio.common.episode

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telmezo.android.R
import com.telmezo.android.radio.common.show.FilledCircularProgressView
import com.telmezo.android.radio.ui.theme.ExtendedTheme
import com.telmezo.android.radio.ui.tokens.DimensionTokens
import com.telmezo.data.models.Episode
import com.telmezo.data.util.FormatUtil

@Composable
fun EpisodeItemIcon(episode: Episode,
    modifier: Modifier = Modifier,
    supportedIcons: List<EpisodeItemIconType> = listOf(EpisodeItemIconType.Downloading, EpisodeItemIconType.Downloaded
        )) {
    EpisodeExplicitItemIcon(episode, modifier)
    // Only types listed in supportedIcons are checked; the default list holds Downloading and
    // Downloaded.
    supportedIcons.forEach { type ->
        if (type.canShowIcon(episode)) {
            EpisodeItemIconView(type, modifier)
        }
    }

}

@Composable
private fun EpisodeItemIconView(type: EpisodeItemIconType, modifier: Modifier = Modifier) {
    Icon(
        painter = painterResource(id = type.iconRes),
        contentDescription = type.contentDescription,
        modifier = modifier.size(16.dp),
        tint = type.iconTint)
}

@Composable
fun EpisodePlaybackDurationView(modifier: Modifier = Modifier, episode: Episode, showOnlyPartiallyPlayed: Boolean = false) {
    // Partially played episodes always show minutes left. Otherwise the full duration is shown,
    // unless showOnlyPartiallyPlayed is set. For example, an unstarted episode with
    // showOnlyPartiallyPlayed = true gets null and no label.
    val durationText = if (episode.isPartiallyPlayed) {
        stringResource(R.string.episode_playback_time_left, episode.playbackMinutesLeft)
    } else if (!showOnlyPartiallyPlayed) {
        FormatUtil.formatMinutesMillis(episode.duration)
    } else {
        null
    }


    // The row is skipped only when the episode is not played and there is no label, so no empty
    // spaced row is laid out.
    if (episode.isPlayed || durationText != null) {
        Row(
            modifier = modifier,
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(DimensionTokens.small),
        ) {
            if (episode.isPlayed) {
                FilledCircularProgressView(progress = episode.playbackProgress, modifier = Modifier.size(DimensionTokens.large))
            }
            if (durationText != null) {
                // Time-left text uses the theme's primary text color, while full duration is gray.
                Text(
                    text = durationText,
                    color = if (episode.isPartiallyPlayed) ExtendedTheme.colors.textPrimary else Color.Gray,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
        }
    }
}

@Composable
private fun EpisodeExplicitItemIcon(episode: Episode,
    modifier: Modifier = Modifier,) {
    // The badge's content description is a fixed English string, not a string resource.
    if (episode.explicit) {
        Icon(
            painter = painterResource(R.drawable.ic_episode_explicit_18),
            contentDescription = "Explicit",
            modifier = modifier.size(16.dp),
            tint = Color.Red,
        )
    }
}
