/*
 * Renders a card with an episode's title, date and length, artwork, and a row of actions, and
 * sends user taps back to the caller. Data flows one way: every value shown is read from uiState,
 * and the play and share taps become EpisodeInfoViewAction values passed to handler. The download
 * button gets the episode itself and is given no handler here.
 */
package com.telmezo.android.radio.player.info.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.fastFilterNotNull
import com.telmezo.android.R
import com.telmezo.android.radio.common.episode.DownloadButtonStyle
import com.telmezo.android.radio.common.episode.EpisodeDownloadButton
import com.telmezo.android.radio.image.ThumbnailImage
import com.telmezo.android.radio.player.info.EpisodeInfoUIState
import com.telmezo.android.radio.player.info.EpisodeInfoViewAction
import com.telmezo.android.radio.ui.designSystem.components.PlayButton
import com.telmezo.android.radio.ui.theme.ExtendedTheme
import com.telmezo.android.radio.ui.tokens.DimensionTokens
import com.telmezo.android.radio.ui.tokens.ImageTokens
import com.telmezo.android.radio.ui.views.CardView
import com.telmezo.android.radio.ui.views.TertiaryButton
import com.telmezo.data.util.FormatUtil

/**
 * A card showing the episode info, with playback, share and download actions.
 */
@Composable
fun EpisodeInfoPlayerView(
    modifier: Modifier = Modifier,
    uiState: EpisodeInfoUIState,
    handler: (EpisodeInfoViewAction) -> Unit,
) {
    // The context is read once during composition because LocalContext.current cannot be read
    // inside the non-composable onClick lambdas below; it is needed both for formatting and for
    // the share action.
    val context = LocalContext.current

    CardView(
        modifier = modifier,
        content = {
            Column(
                verticalArrangement = Arrangement.spacedBy(DimensionTokens.small),
                horizontalAlignment = Alignment.Start,
            ) {
                // The upper row pairs the text block with fixed-size artwork, aligned to the top
                // so a two-line title does not shift the image.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // The weight lets the text take whatever width the fixed-size thumbnail
                    // leaves, so long titles wrap instead of pushing the image out of the card.
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // A missing title falls back to "...", and the text is capped at two
                        // lines.
                        Text(
                            text = uiState.episode.title ?: "...",
                            maxLines = 2,
                            style = ExtendedTheme.typography.titleMedium,
                        )

                        // Either formatter may yield null, and fastFilterNotNull drops those
                        // before joining, so the separator only appears between two real values:
                        // date "A" and length "B" give "A • B", while a null length gives just
                        // "A".
                        Text(
                            text =
                                listOf(
                                    FormatUtil.formatHumanLongDate(context, uiState.episode.publishedAtDate),
                                    FormatUtil.formatRoundedHumanLength(context, uiState.episode.duration),
                                ).fastFilterNotNull().joinToString(" • "),
                            color = MaterialTheme.colorScheme.tertiary,
                            style = MaterialTheme.typography.labelMedium,
                        )
                    }

                    // The image has no content description, so screen readers skip it, and the
                    // placeholder drawable stands in while the URL loads or when it is absent.
                    ThumbnailImage(
                        imageUrl = uiState.episode.imageOriginalUrl,
                        contentDescription = null,
                        placeholderResId = R.drawable.player_placeholder_320dp,
                        modifier =
                            Modifier
                                .size(ImageTokens.imageSizeSmall)
                                .clip(RoundedCornerShape(DimensionTokens.medium)),
                    )
                }

                Row(
                    horizontalArrangement = Arrangement.spacedBy(DimensionTokens.medium),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The button's look follows uiState.playbackState, and a tap always sends
                    // TogglePlayback, leaving the decision to play or pause to the handler.
                    PlayButton(
                        playbackState = uiState.playbackState,
                        onClick = {
                            handler(EpisodeInfoViewAction.TogglePlayback)
                        },
                    )

                    // The captured context travels inside the Share action so the handler can use
                    // it.
                    TertiaryButton(
                        icon = ImageVector.vectorResource(R.drawable.share_32),
                        text = stringResource(R.string.action_share),
                        onClick = {
                            handler(EpisodeInfoViewAction.Share(context))
                        },
                    )

                    // The weighted spacer absorbs the leftover width, pushing the download button
                    // to the far end of the row.
                    Spacer(
                        modifier = Modifier.weight(1f),
                    )

                    EpisodeDownloadButton(
                        episode = uiState.episode,
                        style = DownloadButtonStyle.TERTIARY,
                    )
                }
            }
        },
    )
}
