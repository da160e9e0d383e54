/*
 * Renders a 300 dp discovery card for one episode. The top row holds the thumbnail, published date
 * and title; the bottom row holds a play control, a time label, a played-completely marker, flag
 * badges and the episode menu. Playback status comes from DiscoverUIState, and the card counts as
 * playing only when the state's current episode has this episode's id and playback is PLAYING or
 * BUFFERING. Tapping the card opens the episode's show when one is set, while tapping play hands
 * the episode to playEpisode, so the caller decides how playback starts.
 */
package com.telmezo.android.radio.main.discovery

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.telmezo.android.R
import com.telmezo.android.radio.NavigationHelper
import com.telmezo.android.radio.common.episode.EpisodeMenuView
import com.telmezo.android.radio.events.actions.UserActionFrom
import com.telmezo.android.radio.formatters.PlaybackFormatter
import com.telmezo.android.radio.image.ThumbnailImage
import com.telmezo.android.radio.ui.designSystem.components.PlayButton
import com.telmezo.android.radio.ui.theme.ExtendedTheme
import com.telmezo.android.radio.ui.tokens.BadgeTokens
import com.telmezo.android.radio.ui.tokens.ButtonTokens
import com.telmezo.android.radio.ui.tokens.DimensionTokens
import com.telmezo.android.radio.ui.tokens.RoundedCornerTokens
import com.telmezo.android.radio.ui.views.BadgeView
import com.telmezo.android.radio.ui.views.TelmezoElevatedCardView
import com.telmezo.data.models.Episode
import com.telmezo.data.util.FormatUtil
import com.telmezo.playback.PlaybackManager

@Composable
fun DiscoverEpisodeView(uiState: DiscoverUIState, episode: Episode, playEpisode: ((episode: Episode) -> Unit), modifier: Modifier = Modifier) {
    // Other values
    val context = LocalContext.current

    // Buffering counts as playing here, so while this episode loads the label already shows time
    // left and the played marker stays hidden.
    val isEpisodePlaying = (uiState.currentlyPlayingEpisode != null &&
        uiState.currentlyPlayingEpisode.episodeId == episode.episodeId &&
        setOf(PlaybackManager.State.PLAYING, PlaybackManager.State.BUFFERING).contains(uiState.playbackState))

    // Remaining time while the episode is in progress or playing, full length otherwise
    val playButtonText: String = if (episode.isFullyPlayed() || !(episode.isPartiallyPlayed() || isEpisodePlaying))
            // A fully played episode always shows its full length, even while it is playing again,
            // because isFullyPlayed() alone makes the condition true. An unplayed episode shows
            // its full length until it is playing or buffering, and then switches to time left. A
            // partly played one always shows time left.
            FormatUtil.formatRoundedHumanLength(LocalContext.current, episode.duration) else PlaybackFormatter.playedTimeLeft(context, episode)

    // Content
    TelmezoElevatedCardView(
        modifier = modifier
            .width(300.dp)
            .clickable { episode.show?.also { NavigationHelper.openShow(context, it) } },
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(DimensionTokens.medium),
            horizontalAlignment = Alignment.Start
        ) {
            // Episode image, published date and title
            Row (
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Null image URL and title are passed on as empty strings. The grey fill and the
                // clip share one rounded shape, so the fill's corners match the image's.
                ThumbnailImage(
                    imageUrl = episode.imageOriginalUrl ?: "",
                    contentDescription = episode.title ?: "",
                    placeholderResId = R.drawable.place_holder_background,
                    modifier = Modifier
                        .size(48.dp)
                        .background(Color(0xFFE9E9E9), shape = RoundedCornerTokens.medium)
                        .clip(shape = RoundedCornerTokens.medium)
                )

                Column (modifier = Modifier.padding(horizontal = DimensionTokens.medium), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    // The date line is left out whenever the formatter returns null, so the title
                    // then sits at the top of the column.
                    FormatUtil.formatHumanLongDate(LocalContext.current, episode.publishedAtDate, false)?.also {
                        Text(it, color = ExtendedTheme.colors.textSecondary, style = MaterialTheme.typography.labelSmall, )
                    }
                    episode.title?.also {
                        // Long titles are cut to a single line with an ellipsis, which keeps the
                        // fixed-width card at a steady height.
                        Text(it, color = ExtendedTheme.colors.textPrimary, fontWeight = FontWeight.Medium, overflow = TextOverflow.Ellipsis, maxLines = 1, style = MaterialTheme.typography.titleSmall, )
                    }
                }
            }
            // Episode actions
            Row (
                horizontalArrangement = Arrangement.spacedBy(DimensionTokens.small),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The same size is passed to the play button and to the episode menu, so both
                // controls match.
                val buttonSize = ButtonTokens.ButtonSize.Small
                // Only the card whose episode matches the current one by id gets the live state,
                // paused included. Every other card gets NONE and shows an idle button.
                PlayButton(
                    playbackState = if (episode.equalsById(uiState.currentlyPlayingEpisode)) uiState.playbackState else PlaybackManager.State.NONE,
                    size = buttonSize,
                    onClick = { playEpisode.invoke(episode) }
                )

                playButtonText!!.also {
                    Text(it, color = Color.Gray, style = MaterialTheme.typography.bodyMedium, )
                }
                // The completed marker appears only for fully played episodes that are not
                // currently playing or buffering.
                if (episode.isFullyPlayed() && !isEpisodePlaying) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(DimensionTokens.extraSmall),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(imageVector = ImageVector.vectorResource(R.drawable.circledmark_solid_16), contentDescription = null, tint = ExtendedTheme.colors.getBadgeForegroundColor(BadgeTokens.BadgeType.Success))
                        Text(stringResource(R.string.episode_played_completely), color = ExtendedTheme.colors.getBadgeForegroundColor(BadgeTokens.BadgeType.Success), style = MaterialTheme.typography.bodyMedium, )
                    }
                }
                // The weighted spacer takes the leftover width and pushes the badges and menu to
                // the card's trailing edge.
                Spacer(Modifier.weight(1f))
                Row(
                    horizontalArrangement = Arrangement.spacedBy(DimensionTokens.small),
                    verticalAlignment = Alignment.Top,
                ) {
                    DiscoverEpisodeView_Badges(episode)
                    EpisodeMenuView(episode = episode, from = UserActionFrom.DISCOVER, size = buttonSize)
                }
            }
        }
    }
}

/**
 * Emits one badge per flag in a fixed order: explicit, then supporters club, then offline. It
 * emits nothing when no flag is set. The badges land directly in the caller's Row, so that Row's
 * spacing also applies between them.
 */
@Composable
private fun DiscoverEpisodeView_Badges(episode: Episode) {
    if (episode.explicit) {
        BadgeView(type = BadgeTokens.BadgeType.Danger, icon = ImageVector.vectorResource(R.drawable.explicit_outline_16))
    }
    if (episode.supportersClubOnly) {
        BadgeView(type = BadgeTokens.BadgeType.Brand, icon = ImageVector.vectorResource(R.drawable.crown_solid_16))
    }
    if (episode.isOffline) {
        BadgeView(type = BadgeTokens.BadgeType.Success, icon = ImageVector.vectorResource(R.drawable.download_16))
    }
}
