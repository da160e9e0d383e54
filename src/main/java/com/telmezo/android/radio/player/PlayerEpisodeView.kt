/*
 * Renders the player screen's episode panel as a centred column: show title, then either a cover
 * or an empty-playlist message, then the episode title and a row of action buttons. All displayed
 * data comes from the view model's uiState, and every field is read null-safely because no episode
 * may be playing. The show-title click and the like, chat and listen-later buttons send the
 * current Context to the view model, which handles them. The view itself reads the liked and
 * bookmarked flags only to choose icon tints.
 */
package com.telmezo.android.radio.player

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.telmezo.android.R
import com.telmezo.android.radio.common.episode.EpisodeDownloadIconButtonLegacy
import com.telmezo.android.radio.ui.theme.ExtendedTheme
import com.telmezo.android.radio.ui.tokens.ColorTokens
import com.telmezo.android.radio.ui.tokens.DimensionTokens

/** Player screen episode view. It displays a player view for the episode being displayed */
@Composable
fun PlayerEpisodeView(
    modifier: Modifier = Modifier,
    model: PlayerEpisodeViewModel = viewModel(factory = PlayerEpisodeViewModelFactory(LocalInspectionMode.current)))
{
    // Read once per composition and captured by the click lambdas, since each view model click
    // handler takes a Context.
    val context = LocalContext.current
    // Collection pauses while the lifecycle is below STARTED; through the delegate, each read gets
    // the latest state, so a new emission recomposes this column.
    val uiState by model.uiState.collectAsStateWithLifecycle()

    // spacedBy puts a fixed large gap between each pair of children rather than spreading them
    // over the height.
    Column(modifier = modifier.fillMaxWidth(),
           horizontalAlignment = Alignment.CenterHorizontally,
           verticalArrangement = Arrangement.spacedBy(space = DimensionTokens.large)) {

        // Player title
        Text(text = uiState.currentlyPlayingEpisode?.show?.title.orEmpty(),
             textAlign = TextAlign.Center,
             fontWeight = FontWeight.SemiBold,
             overflow = TextOverflow.Ellipsis,
             maxLines = 2,
             modifier = Modifier.clickable {
                            // Attached whether or not an episode is loaded, so the handler runs
                            // even when the title text is empty.
                            model.onEpisodeShowClick(context)
                         },
             style = MaterialTheme.typography.titleMedium
        )

        // Player cover (or empty placeholder message)
        if(uiState.currentlyPlayingEpisode == null && !uiState.hasPlaylist) {
            // Shown only when no episode is playing and there is no playlist; with a playlist but
            // no current episode, the queue media view is used instead. Its weight(1f, false) lets
            // the cover shrink into the space left over without being forced to fill it.
            Text(text = stringResource(R.string.player_simple_empty_playlist_message_top),
                 color = ColorTokens.coreNeutral400,
                 fontWeight = FontWeight.SemiBold)
        }
        else PlaybackQueueMediaView(modifier = Modifier
            .padding(horizontal = DimensionTokens.large)
            .weight(1f, false))

        // Falls back to an empty string when no episode is playing, so the column keeps its
        // layout.
        Text(text = uiState.currentlyPlayingEpisode?.title.orEmpty(),
             textAlign = TextAlign.Center,
             fontWeight = FontWeight.Bold,
             overflow = TextOverflow.Ellipsis,
             maxLines = 2,
             style = MaterialTheme.typography.titleLarge
        )

        // Player buttons
        Row(modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top) {
            // The test tag gives UI tests a handle on this button.
            IconButton(modifier = Modifier.testTag("likeButton"),
                       onClick = {
                           model.onLikeClick(context)
            }) {
                // The tint is brandPrimary only when isLiked is true; a null episode yields false
                // through the elvis operator, so textPrimary is used.
                Icon(imageVector = ImageVector.vectorResource(id = R.drawable.heart_solid_24),
                     contentDescription = null,
                     tint = if (uiState.currentlyPlayingEpisode?.isLiked ?: false) ExtendedTheme.colors.brandPrimary else ExtendedTheme.colors.textPrimary
                )
            }
            // Carries no state, so its tint never changes.
            IconButton(modifier = Modifier.testTag("chatButton"),
                       onClick = {
                    model.onChatClick(context)
            }) {
                Icon(ImageVector.vectorResource(R.drawable.chat_icon),
                     contentDescription = null,
                     tint = ExtendedTheme.colors.textPrimary)
            }
            IconButton(modifier = Modifier.testTag("listenLaterButton"),
                       onClick = {
                model.onListenLaterClick(context)
            }) {
                // Follows the same tint rule as the like icon, based on isBookmarked.
                Icon(imageVector = Icons.Default.Schedule,
                     contentDescription = null,
                     tint = if (uiState.currentlyPlayingEpisode?.isBookmarked ?: false) ExtendedTheme.colors.brandPrimary else ExtendedTheme.colors.textPrimary
                )
            }

            // Player download button
            uiState.currentlyPlayingEpisode?.let {
                // Composed only when an episode is present, so otherwise the row holds three
                // buttons and SpaceEvenly spreads those three.
                EpisodeDownloadIconButtonLegacy(modifier = Modifier.testTag("likeButton"), episode = it)
            }
        }
    }
}
