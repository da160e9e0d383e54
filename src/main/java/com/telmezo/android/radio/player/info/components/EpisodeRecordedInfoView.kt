/*
 * Renders the details screen for a recorded episode as one vertically scrolling column: the player
 * controls first, then either a loading spinner or a titled description section, then the
 * episode's comments. All content comes from the passed EpisodeInfoUIState, and user actions flow
 * out through the handler lambda.
 */
package com.telmezo.android.radio.player.info.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight

import com.telmezo.android.R
import com.telmezo.android.radio.player.info.EpisodeInfoUIState
import com.telmezo.android.radio.player.info.EpisodeInfoViewAction
import com.telmezo.android.radio.player.info.comments.EpisodeInfoCommentsView
import com.telmezo.android.radio.ui.tokens.DimensionTokens
import com.telmezo.data.util.StringUtil

/**
 * The handler is passed only to the player view, so the description and comments sections send no
 * actions through it.
 */
@Composable
fun EpisodeRecordedInfoView(
    modifier: Modifier = Modifier,
    uiState: EpisodeInfoUIState,
    handler: (action: EpisodeInfoViewAction) -> Unit
) {
    // Scrolling is applied before padding, so the padding sits inside the scrolled content and
    // moves with it.
    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .padding(DimensionTokens.large),
        verticalArrangement = Arrangement.spacedBy(DimensionTokens.medium),
        horizontalAlignment = Alignment.Start
    ) {
        EpisodeInfoPlayerView(
            uiState = uiState,
            handler = handler
        )

        // Loading swaps out only the description section; the player and comments stay on screen.
        if(uiState.isLoading) {
            CircularProgressIndicator(
                modifier = Modifier.fillMaxWidth()
            )
        } else {
            val descriptionTitle = stringResource(R.string.episode_description_section_title)
            // A description that is blank once HTML tags are removed counts as missing
            val description = StringUtil.stripTags(uiState.episode.fullDescription).takeIf { it.isNotBlank() }

            Text(
                text = descriptionTitle,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium
            )

            // For example, a fullDescription of "<p> </p>" strips to a single space, which is
            // blank, so the empty-description message is shown.
            if(description != null) {
                Text(text = description)
            } else {
                Text(stringResource(R.string.episode_description_empty))
            }
        }
        // Shown whether or not loading is in progress, so it reads uiState.episode in both states.
        EpisodeInfoCommentsView(
            episode = uiState.episode
        )
    }
}
