/*
 * Draws one episode as a list row: badges, a one-line title, a line with the date and description,
 * then a control row with a play or lock button, the duration, a played marker, a download button
 * and a menu. Playback state comes from a view model whose uiState is collected with lifecycle
 * awareness. The play button shows that state only when this row's episode matches the playing one
 * by id. Tapping the row or the lock button sets a local flag that opens a bottom sheet with
 * episode details, and dismissing the sheet clears the flag. A caller-supplied onPlayClick
 * replaces the model's default playback call.
 */
package com.telmezo.android.radio.common.episode

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.telmezo.android.R
import com.telmezo.android.radio.events.actions.UserActionFrom
import com.telmezo.android.radio.player.info.EpisodeInfoView
import com.telmezo.android.radio.ui.designSystem.components.PlayButton
import com.telmezo.android.radio.ui.designSystem.components.PlayButtonStyle
import com.telmezo.android.radio.ui.theme.ExtendedTheme
import com.telmezo.android.radio.ui.tokens.BadgeTokens
import com.telmezo.android.radio.ui.tokens.ButtonTokens
import com.telmezo.android.radio.ui.tokens.DimensionTokens
import com.telmezo.android.radio.ui.views.SecondaryIconButton
import com.telmezo.data.models.Episode
import com.telmezo.data.util.FormatUtil
import com.telmezo.playback.PlaybackManager

/**
 * viewModel() without a key returns one instance per ViewModelStoreOwner and class. The factory,
 * and the inspection-mode flag and from value passed to it, take effect only when that instance is
 * first created.
 */
@ExperimentalMaterial3Api
@Composable
fun EpisodeListItemView(
    modifier: Modifier = Modifier,
    episode: Episode,
    from: UserActionFrom = UserActionFrom.SHOW, /* User action origin */
    model: EpisodeListItemViewModel = viewModel(
        factory = EpisodeListItemViewModelFactory(
            LocalInspectionMode.current, from)
    ),
    onPlayClick: (() -> Unit)? = null
) {
    val context = LocalContext.current
    // This is kept as a State and read through .value where it is used, so only the parts that
    // read playback info recompose when the flow emits. Collection stops while the lifecycle is
    // below STARTED.
    val uiState = model.uiState.collectAsStateWithLifecycle()
    // The same sheetState goes to the bottom sheet and to EpisodeInfoView, so both work with one
    // sheet instance.
    val sheetState = rememberModalBottomSheetState()
    // Because this uses remember rather than rememberSaveable, an open sheet does not survive
    // recreation such as a configuration change.
    var showInfo by remember { mutableStateOf(false) }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .clickable {
                // The whole row, including the badges, texts and divider, is the tap target for
                // the info sheet. The buttons inside handle their own clicks.
                showInfo = true
            },
        verticalArrangement = Arrangement.spacedBy(DimensionTokens.small),
        horizontalAlignment = Alignment.Start

    ) {

        EpisodeItemBadges(episode)
        Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // Title
            Text(
                text = episode.title ?: "",
                style = MaterialTheme.typography.titleMedium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )


            // The date part falls back to an empty string, and the description adds a " · " prefix
            // only when it is non-null. With no date and a description of "Intro" the line reads "
            // · Intro". With neither, the line is empty but still laid out.
            Text(
                // Published At
                text = "${FormatUtil.formatHumanLongDate(
                    context,
                    episode.publishedAtDate)
                    ?: ""}${episode.description?.let { " · $it" } ?: ""}",
                color = Color.Gray,
                style = MaterialTheme.typography.labelSmall,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )


        }

        // Play button and Menu

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically) {
            
            Row(modifier = Modifier, horizontalArrangement =  Arrangement.spacedBy(DimensionTokens.medium), verticalAlignment = Alignment.CenterVertically) {
               // A locked episode gets no play or download control. Its lock button opens the same
               // info sheet as tapping the row.
               if (episode.isLocked) {
                   SecondaryIconButton(
                       modifier = Modifier.semantics {
                           // The button shows only an icon, so this label is what screen readers
                           // announce.
                           contentDescription = "Supporters Club only"
                       },
                       onClick = {
                          showInfo = true
                       },
                       size = ButtonTokens.ButtonSize.Small,
                       icon = ImageVector.vectorResource(R.drawable.lock_24)
                   )
               } else {

                   PlayButton(
                       playbackState = if (episode.equalsById(uiState.value.currentlyPlayingEpisode)) {
                           uiState.value.playbackState
                       } else {
                           PlaybackManager.State.NONE
                       },
                       style = PlayButtonStyle.SECONDARY,
                       size = ButtonTokens.ButtonSize.Small,
                       onClick = {
                           if (onPlayClick != null) {
                               // When the caller passes onPlayClick, the model is not asked to
                               // play. The caller then owns starting playback.
                               onPlayClick()
                           } else {
                               model.playEpisode(episode)
                           }
                       }
                   )
               }


                // Episode duration
                Text(
                    text = FormatUtil.formatRoundedHumanLength(context, episode.duration),
                    color = Color.Gray,
                    style = MaterialTheme.typography.labelLarge,
                    maxLines = 1,
                )

                // Played state
                if (episode.isFullyPlayed()) {
                    // The icon and label appear only once the episode counts as fully played.
                    // Unplayed rows leave this space out.
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(DimensionTokens.extraSmall),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The description is null because the label next to it already says the
                        // same thing.
                        Icon(imageVector = ImageVector.vectorResource(R.drawable.circledmark_solid_16),
                            contentDescription = null,
                            tint = ExtendedTheme.colors.badgeForegroundColor(BadgeTokens.BadgeType.Success),
                        )

                        Text(
                            text = stringResource(R.string.episode_played_completely),
                            color = ExtendedTheme.colors.badgeForegroundColor(BadgeTokens.BadgeType.Success),
                            style = MaterialTheme.typography.labelLarge
                        )
                    }
                }
            }

            Row(modifier = Modifier, horizontalArrangement = Arrangement.spacedBy(DimensionTokens.medium), verticalAlignment = Alignment.CenterVertically) {
                // Downloads are offered only for unlocked episodes. The menu that follows is shown
                // in both cases.
                if (!episode.isLocked) {
                    EpisodeDownloadButton(
                        episode = episode,
                        style = DownloadButtonStyle.TERTIARY,
                        size = ButtonTokens.ButtonSize.Small
                    )
                }


                // Episode menu
                EpisodeMenuView(episode, from, size = ButtonTokens.ButtonSize.Small)
            }
        }

       // The divider is inside the clickable column, so tapping it also opens the sheet.
       HorizontalDivider()
    }



    // The sheet is declared outside the column, so it is not part of the row's layout. It stays
    // composed while showInfo is true and goes away when it is dismissed.
    if (showInfo) {

        ModalBottomSheet(
            onDismissRequest = {
                showInfo = false
            },

            sheetState = sheetState
        ) {
            // The info view gets this row's episode and the shared sheetState.
            EpisodeInfoView(
                episode = episode,
                sheetState = sheetState
            )
        }
    }
}
