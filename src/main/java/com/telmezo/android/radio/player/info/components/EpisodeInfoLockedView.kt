/*
 * Renders a locked episode's details as a padded, start-aligned column: the episode title, its
 * publication date right-aligned in the tertiary color, and then the supporters-club notice. It
 * reads only the episode from the given UI state, and takes the Android context from the
 * composition to format the date.
 */
package com.telmezo.android.radio.player.info.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import com.telmezo.android.radio.common.show.supportersclub.SupportersClubOnlyInfo
import com.telmezo.android.radio.player.info.EpisodeInfoUIState
import com.telmezo.android.radio.ui.tokens.DimensionTokens
import com.telmezo.data.util.FormatUtil

@Composable
fun EpisodeInfoLockedView(modifier: Modifier = Modifier, uiState: EpisodeInfoUIState) {
    // --- Derived state ---
    val context = LocalContext.current

    // --- View ---
    Column(
        modifier = modifier.padding(DimensionTokens.large),
        verticalArrangement = Arrangement.spacedBy(DimensionTokens.medium),
        horizontalAlignment = Alignment.Start,
    ) {
        // Shows "..." when the title is null, and cuts a long title off at two lines.
        Text(
            text = uiState.episode.title ?: "...",
            maxLines = 2,
            style = MaterialTheme.typography.headlineSmall,
        )
        // When the date formatter returns null, an empty string is shown instead.
        Text(
            text = FormatUtil.formatHumanLongDate(context, uiState.episode.publishedAtDate) ?: "",
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.tertiary,
            textAlign = TextAlign.End,
            style = MaterialTheme.typography.labelMedium,
        )

        // Placed last, so the notice sits below the title and date, with the same medium spacing
        // between items.
        SupportersClubOnlyInfo()
    }
}
